package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * One running animation at a map position; its frames and sheet live in a SpriteData kept in
 * effectCache by effectId and shared by all effects with that id.
 */
public final class Effect {
	public int effectId;
	public int playMode;
	public int rangeStart;
	public int rangeEnd;
	public int frameIndex;
	public int frame;
	public int x;
	public int y;
	public int loopsLeft;
	public int period;
	public int tick;
	private boolean visible = true;
	public int speed;
	public static EffectData effectCache;
	public int offset;
	public static EffectData loadedIds;
	public static EffectData seenIds;
	private boolean started;

	static {
		effectCache = new EffectData("vEffData");
		loadedIds = new EffectData("lastEff");
		seenIds = new EffectData("newEff"); 
	}	
	
	private static void addEffectData(SpriteData spriteData){
		effectCache.addElement(spriteData);
		// keep the cache small: drop the five oldest entries that no effect on screen still uses once it grows past ten
		if (effectCache.size() > 10){
			int i = 0;
			int removed = 0;
			// The bound size() - 1 always spares the last entry, which is the one just added; i
			// advances only past kept entries because a removal shifts the next one into place.
			while (removed < 5 && i < effectCache.size() - 1){
				if (isInUse(((SpriteData)effectCache.elementAt(i)).effectId)){
					i++;
				} else {
					effectCache.removeElementAt(i);
					removed++;
				}
			}
		}
	}
	
	/**
	 * An id counts as in use while any effect in GameCanvas.effects carries it.
	 */
	private static boolean isInUse(int id){
		for (int i = 0; i < GameCanvas.effects.size(); i++){
			if (((Effect)GameCanvas.effects.elementAt(i)).effectId == id) return true;
		}
		return false;
	}
	
	public static SpriteData findEffectData(int id){
		SpriteData data;
		for (int i = 0; i < effectCache.size(); i++){
			data = (SpriteData)effectCache.elementAt(i);
			if (data.effectId == id) return data;
		}
		return null;
	}
	
	// requestBullet's answer: the data of an effect the jar lacks and its sheet at the current scale
	public static void onDataReceived(int effectId, byte[] bytes, byte[] png){
		SpriteData data = findEffectData(effectId);
		if (data != null){
			data.loadBytes(bytes);
			data.image = Image.createImage(png, 0, png.length);
		}
	}
	
	public Effect(int effectId, int x, int y, int speed, int loopsLeft, int period){
		this.started = false;
		this.offset = 0;
		this.x = x;
		this.y = y;
		this.effectId = effectId;
		this.speed = speed;
		this.loopsLeft = loopsLeft;
		this.period = period;
		
		// load the effect data only once
		if (findEffectData(effectId) == null){
			SpriteData data = new SpriteData();
			data.effectId = effectId;
			
			// For id 12 this is "/effect/12/data", and the sheet below is "/effect/12/x2.png" at
			// scale 2.
			String resPath = new StringBuffer("/effect/").append(effectId).append("/data").toString();
			InputStream stream = ResourceLoader.open(resPath);
			
			// available as a resource
			if (stream != null){
				try {
					stream.close();
				} catch (IOException e) {
				}
				data.loadResource(resPath);
				data.image = SpriteData.loadSheet(new StringBuffer("/effect/").append(effectId).append("/").append("x").append(ScaledGraphics.scale).append(".png").toString());
			} else {
				// not available --> request it from the server
				ServerRequests.getInstance().requestBullet((short)effectId);
			}
			// Cached even when only requested, so its image stays null and draw and update skip
			// this effect until onDataReceived fills it.
			addEffectData(data);
			loadedIds.addElement(new StringBuffer().append(effectId).toString());
		}
		
		this.rangeStart = -1;
		this.rangeEnd = -1;
		this.playMode = 0;
		if (!hasSeenId(new StringBuffer().append(effectId).toString()))
			seenIds.addElement(new StringBuffer().append(effectId).toString());
	}
	
