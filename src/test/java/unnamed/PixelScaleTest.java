/*
 * Checks PixelUtil.scaleImage, the ColorMix blends and two ScaledGraphics helpers. At scale 2 or
 * 3, each source pixel becomes a scale x scale block. Block pixels next to a diagonal edge are
 * blended, as traced on the 3 x 3 black and white staircase. A flat colour and a transparent hole
 * must pass through with no blending, and blending must treat alpha like the colour channels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PixelScaleTest {

    private static final int K = 0xFF000000; // black
    private static final int W = 0xFFFFFFFF; // white
    /**
     * blend31 weighs its first colour three to one: (0x00 * 3 + 0xFF) / 4 is 0x3F per channel, and
     * (0xFF * 3 + 0x00) / 4 is 0xBF.
     */
    private static final int K3W = 0xFF3F3F3F; // ColorMix.blend31(K, W)
    private static final int W3K = 0xFFBFBFBF; // ColorMix.blend31(W, K)
    /**
     * An even mix of 0xFF and 0x00 gives 0x7F per channel.
     */
    private static final int HALF = 0xFF7F7F7F; // ColorMix.blendHalf(W, K)

    // A staircase: the white pixel in the centre has black above and to the left.
    private static final int[] STAIR = {
        K, K, W,
        K, W, W,
        W, W, W,
    };

    @Test
    public void flatBlockKeepsItsColour() {
        int[] src = new int[4 * 3];
        java.util.Arrays.fill(src, 0xFF336699);
        for (int scale = 2; scale <= 3; scale++) {
            int[] dst = PixelUtil.scaleImage(scale, src, 4, 3);
            // The output is scale times wider and taller: 4 x 3 at scale 3 gives 12 x 9, which is
            // 108 pixels.
            assertEquals(4 * 3 * scale * scale, dst.length);
            for (int i = 0; i < dst.length; i++) {
                assertEquals(0xFF336699, dst[i]);
            }
        }
    }

    @Test
    public void scale2xSoftensDiagonal() {
        // Source pixel (x, y) fills rows 2y to 2y + 1 and columns 2x to 2x + 1, so dst[2 * 6 + 2]
        // is the top-left of the centre block.
        int[] dst = PixelUtil.scaleImage(2, STAIR, 3, 3); // 6 x 6
        assertEquals(K3W, dst[2 * 6 + 2]); // centre E0: D == B
        assertEquals(W, dst[2 * 6 + 3]);
        assertEquals(W, dst[3 * 6 + 2]);
        // dst[1 * 6 + 3] is the bottom-right of the block for source (1, 0), a black pixel with
        // white both below and to its right.
        assertEquals(W3K, dst[1 * 6 + 3]); // pixel (1,0) E3: H == F
        assertEquals(W3K, dst[3 * 6 + 1]); // pixel (0,1) E3
        assertEquals(K, dst[0]);
        assertEquals(W, dst[0 * 6 + 4]);
    }

    @Test
    public void scale3xSoftensDiagonal() {
        // At scale 3 the centre block starts at (3, 3); source (1, 0) fills columns 3 to 5 of rows
        // 0 to 2, so (5, 2), (5, 1) and (4, 2) are its corner, right middle and bottom middle.
        int[] dst = PixelUtil.scaleImage(3, STAIR, 3, 3); // 9 x 9
        assertEquals(K3W, dst[3 * 9 + 3]); // centre E0
        assertEquals(W, dst[3 * 9 + 4]); // centre E1: E == C, no edge rule
        assertEquals(W, dst[4 * 9 + 3]); // centre E3: E == G
        assertEquals(W3K, dst[2 * 9 + 5]); // pixel (1,0) E8: H == F
        assertEquals(HALF, dst[1 * 9 + 5]); // pixel (1,0) E5: E != C
        assertEquals(K, dst[2 * 9 + 4]); // pixel (1,0) E7: E == G
        assertEquals(K, dst[0]);
    }

    @Test
    public void transparentHoleLeavesNoHalfAlpha() {
        int red = 0xFFFF0000;
        // A red ring round one fully transparent pixel: a blend of red with 0 would give a partial
        // alpha, which must never appear.
        int[] src = {red, red, red, red, 0, red, red, red, red};
        for (int scale = 2; scale <= 3; scale++) {
            int[] dst = PixelUtil.scaleImage(scale, src, 3, 3);
            for (int i = 0; i < dst.length; i++) {
                assertTrue(dst[i] == red || dst[i] == 0);
            }
        }
    }

    @Test
    public void blendsWeighTheAlphaLikeTheColours() {
        // Alpha blends like a channel: 0xFF weighed three to one with 0 gives 0xBF, and an even
        // mix gives 0x7F.
        assertEquals(0xBF000000, ColorMix.blend31(0xFF000000, 0));
        assertEquals(0x7F000000, ColorMix.blendHalf(0xFF000000, 0));
    }

    @Test
    public void aRotatedImageIsDrawnCentredAtTheScaleAndAnAngleRunsFromTheSecondPoint() {
        Emulator.init();
        // The current scale is saved and put back after drawing, so later tests keep it.
        int scale = ScaledGraphics.scale;
        ScaledGraphics.scale = 2;
        javax.microedition.lcdui.Image wide = javax.microedition.lcdui.Image.createImage(8, 4);
        // The image is filled with the default colour of its Graphics, black.
        wide.getGraphics().fillRect(0, 0, 8, 4);
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(40, 40);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = screen.getGraphics();
        ScaledGraphics.rotateImage(wide, 0, g, 10, 10, true);
        ScaledGraphics.scale = scale;
        // 4 x 2 at scale 1 around (10, 10): pixels 16..23 x 18..21
        int[] column = new int[40];
        // Column 17 crosses the drawn rect; rows 14 to 25 are checked, and only rows 18 to 21 may
        // be black.
        screen.getRGB(column, 0, 1, 17, 0, 1, 40);
        for (int y = 14; y < 26; y++) {
            assertEquals("y " + y, y >= 18 && y < 22, column[y] == 0xFF000000);
        }
        // getAngle(0, 10, 0, 0) must give 90 for two points ten apart on one vertical line.
        assertEquals(90, ScaledGraphics.getAngle(0, 10, 0, 0));
    }

    @Test
    public void colourDifference() {
        // The same thresholds, 48 << 16, 7 << 8, 6 and 0, are used each time: black against white
        // or against mid grey must differ, and a colour against itself must not.
        assertTrue(PixelUtil.isColorDifferent(K, W, 48 << 16, 7 << 8, 6, 0));
        assertTrue(PixelUtil.isColorDifferent(K, 0xFF808080, 48 << 16, 7 << 8, 6, 0));
        assertFalse(PixelUtil.isColorDifferent(0xFF336699, 0xFF336699, 48 << 16, 7 << 8, 6, 0));
    }
}
