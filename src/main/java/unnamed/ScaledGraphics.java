package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Wraps a Graphics and multiplies drawing coordinates by a global scale factor.
 */
public final class ScaledGraphics
{
	public static int scale = 1;
	public Graphics graphics;

	public ScaledGraphics()
	{
	}

	public final void clipRect(int i, int j, int k, int l)
	{
		graphics.clipRect(i, j, k, l);
	}

	public final void drawArc(int i, int j, int k, int l)
	{
		i *= scale;
		j *= scale;
		graphics.setColor(16777215);
		graphics.drawArc(i, j, 100, 100, k + 180, -l);
	}

	public final void drawImage(Image image, int i, int j, int k)
	{
		i *= scale;
		j *= scale;
		graphics.drawImage(image, i, j, k);
	}

	public final void drawImage(Image image, float f, float f1, int i)
	{
		f *= scale;
		f1 *= scale;
		graphics.drawImage(image, (int) f, (int) f1, i);
	}

	public final void drawLine(int i, int j, int k, int l)
	{
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		graphics.drawLine(i, j, k, l);
	}

	public final void drawLine(float f, float f1, float f2, float f3)
	{
		drawLine((int) f, (int) f1, (int) f2, (int) f3);
	}

	public final void drawRect(int i, int j, int k, int l)
	{
		fillRect(i, j, 1, l);
		fillRect(i + k, j, 1, l);
		fillRect(i, j, k, 1);
		fillRect(i, j + l, k + 1, 1);
	}

	public final void drawRegion(Image image, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
	{
		j1 *= scale;
		k1 *= scale;
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		graphics.drawRegion(image, i, j, k, l, i1, j1, k1, l1);
	}

	public final void drawRegion(Image image, int i, int j, int k, int l, int i1, float f, float f1, int j1)
	{
		f *= scale;
		f1 *= scale;
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		graphics.drawRegion(image, i, j, k, l, i1, (int) f, (int) f1, j1);
	}

	public final void drawRGB(int ai[], int i, int j, int k, int l, int i1, int j1, boolean flag)
	{
		k *= scale;
		l *= scale;
		i1 *= scale;
		j1 *= scale;
		j *= scale;
		graphics.drawRGB(ai, i, j, k, l, i1, j1, flag);
	}

	public final void fillRect(int i, int j, int k, int l)
	{
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		graphics.fillRect(i, j, k, l);
	}

	public final void fillRoundRect(int i, int j, int k, int l, int i1, int j1)
	{
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		i1 *= scale;
		j1 *= scale;
		graphics.fillRoundRect(i, j, k, l, i1, j1);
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

	public final int getOffsetX()
	{
		return graphics.getTranslateX() / scale;
	}

	public final int getOffsetY()
	{
		return graphics.getTranslateY() / scale;
	}

	public final void setClip(int i, int j, int k, int l)
	{
		i *= scale;
		j *= scale;
		k *= scale;
		l *= scale;
		graphics.setClip(i, j, k, l);
	}

	public final void setClip(float f, float f1, float f2, int i)
	{
		setClip((int) f, (int) f1, (int) f2, i);
	}

	public final void setColor(int i)
	{
		graphics.setColor(i);
	}

	public final void setColor(int i, int j, int k)
	{
		graphics.setColor(i, j, k);
	}

	public final void translate(int i, int j)
	{
		i *= scale;
		j *= scale;
		graphics.translate(i, j);
	}

	public static Image blendImage(Image src, float f, int col)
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
				newRed = newRed * f + (copyingSourceImage[i] >> 16 & 255);

				float newGreen = destGreen - (copyingSourceImage[i] >> 8 & 255);
				newGreen = newGreen * f + (copyingSourceImage[i] >> 8 & 255);

				float newBlue = destBlue - (copyingSourceImage[i] >> 0 & 255);
				newBlue = newBlue * f + (copyingSourceImage[i] >> 0 & 255);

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

	public static Image rotateImage(Image src, int angle, ScaledGraphics g, int x, int y, boolean shouldDraw)
	{
		Image returnedImage = null;

		int[] sourceImage = new int[src.getWidth() * src.getHeight()];
		src.getRGB(sourceImage, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

		int copyingSourceImage[] = new int[src.getWidth() * src.getHeight()];

		final float f = MathUtil.sin(angle);
		final float f2 = MathUtil.cos(angle);

		// 8.8 fixed-point step values
		final int y1 = (int) (0x100 * f) / 1000;
		final int x1 = (int) (0x100 * f2) / 1000;

		int cy = -(src.getHeight() >> 1);

		for (int i = 0; i < src.getHeight(); i++)
		{
			int index = i * src.getWidth();

			int cx = (cy * y1) - ((src.getWidth() >> 1) * x1) + ((src.getWidth() >> 1) << 8);
			int cy2 = (cy * x1) + ((src.getWidth() >> 1) * y1) + ((src.getHeight() >> 1) << 8);

			for (int j = 0; j < src.getWidth(); j++)
			{
				int cx2 = cx >> 8;
				int cy3 = cy2 >> 8;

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

				int requestedPixel = sourceImage[cx2 + (cy3 * src.getWidth())];

				copyingSourceImage[index++] = requestedPixel;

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

	public static int getAngle(int x, int y, int cx, int cy)
	{
		int direction = MathUtil.direction(x - cx, y - cy);
		return direction;
	}
}
