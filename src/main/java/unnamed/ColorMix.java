/*
 * Each method mixes two or three packed 32-bit ARGB colours with fixed weights that sum to a power
 * of two, so the division is a right shift. Green is masked alone with 0xff00. Red and blue are
 * masked together with 0x00ff00ff, and the 8-bit gap above each channel holds the carry of the
 * weighted sum until the shift. Alpha is first shifted down unsigned by the same amount, so its
 * weighted sum fits in 32 bits and lands back in the top byte.
 */
package unnamed;

// Weighted per-channel averages of ARGB colours.
public final class ColorMix {

    /**
     * Three parts color1 to one part color2. For example, green 0x80 with green 0x00 gives
     * (0x8000×3 + 0)>>2 = 0x6000, which is 96 = (128×3 + 0)/4. Equal inputs return color1 without
     * the arithmetic.
     */
    public static final int blend31(int color1, int color2) {
        if (color1 == color2) {
            return color1;
        }
        // The red/blue sum is at most 4×0x00ff00ff = 0x03fc03fc, so no carry crosses from blue
        // into red before the shift.
        return (((((color1 & 0xff00) * 3)  + (color2 & 0xff00)) >> 2 ) & 0xff00 ) |
                (((((color1 & 0x00ff00ff) * 3)  + (color2 & 0x00ff00ff)) >> 2 ) & 0x00ff00ff) |
                (((((color1 & 0xff000000) >>> 2) * 3) + ((color2 & 0xff000000) >>> 2)) & 0xff000000);
    }

    /**
     * Color1 counts half, and color2 and color3 a quarter each. There is no equal-input shortcut.
     */
    public static final int blend211(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 2)  +  (color2 & 0xff00)  + (color3 & 0xff00)) >> 2 & 0xff00 |
                (((color1 & 0x00ff00ff) * 2)  +  (color2 & 0x00ff00ff)  + (color3 & 0x00ff00ff)) >> 2 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 2) * 2)  + ((color2 & 0xff000000) >>> 2)  + ((color3 & 0xff000000) >>> 2)) &
                0xff000000;
    }

    /**
     * Seven eighths color1, one eighth color2. Alpha is pre-shifted by 3 to match the >>3 of the
     * other channels.
     */
    public static final int blend71(int color1, int color2) {

        if (color1 == color2) {
            return color1;
        }
        return (((((color1 & 0xff00) * 7)  + (color2 & 0xff00)) >> 3 ) & 0xff00 ) |
                (((((color1 & 0x00ff00ff) * 7)  + (color2 & 0x00ff00ff)) >> 3 ) & 0x00ff00ff) |
                (((((color1 & 0xff000000) >>> 3) * 7) + ((color2 & 0xff000000) >>> 3)) & 0xff000000);
    }

    /**
     * Weights 2, 7 and 7 out of 16. Alpha pre-shifted by 4 sums to at most 16×255 = 4080, which
     * still fits in bits 20 to 31.
     */
    public static final int blend2_7_7(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 2)  +  ((color2 & 0xff00) * 7)  + ((color3 & 0xff00) * 7)) >> 4 & 0xff00 |
               (((color1 & 0x00ff00ff) * 2)  +  ((color2 & 0x00ff00ff) * 7)  + ((color3 & 0x00ff00ff) * 7)) >> 4 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 4) * 2)  + ((((color2 & 0xff000000) >>> 4) * 7))  + ((((color3 & 0xff000000) >>> 4) * 7))) &
                0xff000000;
    }

    /**
     * Plain average with the fraction dropped. For example, red 0xff and 0x00 give (0xff + 0)>>1 =
     * 0x7f.
     */
    public static final int blendHalf(int color1, int color2) {
        if (color1 == color2) {
            return color1;
        }
        return (((color1 & 0xff00) + (color2 & 0xff00)) >> 1) & 0xff00 | ((((color1 & 0x00ff00ff) + (color2 & 0x00ff00ff)) >> 1) & 0x00ff00ff) | ((((color1 & 0xff000000) >>> 1) + ((color2 & 0xff000000) >>> 1)) & 0xff000000);
    }

    /**
     * Weights 5, 2 and 1 out of 8.
     */
    public static final int blend5_2_1(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 5)  +  ((color2 & 0xff00) * 2)  + (color3 & 0xff00)) >> 3 & 0xff00 |
               (((color1 & 0x00ff00ff) * 5)  +  ((color2 & 0x00ff00ff) * 2)  + (color3 & 0x00ff00ff)) >> 3 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 3) * 5)  + ((((color2 & 0xff000000) >>> 3) * 2))  + (((color3 & 0xff000000) >>> 3))) &
                0xff000000;
    }

    /**
     * Weights 6, 1 and 1 out of 8, so color1 dominates.
     */
    public static final int blend6_1_1(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 6)  +  (color2 & 0xff00)  + (color3 & 0xff00)) >> 3 & 0xff00 |
               (((color1 & 0x00ff00ff) * 6)  +  (color2 & 0x00ff00ff)  + (color3 & 0x00ff00ff)) >> 3 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 3) * 6)  + (((color2 & 0xff000000) >>> 3)  + ((color3 & 0xff000000) >>> 3))) &
                0xff000000;
    }

    /**
     * Weights 2, 3 and 3 out of 8.
     */
    public static final int blend2_3_3(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 2)  +  ((color2 & 0xff00) * 3)  + ((color3 & 0xff00) * 3)) >> 3 & 0xff00 |
               (((color1 & 0x00ff00ff) * 2)  +  ((color2 & 0x00ff00ff) * 3)  + ((color3 & 0x00ff00ff) * 3)) >> 3 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 3) * 2)  + ((((color2 & 0xff000000) >>> 3) * 3))  + ((((color3 & 0xff000000) >>> 3) * 3))) &
                0xff000000;
    }

    /**
     * Weights 14, 1 and 1 out of 16.
     */
    public static final int blend14_1_1(int color1, int color2, int color3) {
      return (((color1 & 0xff00) * 14)  +  (color2 & 0xff00)  + (color3 & 0xff00)) >> 4 & 0xff00 |
               (((color1 & 0x00ff00ff) * 14)  +  (color2 & 0x00ff00ff)  + (color3 & 0x00ff00ff)) >> 4 & 0x00ff00ff |
                ((((color1 & 0xff000000) >>> 4) * 14)  + (((color2 & 0xff000000) >>> 4)  + ((color3 & 0xff000000) >>> 4))) &
                0xff000000;
    }
}
