/*
 * Triples an image of packed ARGB ints, so that each source pixel fills a 3×3 block of dst. The
 * block is first filled with E; then the corner cells take the same neighbour tests as the 2x
 * scaler. An edge cell changes only when an adjacent corner rule fires and the diagonal pixel on
 * the far side is not close to E. Border neighbours are clamped to the pixel itself, and dst must
 * hold 9·w·h ints in rows of 3w.
 */
package unnamed;

// AdvMAME3x upscaling; picked neighbours are blended 3:1 into corner and 1:1 into edge subpixels.
public final class Scale3x {

    public static void scale(int[] src, int[] dst, int w, int h) {
        final int w3 = w * 3;
        for (int y = 0; y < h; y++) {
            final int row = y * w;
            final int up = y > 0 ? row - w : row;
            final int down = y < h - 1 ? row + w : row;
            for (int x = 0; x < w; x++) {
                final int l = x > 0 ? x - 1 : x;
                final int r = x < w - 1 ? x + 1 : x;
                final int e = src[row + x];
                final int b = src[up + x];
                final int d = src[row + l];
                final int f = src[row + r];
                final int hh = src[down + x];
                // The block starts at output row 3y, column 3x: (y·3w + x)·3; for w = 2 and x = y
                // = 1 that is 7·3 = 21.
                final int o = (y * w3 + x) * 3;
                // Every cell starts as E, so below only the cells a rule changes are written
                // again.
                for (int k = 0; k < 3; k++) {
                    dst[o + k] = e;
                    dst[o + w3 + k] = e;
                    dst[o + 2 * w3 + k] = e;
                }
                // In a flat area the plain block is final and the diagonal neighbours are never
                // read.
                if (b == e && d == e && f == e && hh == e) {
                    continue;
                }
                final int a = src[up + l], c = src[up + r], g = src[down + l], i = src[down + r];
                final boolean db = same(d, b), bf = same(b, f);
                final boolean dh = same(d, hh), hf = same(hh, f);
                // The corner flags are named by the cell they set in the 3×3 block: 0 top-left, 2
                // top-right, 6 bottom-left, 8 bottom-right.
                final boolean c0 = db && !bf && !dh;
                final boolean c2 = bf && !db && !hf;
                final boolean c6 = dh && !db && !hf;
                final boolean c8 = hf && !dh && !bf;
                if (c0) {
                    dst[o] = mix(e, d, true);
                }
                // The top middle cell changes when a top corner fires and the diagonal on the
                // opposite side differs from E, e.g. c0 together with C not close to E.
                if ((c0 && !same(e, c)) || (c2 && !same(e, a))) {
                    dst[o + 1] = mix(e, b, false);
                }
                if (c2) {
                    dst[o + 2] = mix(e, f, true);
                }
                if ((c0 && !same(e, g)) || (c6 && !same(e, a))) {
                    dst[o + w3] = mix(e, d, false);
                }
                if ((c2 && !same(e, i)) || (c8 && !same(e, c))) {
                    dst[o + w3 + 2] = mix(e, f, false);
                }
                if (c6) {
                    dst[o + 2 * w3] = mix(e, d, true);
                }
                if ((c6 && !same(e, i)) || (c8 && !same(e, g))) {
                    dst[o + 2 * w3 + 1] = mix(e, hh, false);
                }
                if (c8) {
                    dst[o + 2 * w3 + 2] = mix(e, f, true);
                }
            }
        }
    }

    private static boolean same(int c1, int c2) {
        return c1 == c2 || !PixelUtil.isColorDifferent(c1, c2, 48 << 16, 7 << 8, 6, 0);
    }

    // A neighbour with another alpha is copied, not blended, so that an edge gets no part alpha.
    private static int mix(int e, int n, boolean corner) {
        if (((e ^ n) >>> 24) != 0) {
            return n;
        }
        // Corners get the 3:1 blend and edge cells the half blend; both get the neighbour first
        // and E second.
        return corner ? ColorMix.blend31(n, e) : ColorMix.blendHalf(n, e);
    }
}
