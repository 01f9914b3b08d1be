/*
 * Compares two ARGB colours channel by channel after conversion, and enlarges a pixel array two or
 * three times with Scale2x or Scale3x.
 */
package unnamed;

public abstract class PixelUtil {

    public static boolean isColorDifferent(final int color1, final int color2, final int maxY, final int maxU, final int maxV, final int maxAlpha) {
        final int yuv1 = ColorConverter.convert(color1);
        final int yuv2 = ColorConverter.convert(color2);
        // The converted channels are compared masked but unshifted, so maxY is on a scale of 65536
        // per step and maxU on 256 per step. Alpha uses the signed shift, so alpha 255 reads as
        // -1.
        return (Math.abs((yuv1 & 0xFF0000) - (yuv2 & 0xFF0000)) > maxY || Math.abs((yuv1 & 0xFF00) - (yuv2 & 0xFF00)) > maxU || Math.abs((yuv1 & 0xFF) - (yuv2 & 0xFF)) > maxV || Math.abs((color1 >> 24) - (color2 >> 24)) > maxAlpha);
    }

    /**
     * A factor other than 2 or 3 returns the input array itself. Otherwise the result is a new
     * array of width*height*factor*factor pixels; for example, 10x10 at factor 3 gives 900.
     */
    public static int[] scaleImage(final int factor, final int[] pixels, final int width, final int height) {
        int[] scaled = null;
        int[] result = pixels;
        switch (factor) {
            case 3:
                scaled = new int[width * height * factor * factor];
                Scale3x.scale(pixels, scaled, width, height);
                result = scaled;
                break;
            case 2:
                scaled = new int[width * height * factor * factor];
                Scale2x.scale(pixels, scaled, width, height);
                result = scaled;
                break;
        }
        return result;
    }
}
