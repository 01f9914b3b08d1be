/*
 * Draws icons by numeric id from one of two sources. When the five big images and the rectangle
 * table are loaded, it cuts the icon out of a big image. Otherwise, or when an id's rectangle does
 * not fit its image, it uses a per-id small sprite. Small sprites come from the jar, then (at
 * scales other than 1) the record store, and are otherwise requested from the server, with a
 * placeholder shown until onIconReceived installs the real image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Manages image data for big images and small icons:
 * stores region rectangles inside the big images, loads small icons,
 * and handles drawing.
 */
public final class SpriteCache {
	
	/**
	 * One row per icon id: big image index, x, y, width and height.
	 */
	public static int[][] spriteRects;
	public static Image[] bigImages;
	/**
	 * Ids passed to drawSprite must stay below the 3000 slots of this array.
	 */
	public static AnimatedImage[] smallSprites;
	public static Image blankImage;
	/**
	 * Expected length modulo 127 of each id's stored icon, indexed by id; when null, no length
	 * check is made.
	 */
	public static byte[] sizeChecks;
	
	static {
		smallSprites = new AnimatedImage[3000];
		new EffectData("vKey");
		blankImage = null;
	}
	
	public static void loadBigImages(){
		if (bigImages == null){
			bigImages = new Image[] {
				GameCanvas.loadImage("/Big0.png"),
				GameCanvas.loadImage("/Big1.png"), 
				GameCanvas.loadImage("/Big2.png"), 
				GameCanvas.loadImage("/Big3.png"),
				GameCanvas.loadImage("/Big4.png")
			};
			createBlankImage();
			System.gc();
		}
	}
	
	/**
	 * A 1x1 translucent image that stands in for an icon until the server sends it.
	 */
	private static void createBlankImage(){
		System.gc();
		
		int[] alpha = {
			-2013265920, // alpha
		};
		
		blankImage = Image.createRGBImage(alpha, 1, 1, true);
	}
	
