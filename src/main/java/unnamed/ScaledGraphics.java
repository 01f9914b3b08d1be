package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Wraps a Graphics and multiplies drawing coordinates by a global scale factor.
 */
public final class ScaledGraphics
{
	/**
	 * Shared by every instance and by the static helpers below. It must not be zero, because
	 * getOffsetX, getOffsetY, getScaledWidth and getScaledHeight divide by it.
	 */
	public static int scale = 1;
	/**
	 * The constructor leaves this null, so it must be assigned before any instance method is
	 * called.
	 */
	public Graphics graphics;

	public ScaledGraphics()
	{
	}

	public final void clipRect(int x, int y, int width, int height)
	{
		graphics.clipRect(x, y, width, height);
	}

	/**
	 * Scales only the position. It sets the colour to white (0xFFFFFF) and draws into a fixed 100
	 * by 100 box. The start angle is shifted by 180 degrees and the sweep is negated.
	 */
	public final void drawArc(int x, int y, int startAngle, int arcAngle)
	{
		x *= scale;
		y *= scale;
		graphics.setColor(16777215);
		graphics.drawArc(x, y, 100, 100, startAngle + 180, -arcAngle);
	}

	/**
	 * Only the anchor point is scaled, so the image is drawn at its own pixel size and must
	 * already be sized for the current scale.
	 */
	public final void drawImage(Image image, int x, int y, int anchor)
	{
		x *= scale;
		y *= scale;
		graphics.drawImage(image, x, y, anchor);
	}

	/**
	 * Multiplies before truncating, so x = 1.5 at scale 2 gives 3.
	 */
	public final void drawImage(Image image, float x, float y, int anchor)
	{
		x *= scale;
		y *= scale;
		graphics.drawImage(image, (int) x, (int) y, anchor);
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		x1 *= scale;
		y1 *= scale;
		x2 *= scale;
		y2 *= scale;
		graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Truncates before the int overload scales, so 1.5 at scale 2 gives 2.
	 */
	public final void drawLine(float x1, float y1, float x2, float y2)
	{
		drawLine((int) x1, (int) y1, (int) x2, (int) y2);
	}

	/**
	 * Builds the outline from four fillRect calls, so each edge is one unit thick and becomes
	 * scale pixels wide. The bottom edge is width + 1 long so that it covers the lower right
	 * corner. For example, at scale 2, drawRect(0, 0, 10, 5) fills device rectangles (0,0,2,10),
	 * (20,0,2,10), (0,0,20,2) and (0,10,22,2).
	 */
	public final void drawRect(int x, int y, int width, int height)
	{
		fillRect(x, y, 1, height);
		fillRect(x + width, y, 1, height);
		fillRect(x, y, width, 1);
		fillRect(x, y + height, width + 1, 1);
	}

	/**
	 * The source rectangle is scaled along with the destination, so the source coordinates refer
	 * to an image already drawn at the current scale.
	 */
	public final void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor)
	{
		xDest *= scale;
		yDest *= scale;
		xSrc *= scale;
		ySrc *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRegion(image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
	}

	public final void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, float xDest, float yDest, int anchor)
	{
		xDest *= scale;
		yDest *= scale;
		xSrc *= scale;
		ySrc *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRegion(image, xSrc, ySrc, width, height, transform, (int) xDest, (int) yDest, anchor);
	}

	/**
	 * The scan length is scaled too, so rgbData must hold rows that are scale times wider than the
	 * unscaled width.
	 */
	public final void drawRGB(int rgbData[], int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		scanlength *= scale;
		graphics.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
	}

	public final void fillRect(int x, int y, int width, int height)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.fillRect(x, y, width, height);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public final int getClipHeight()
	{
		return graphics.getClipHeight();
	}

	public final int getClipWidth()
	{
		return graphics.getClipWidth();
	}

	public final int getClipX()
	{
		return graphics.getClipX();
	}

	public final int getClipY()
	{
		return graphics.getClipY();
	}

	/**
	 * Undoes the scaling applied by translate. Integer division truncates an offset that is not a
	 * multiple of scale.
	 */
	public final int getOffsetX()
	{
		return graphics.getTranslateX() / scale;
	}

	public final int getOffsetY()
	{
		return graphics.getTranslateY() / scale;
	}

	public final void setClip(int x, int y, int width, int height)
	{
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.setClip(x, y, width, height);
	}

	/**
	 * Width and position are truncated toward zero before scaling. Height is already an int.
	 */
	public final void setClip(float x, float y, float width, int height)
	{
		setClip((int) x, (int) y, (int) width, height);
	}

	public final void setColor(int rgb)
	{
		graphics.setColor(rgb);
	}

	public final void setColor(int red, int green, int blue)
	{
		graphics.setColor(red, green, blue);
	}

	public final void translate(int x, int y)
	{
		x *= scale;
		y *= scale;
		graphics.translate(x, y);
	}

