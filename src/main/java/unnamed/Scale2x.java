/*
 * Doubles an image of packed ARGB ints, so that each source pixel E becomes a 2×2 block in dst.
 * Each quarter stays E, or becomes a blend with a neighbour when the two neighbours beside that
 * corner are close by same() and neither is close to its other partner. Neighbours past the border
 * are the pixel itself. dst must hold 4·w·h ints in rows of 2w.
 */
package unnamed;

// AdvMAME2x (EPX) upscaling; where a rule picks a neighbour it is blended 3:1 into E.
public final class Scale2x {

    public static void scale(int[] src, int[] dst, int w, int h) {
        final int w2 = w << 1;
        for (int y = 0; y < h; y++) {
            final int row = y * w;
            // The top and bottom rows reuse their own row as the missing neighbour, so no index
            // leaves the array.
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
                int e0 = e, e1 = e, e2 = e, e3 = e;
                // When all four neighbours equal E, the block keeps four copies of E and the rule
                // tests are skipped.
                if (b != e || d != e || f != e || hh != e) {
                    final boolean db = same(d, b), bf = same(b, f);
                    final boolean dh = same(d, hh), hf = same(hh, f);
                    // Example: with D = B = red and F, H blue, db holds while bf and dh fail, so
                    // e0 = mix(E, red).
                    if (db && !bf && !dh) {
                        e0 = mix(e, d);
                    }
                    if (bf && !db && !hf) {
                        e1 = mix(e, f);
                    }
                    if (dh && !db && !hf) {
                        e2 = mix(e, d);
                    }
                    if (hf && !dh && !bf) {
                        e3 = mix(e, f);
                    }
                }
                // The block starts at output row 2y, column 2x; for w = 4 and x = y = 1 that is (8
                // + 1) << 1 = 18. The lower pair sits one output row (2w) further on.
                final int o = (y * w2 + x) << 1;
                dst[o] = e0;
                dst[o + 1] = e1;
                dst[o + w2] = e2;
                dst[o + w2 + 1] = e3;
            }
        }
    }

    private static boolean same(int c1, int c2) {
        // Exact equality skips the distance check; the thresholds passed to PixelUtil decide which
        // colours count as near.
        return c1 == c2 || !PixelUtil.isColorDifferent(c1, c2, 48 << 16, 7 << 8, 6, 0);
    }

    // A neighbour with another alpha is copied, not blended, so that an edge gets no part alpha.
    private static int mix(int e, int n) {
        // e ^ n shifted right by 24 keeps only the XOR of the alpha bytes, which is zero only when
        // they match.
        return ((e ^ n) >>> 24) != 0 ? n : ColorMix.blend31(n, e);
    }
}