	/**
	 * Data layout: a short count, then 9 bytes per row (an unsigned byte followed by four shorts).
	 * With null data, the dataImage record is read instead. If that record is missing or the data
	 * is short, the exception is printed and the rows read so far are kept.
	 */
	public static void loadSpriteRects(byte[] data){
		try{
		DataInputStream reader;
		if (data == null)
			reader = new DataInputStream(new ByteArrayInputStream(RecordStorage.loadRecord("dataImage")));
		else
			reader = new DataInputStream(new ByteArrayInputStream(data));
		spriteRects = new int[reader.readShort()][5];
		
		for (int i = 0; i < spriteRects.length; i++){
			spriteRects[i][0] = reader.readUnsignedByte();	// image id
			spriteRects[i][1] = reader.readShort();			// x
			spriteRects[i][2] = reader.readShort();			// y
			spriteRects[i][3] = reader.readShort();			// width
			spriteRects[i][4] = reader.readShort();			// height
		}
		reader = null;		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// loads images from rms and requests them from the server if necessary
	private static void loadSmallSprite(int vId){
		int requestNeeded = 0;
		// At scale 1 only the jar is searched; there is no record store lookup.
		if (ScaledGraphics.scale == 1){
			Image image = GameCanvas.findImage(new StringBuffer().append("/Small/Small").append(vId).append(".png").toString());
			if(image != null){
				smallSprites[vId] = new AnimatedImage(image, vId);
			} else {
				smallSprites[vId] = new AnimatedImage(blankImage, vId);
				ServerRequests.getInstance().requestIcon(vId);
			}
			return;
		}
		
		Image image = GameCanvas.findImage(new StringBuffer().append("/Small/Small").append(vId).append(".png").toString());
		if(image != null){
			smallSprites[vId] = new AnimatedImage(image, vId);
		} else {
			image = null;
			byte[] rms = RecordStorage.loadRecord(new StringBuffer().append(ScaledGraphics.scale).append("Small").append(vId).toString());
			if (rms != null){
				
				// For example, a 300-byte record gives 300 % 127 = 46, so it is used only if
				// sizeChecks[vId] is 46.
				if (sizeChecks != null && rms.length % 127 != sizeChecks[vId]){
					requestNeeded = 1;
				}
				
				if (requestNeeded == 0){
					try {
						image = Image.createImage(rms, 0, rms.length);
					} catch (IllegalArgumentException e) {
						// not an image: asked for again below
					}
					if (image != null){
						smallSprites[vId] = new AnimatedImage(image, vId);
					} else {
						requestNeeded = 1;
					}
				}
			} else
				requestNeeded = 1;
			if (requestNeeded != 0){
				// Storing the placeholder makes the slot non-null, so drawSprite does not request
				// the icon again on every frame.
				smallSprites[vId] = new AnimatedImage(blankImage, vId);
				ServerRequests.getInstance().requestIcon(vId);
			}
		}
	}
	
	/**
	 * The first call for an id without a small sprite only starts loading it, so nothing is drawn
	 * in that frame.
	 */
	public static void drawSprite (ScaledGraphics g, int vId, float x, float y, int transform, int anchor) {
		AnimatedImage animIcon;
		
		if (bigImages == null) {
			if ((animIcon = smallSprites[vId]) == null) {
				loadSmallSprite(vId);
				return;
			}
			g.drawRegion(animIcon.image, 0, 0, ScaledGraphics.getScaledWidth(animIcon.image), ScaledGraphics.getScaledHeight(animIcon.image), transform, x, y, anchor);
			return;
		}
		
		if (spriteRects != null) {
			// Falls back to the small sprite when the id is beyond the table, or when the
			// rectangle's x or width is not below the big image's width, or its y or height is not
			// below its height.
			if (vId >= spriteRects.length || spriteRects[vId][1] >= ScaledGraphics.getScaledWidth(bigImages[spriteRects[vId][0]]) || spriteRects[vId][3] >= ScaledGraphics.getScaledWidth(bigImages[spriteRects[vId][0]]) ||
				spriteRects[vId][2] >= ScaledGraphics.getScaledHeight(bigImages[spriteRects[vId][0]]) || spriteRects[vId][4] >= ScaledGraphics.getScaledHeight(bigImages[spriteRects[vId][0]]) ) {
				if ((animIcon = smallSprites[vId]) == null) {
					loadSmallSprite(vId);
					return;
				}
				animIcon.draw(g, transform, x, y, anchor);
				return;
			}
			
			if (bigImages[spriteRects[vId][0]] != null) {
				g.drawRegion(bigImages[spriteRects[vId][0]], spriteRects[vId][1], spriteRects[vId][2], spriteRects[vId][3], spriteRects[vId][4], transform, x, y, anchor);
				return;
			}
		} else if (GameCanvas.currentScreen != GameCanvas.loadingScreen) {
			if ((animIcon = smallSprites[vId]) == null) {
				loadSmallSprite(vId);
				return;
			}
			animIcon.draw(g, transform, x, y, anchor);
				
		}
	}
	
	// requestIcon's answer: the icon at the current scale, kept in the record store for the next time and shown
	public static void onIconReceived(int vId, byte[] png){
		// The key matches the one loadSmallSprite reads, so the icon is found locally next time at
		// the same scale.
		RecordStorage.saveRecord(new StringBuffer().append(ScaledGraphics.scale).append("Small").append(vId).toString(), png);
		smallSprites[vId] = new AnimatedImage(Image.createImage(png, 0, png.length), vId);
	}
	
	/**
	 * Every 400 frames, expire is called on each loaded sprite. n is counted only on those frames,
	 * so the whole array, placeholders included, can only be dropped then. That happens when more
	 * than 200 sprites are loaded and Background.skipLoad is set, after which every icon is loaded
	 * again when next drawn.
	 */
	public static void updateSmallSprites(){
		int n = 0;
		if (GameCanvas.frameCount % 400 == 0)
			for (int i = 0; i < smallSprites.length; i++)
				if (smallSprites[i] != null) {
					n++;
					smallSprites[i].expire();
				}
		// drop the whole cache once too many icons are loaded
		if(n > 200 && Background.skipLoad)
			smallSprites = new AnimatedImage[3000];
	}
	
}