	/**
	 * Moves each channel linearly from the source toward col by amount: source red 100, target 200
	 * and amount 0.5 give 100 + 0.5 * 100 = 150. Alpha is kept. The clamps keep the results in 0
	 * to 255 when amount lies outside 0 to 1. Only pixels equal to 0x00FFFFFF, which is white with
	 * zero alpha, are skipped; opaque white is 0xFFFFFFFF and is blended.
	 */
	public static Image blendImage(Image src, float amount, int col)
	{
		int copyingSourceImage[] = new int[src.getWidth() * src.getHeight()];

		src.getRGB(copyingSourceImage, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

		float destRed = col >> 16 & 255;

		float destGreen = col >> 8 & 255;

		float destBlue = col & 255;

		for (int i = 0; i < copyingSourceImage.length; i++)
		{
			if ((copyingSourceImage[i]) != 16777215)
			{
				float newRed = destRed - (copyingSourceImage[i] >> 16 & 255);
				newRed = newRed * amount + (copyingSourceImage[i] >> 16 & 255);

				float newGreen = destGreen - (copyingSourceImage[i] >> 8 & 255);
				newGreen = newGreen * amount + (copyingSourceImage[i] >> 8 & 255);

				float newBlue = destBlue - (copyingSourceImage[i] >> 0 & 255);
				newBlue = newBlue * amount + (copyingSourceImage[i] >> 0 & 255);

				if (newRed > 255.0f)
				{
					newRed = 255.0f;
				}

				if (newRed < 0.0f)
				{
					newRed = 0.0f;
				}

				if (newGreen > 255.0f)
				{
					newGreen = 255.0f;
				}

				if (newGreen < 0.0f)
				{
					newGreen = 0.0f;
				}

				if (newBlue < 0.0f)
				{
					newBlue = 0.0f;
				}

				if (newBlue > 255.0f)
				{
					newBlue = 255.0f;
				}

				copyingSourceImage[i] = (copyingSourceImage[i] & 0xff000000) | (int) newRed << 16 | (int) newGreen << 8 | (int) newBlue & 0xff;
			}
		}

		return Image.createRGBImage(copyingSourceImage, src.getWidth(), src.getHeight(), true);
	}

	/**
	 * Rotates about the image centre by inverse mapping: each destination pixel takes the source
	 * pixel found by stepping 8.8 fixed-point coordinates. If shouldDraw is set, it draws the
	 * result centred at (x, y) and returns null. Otherwise it returns a new image with the
	 * source's dimensions.
	 */
	public static Image rotateImage(Image src, int angle, ScaledGraphics g, int x, int y, boolean shouldDraw)
	{
		Image returnedImage = null;

		int[] sourceImage = new int[src.getWidth() * src.getHeight()];
		src.getRGB(sourceImage, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

		int copyingSourceImage[] = new int[src.getWidth() * src.getHeight()];

		final float sin = MathUtil.sin(angle);
		final float cos = MathUtil.cos(angle);

		// 8.8 fixed-point step values
		final int y1 = (int) (0x100 * sin) / 1000;
		// The multiplication by 256 and division by 1000 produce 8.8 steps. For instance, 500
		// gives 128000 / 1000 = 128, which is 0.5.
		final int x1 = (int) (0x100 * cos) / 1000;

		int cy = -(src.getHeight() >> 1);

		for (int i = 0; i < src.getHeight(); i++)
		{
			int index = i * src.getWidth();

			// Fixed-point source position of the first pixel in this row, rotated around the
			// centre and shifted back by half the size (shifted left 8).
			int cx = (cy * y1) - ((src.getWidth() >> 1) * x1) + ((src.getWidth() >> 1) << 8);
			int cy2 = (cy * x1) + ((src.getWidth() >> 1) * y1) + ((src.getHeight() >> 1) << 8);

			for (int j = 0; j < src.getWidth(); j++)
			{
				int cx2 = cx >> 8;
				int cy3 = cy2 >> 8;

				// Clamping repeats edge pixels for samples outside the source, rather than leaving
				// them transparent.
				if (cx2 < 0)
				{
					cx2 = 0;
				}

				if (cy3 < 0)
				{
					cy3 = 0;
				}

				if (cx2 > src.getWidth() - 1)
				{
					cx2 = src.getWidth() - 1;
				}

				if (cy3 > src.getHeight() - 1)
				{
					cy3 = src.getHeight() - 1;
				}

				copyingSourceImage[index++] = sourceImage[cx2 + (cy3 * src.getWidth())];

				cx += x1;
				cy2 -= y1;
			}

			cy++;
		}

		if (shouldDraw)
		{
			// drawRGB takes the size at scale 1 for pixels at the current scale
			g.drawRGB(copyingSourceImage, 0, getScaledWidth(src), x - (getScaledWidth(src) / 2), y - (getScaledHeight(src) / 2), getScaledWidth(src), getScaledHeight(src), true);
		}
		else
		{
			returnedImage = Image.createRGBImage(copyingSourceImage, src.getWidth(), src.getHeight(), true);
		}

		return returnedImage;
	}

	/**
	 * Truncates: a 101 pixel image at scale 2 reports 50.
	 */
	public static int getScaledWidth(Image image)
	{
		return image.getWidth() / scale;
	}

	public static int getScaledHeight(Image image)
	{
		return image.getHeight() / scale;
	}

	public static int getRawWidth(Image image)
	{
		return image.getWidth();
	}

	public static int getRawHeight(Image image)
	{
		return image.getHeight();
	}

	/**
	 * Passes the vector from (cx, cy) to (x, y) to MathUtil.direction.
	 */
	public static int getAngle(int x, int y, int cx, int cy)
	{
		return MathUtil.direction(x - cx, y - cy);
	}
}
