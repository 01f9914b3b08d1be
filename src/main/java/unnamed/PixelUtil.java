package unnamed;

public abstract class PixelUtil {

    public static boolean isColorDifferent(final int color1, final int color2, final int maxRed, final int maxGreen, final int maxBlue, final int maxAlpha) {
        final int rgb1 = ColorConverter.convert(color1);
        final int rgb2 = ColorConverter.convert(color2);
        return (Math.abs((rgb1 & 0xFF0000) - (rgb2 & 0xFF0000)) > maxRed || Math.abs((rgb1 & 0xFF00) - (rgb2 & 0xFF00)) > maxGreen || Math.abs((rgb1 & 0xFF) - (rgb2 & 0xFF)) > maxBlue || Math.abs((color1 >> 24) - (color2 >> 24)) > maxAlpha);
    }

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