	private static boolean hasSeenId(String effectId) {
		int i = 0;
		while (i < seenIds.size()) {
			if (((String) seenIds.elementAt(i++)).equals(effectId)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isVisible(){
		if (!this.visible) return false;
		return true;
	}
	
	/**
	 * Renders the effect relative to the camera position.
	 * Adjusts Y position based on background type (different parallax factors).
	 */
	public final void draw(ScaledGraphics g){
		if (!isVisible()) return;
		
		// parallax factor based on background type
		int bgFactor = 1;
		// The camera's y is shifted right by bgFactor: with cameraY 80, factor 1 moves the effect
		// by 40 and factor 4 by 5.
		switch (Background.bgId){
		case 2:
			bgFactor = 4;
			break;
		case 6:
			bgFactor = 2;
			break;
		case 14:
		case 15:
			bgFactor = 3;
			break;
		}
		
		SpriteData effectData = findEffectData(this.effectId);
		if (effectData.image != null)
			effectData.draw(g, this.frame, this.x - Camera.cameraX, this.y - (Camera.cameraY >> bgFactor), this.offset);	
	}
	
	/**
	 * Draws at x and y as given, with no camera offset.
	 */
	public final void drawAt(ScaledGraphics g){
		if (!isVisible()) return;
			
		if (findEffectData(this.effectId).image != null)
			findEffectData(this.effectId).draw(g, this.frame, this.x, this.y, this.offset);
	}
	
	public final void update(){
		if (GameScreen.isBlinkPhase()){
			return;
		}
		
		if(findEffectData(effectId).image == null) return;
		
		int total = 0;
		if (findEffectData(this.effectId).indices != null){
			// Start setup runs once, on the first update that finds the data loaded; range mode
			// replaces any random start with one between rangeStart and rangeEnd.
			if (!this.started){
				// initialize render mode before starting the animation
				this.started = true;
				total = findEffectData(this.effectId).indices.length - 1;
				if (total > 0){
					// randomize the start if the render style is not systematic.
					if (this.playMode != 0)
						this.frameIndex = CollisionUtil.random(0, total);
				}
				
				// if the effect needs to move in a closed range (range-mode).
				if (this.playMode == 1)	// range mode
					this.frameIndex = CollisionUtil.random(this.rangeStart, this.rangeEnd);
			}
			
			// Range mode (1) never advances here; mode 2 also draws a new offset from
			// CollisionUtil.random(0, 2) every period ticks.
			switch (this.playMode) {
			case 0:
			case 3:
				if (this.frameIndex < findEffectData(this.effectId).indices.length)
					++this.frameIndex;
				break;
			case 2:
				if (this.frameIndex < findEffectData(this.effectId).indices.length)
					this.frameIndex++;
				this.tick++;
				if (this.tick == period){
					this.tick = 0;
					this.offset = CollisionUtil.random(0, 2);
				}
				break;
			}
			
			// frameIndex can reach indices.length, one past the last frame; frame then keeps its
			// last value.
			if(this.frameIndex <= findEffectData(this.effectId).indices.length - 1)
				this.frame = findEffectData(this.effectId).indices[this.frameIndex];
		}
		
		if (frameIndex >= findEffectData(this.effectId).indices.length - 1){
			if (this.playMode == 1)		// range mode plays once
				visible = false;	
			if (this.playMode == 3)
				visible = false;
			
			// A period of -1 takes the effect off the list once it reaches its last frame.
			if(period == -1)
				GameCanvas.effects.removeElement(this);
			
			// Mode 2 wraps at once, with no wait at the last frame.
			if (this.playMode == 2) this.frameIndex = 0;
			else if (this.loopsLeft == -1){ // repeat forever, restarting every period ticks
				// The last frame is held for period ticks before restarting; a period of 1 or less
				// keeps the current offset.
				this.tick++;
				if (this.tick == this.period){
					this.tick = 0;
					this.frameIndex = 0;
					if (this.period > 1){
						this.offset = CollisionUtil.random(0, 2);
					}
				}
			} else {
				// finite repeat animation
				this.tick++;
				if (this.tick == this.period){
					this.tick = 0;
					this.loopsLeft--;
					this.frameIndex = 0;
					// Removed after loopsLeft passes, each ending with a wait of period ticks.
					if(this.loopsLeft == 0) GameCanvas.effects.removeElement(this);
				}	
			}			
		} else visible = true;
	}
	
	
}
