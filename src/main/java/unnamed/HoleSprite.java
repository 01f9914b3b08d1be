/*
 * Holds one rectangle of destructible terrain as an ARGB pixel array and carves bullet-shaped
 * holes into it. setImage fills the pixels, from MapManager's land data when it has an entry for
 * id and otherwise from the image. digHole stamps a hole image centred on the impact point and
 * marks the sprite dirty. update then rebuilds the scaled pixels and, when useRawPixels is false,
 * a new image, and draw culls against the camera before drawing one of those. The static
 * useRawPixels flag and the last-stamp cache are shared by every instance: each setImage call
 * clears the flag and each digHole call overwrites the cache.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HoleSprite {
	public Image image;
	/**
	 * Row-major ARGB pixels, width by height, indexed as y * width + x; digHole edits this array
	 * in place.
	 */
	public int[] pixels;
	/**
	 * Copy of pixels enlarged by ScaledGraphics.scale; filled only when that scale is above 1.
	 */
	public int[] scaledPixels;

	/**
	 * Static, so a single setImage call on any sprite switches every sprite to drawing from image
	 * instead of from pixels.
	 */
	public static boolean useRawPixels = true;

	public static Image netImage = GameCanvas.loadImage("/hole/mangnhen.png");

	// Cache of the last hole stamp
	public static byte type;
	/**
	 * Indexed by the value getHoleType returns; entries 1 and 2 load the same file, so those two
	 * hole types stamp the same shape.
	 */
	public static Image[] typeImages = new Image[10];
	public static int[] typePixels;
	public static int typeWidth, typeHeight;

	public int width;
	public int height;
	public int x;
	public int y;
	public boolean enabled;
	public int id;

	/**
	 * Set by setImage and digHole and cleared by update, so pixels are rescaled and the image
	 * rebuilt only after a change.
	 */
	public boolean needsUpdate = false;

	static
	{
		typeImages[0] = GameCanvas.loadImage("/hole/h32x26.png");
		typeImages[1] = GameCanvas.loadImage("/hole/smallhole.png");
		typeImages[2] = GameCanvas.loadImage("/hole/smallhole.png");
		typeImages[3] = GameCanvas.loadImage("/hole/h36x30.png");
		typeImages[4] = GameCanvas.loadImage("/hole/rocket.png");
		typeImages[5] = GameCanvas.loadImage("/hole/rangehole.png");
		typeImages[6] = GameCanvas.loadImage("/hole/hrangcua.png");
		typeImages[7] = GameCanvas.loadImage("/hole/hgrenade.png");
		typeImages[8] = GameCanvas.loadImage("/hole/h14x12.png");
		typeImages[9] = GameCanvas.loadImage("/hole/h55x50.png");
	}

	// Maps a bullet type to the index of its hole image
	private static byte getHoleType(int bulletType)
	{
		// Returns an index into typeImages; every branch yields 0 to 9, and any bullet type not
		// listed, such as 4, falls to 0. For example bullet type 32 shares index 3 with type 0.
		switch (bulletType)
		{
			case 0:
			case 32:
				return 3;

			case 1:
				return 1;

			case 2:
				return 0;

			case 3:
				return 9;

			case 6:
				return 6;

			case 7:
			case 31:
			case 37:
				return 7;

			case 9:
				return 5;

			case 10:
				return 4;

			case 11:
				return 2;

			case 12:
				return 6;

			case 15:
				return 7;

			case 17:
			case 18:
				return 2;

			case 19:
				return 2;

			case 20:
				return 0;

			case 21:
				return 2;

			case 22:
				return 7;

			case 24:
				return 3;

			case 25:
				return 8;

			case 27:
				return 1;

			case 30:
				return 0;

			case 42:
			case 43:
				return 7;

			case 44:
				return 2;

			case 45:
				return 7;

			case 47:
				return 8;

			case 48:
				return 3;

			case 52:
				return 3;

			case 57:
				return 7;

			default:
				return 0;
		}
	}

	/**
	 * Leaves pixels and image null and width and height 0, so draw shows nothing until setImage is
	 * called.
	 */
	public HoleSprite()
	{

	}

	public final void setImage(Image gameImage)
	{
		// drawn as an image remade from the pixels when dug: drawRGB ignores the translation and alpha on some hosts
		useRawPixels = false;
		needsUpdate = true;

		this.image = gameImage;
		width = this.image.getWidth();
		height = this.image.getHeight();
		// Land data cached for this id takes precedence over the image; only its first width *
		// height entries are copied, into a new array, so later digging never writes into the
		// cache.
		if (!MapManager.hasLandData(this.id))
		{
			pixels = new int[width * height];
			image.getRGB(pixels, 0, width, 0, 0, width, height);
		}
		else
		{
			pixels = new int[width * height];
			int[] cache = MapManager.getLandData(id);
			System.arraycopy(cache, 0, pixels, 0, width * height);
		}

		// Scaled pixels are built at once so draw has them before the first update.
		if (ScaledGraphics.scale > 1)
		{
			scaledPixels = PixelUtil.scaleImage
				(ScaledGraphics.scale, pixels, width, height);
		}
	}

	public HoleSprite(int id, int holeX, int holeY, Image gameImage, boolean enable)
	{
		x = holeX;
		y = holeY;
		this.id = id;
		this.enabled = enable;
		// With a null image the sprite keeps its position and id but has no pixels until setImage
		// is called.
		if (gameImage != null)
		{
			setImage(gameImage);
		}
	}

	public final void draw(ScaledGraphics g)
	{
		// Culls with a margin of one sprite size; for example with cameraX 100 and width 50, x
		// must lie between 50 and 100 + screenWidth + 50 to be drawn.
		if (x < Camera.cameraX - width || x > Camera.cameraX +
				GameScreen.screenWidth + width || y < Camera.cameraY - height ||
				y > Camera.cameraY + GameScreen.screenHeight + height)
		{
			return;
		}
		if (useRawPixels)
		{
			if (pixels != null)
			{
				if (ScaledGraphics.scale > 1)
				{
					g.drawRGB(scaledPixels, 0, width, x, y, width, height, true);
				}
				else
				{
					g.drawRGB(pixels, 0, width, x, y, width, height, true);
				}
			}
		}
		else
		{
			if (image != null)
			{
				g.drawImage(image, x, y, 0);
			}
		}
	}

	public final void update()
	{
		if (!needsUpdate)
		{
			return;
		}
		if (ScaledGraphics.scale > 1)
		{
			scaledPixels = PixelUtil.scaleImage
				(ScaledGraphics.scale, pixels, width, height);
		}

		if (!useRawPixels)
		{
			// The image is built at the scaled size with alpha kept; a 40 by 30 sprite at scale 2
			// becomes an 80 by 60 image.
			image = Image.createRGBImage(ScaledGraphics.scale > 1 ? scaledPixels : pixels, width * ScaledGraphics.scale, height * ScaledGraphics.scale, true);
		}

		needsUpdate = false;
	}

	public final void digHole(int bx, int by, int bulletType)
	{

		// Cache.
		type = HoleSprite.getHoleType(bulletType);
		// The static stamp cache is reloaded from the stamp image on every call, even when the
		// type has not changed.
		typeWidth = HoleSprite.typeImages[type].getWidth();
		typeHeight = HoleSprite.typeImages[type].getHeight();
		typePixels = new int[typeWidth * typeHeight];
		HoleSprite.typeImages[type].getRGB
			(typePixels, 0, HoleSprite.typeWidth, 0, 0, typeWidth, typeHeight);

		int baseX = x;
		int baseY = y;

		// Top-left corner of the stamp in world coordinates, centring it on (bx, by); a
		// 36-pixel-wide stamp hit at bx 100 starts at 82.
		int holeX = bx - typeWidth / 2;
		int holeY = by - typeHeight / 2;

		// Picks the stamp columns that overlap the sprite. With x 50, width 100 and a 36-wide
		// stamp: bx 60 gives holeX 42, so columns 8 to 35 land on sprite columns 0 to 27; bx 140
		// gives holeX 122, so columns 0 to 27 land on sprite columns 72 to 99. A stamp wholly past
		// either edge yields an empty range and the loop does nothing.
		int startOuterX = 0;
		int endOuterX = 0;
		if (holeX < baseX)
		{
			startOuterX = baseX - holeX;
			endOuterX = typeWidth;
			if (endOuterX - startOuterX > width)
			{
				endOuterX = startOuterX + width;
			}
		}
		else
		{
			startOuterX = 0;
			endOuterX = 0 + (width - holeX + baseX);
			if (endOuterX > typeWidth)
			{
				endOuterX = typeWidth;
			}
		}
		// Same clipping for rows, using height and typeHeight in place of width and typeWidth.
		int startOuterY = 0;
		int endOuterY = 0;
		if (holeY < baseY)
		{
			startOuterY = baseY - holeY;
			endOuterY = typeHeight;
			if (endOuterY - startOuterY > height)
			{
				endOuterY = startOuterY + height;
			}
		}
		else
		{
			startOuterY = 0;
			endOuterY = 0 + (height - holeY + baseY);
			if (endOuterY > typeHeight)
			{
				endOuterY = typeHeight;
			}
		}

		// In the stamp, opaque black pixels clear terrain to color (fully transparent) and opaque
		// red pixels paint aaColor (opaque black).
		int color = 0;
		int aaColor = 0xff000000;

		// Offset of the hole stamp inside this sprite
		int xZero = bx - x - (typeWidth / 2);
		int yZero = by - y - (typeHeight / 2);

		for (int yInner = startOuterY; yInner < endOuterY; ++yInner)
		{
			for (int xInner = startOuterX; xInner < endOuterX; ++xInner)
			{
				// Each target pixel is also checked against the sprite's own 0, 0, width, height
				// rectangle before it is read or written.
				if (CollisionUtil.inRect
					(xZero + xInner, yZero + yInner, 0, 0, width, height))
				{
					// A red stamp pixel darkens only pixels that CollisionUtil.isSolid reports as
					// solid, leaving non-solid pixels alone; stamp colours other than red and
					// black leave the terrain unchanged.
					if (typePixels[yInner * typeWidth + xInner] == 0xffff0000 &&
						CollisionUtil.isSolid(getPixel(xZero + xInner, yZero + yInner)))
					{
						pixels[(yZero + yInner) * width + xZero + xInner] = aaColor;
					}
					else if (typePixels[yInner * typeWidth + xInner] == aaColor)
					{
						pixels[(yZero + yInner) * width + xZero + xInner] = color;
					}
				}
			}
		}
		needsUpdate = true;
	}



	/**
	 * Size of the stamp a bullet type would use, read straight from typeImages without touching
	 * the static stamp cache.
	 */
	public static int getTypeWidth(int bulletType)
	{
		return HoleSprite.typeImages[HoleSprite.getHoleType(bulletType)].getWidth();
	}

	public static int getTypeHeight(int bulletType)
	{
		return HoleSprite.typeImages[HoleSprite.getHoleType(bulletType)].getHeight();
	}

	/**
	 * Callers must keep x within 0 to width - 1 and y within 0 to height - 1; an x out of range
	 * reads a pixel from a neighbouring row instead of failing.
	 */
	public final int getPixel(int x, int y)
	{
		return pixels[y * width + x];
	}

	public static int getOffsetX()
	{
		return 0;
	}

	public static int getOffsetY()
	{
		return 0;
	}
}
