/*
 * Converts a packed 0xRRGGBB color into a luma byte and two chroma bytes, each clamped to 0..255
 * and packed with Y high, U middle and V low.
 */
package unnamed;

public final class ColorConverter {

	public static int convert(int color) {
		return convertColor(color);

	}

	private static int convertColor(int color) {
		// chuyen doi mau
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF);

		int y = Math.max(0, Math.min(255, (int) (0.299 * r + 0.587 * g + 0.114 * b)));
		int v = Math.max(0, Math.min(255, (int) (0.5 * r - 0.419 * g - 0.081 * b + 128)));
		int u = Math.max(0, Math.min(255, (int) (-0.169 * r - 0.331 * g + 0.5 * b + 128)));

		// Black (0) gives y=0 and u=v=128, so the result is 0x008080.
		return (y << 16 | u << 8 | v);
	}
}
