package unnamed;

public final class ColorConverter {

	public static int convert(int color) {
		return convertColor(color);

	}

	private static int convertColor(int color) {
		// chuyen doi mau
		byte r = (byte) ((color & 0xFF0000) >> 16);
		byte g = (byte) ((color & 0x00FF00) >> 8);
		byte b = (byte) ((color & 0x0000FF));

		byte y = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
		byte v = (byte) (0.5 * r - 0.419 * g - 0.081 * b + 128);
		byte u = (byte) (-0.169 * r - 0.331 * g + 0.5 * b + 128);

		return (y << 16 | u << 8 | v);
	}
}
