/*
 * Short-lived effects whose behaviour is chosen by a byte type code set in one of three
 * constructors. On each call, update moves the effect, steps its animation frame and, once the
 * effect is finished, removes it through GameData.smokeManager; draw then renders it by the same
 * type code. Images are loaded into static fields once, when the class is initialised, and two
 * static lists of IdImage entries supply random debris images. The type 16 line has no update
 * case: it shrinks and removes itself inside draw, so its lifetime counts draw calls. Several
 * timers share the tick field.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Effect3
{
    /**
     * List of IdImage entries searched by id in hasImageId; randomImage picks type 2 debris images
     * from it.
     */
    public static EffectData imageList;
    /**
     * Second IdImage list, used the same way by hasImageIdAlt and randomImageAlt for type 3
     * debris.
     */
    public static EffectData imageListAlt;
    public static Image longgaImage;
    public static Image chuotBayImage;
    public static Image gatRuiLongImage;
    public static Image smokeImage;
    public static Image smoke2Image;
    public static Image blackSmokeImage;
    public static Image lacayImage;
    public static Image blueSmokeImage;
    public static Image blueSmoke2Image;
    public static Image lacay2Image;
    public static Image khoiImage;
    public static Image smokeFireImage;
    public static Image luaImage;
    public static Image starImage;
    public static Image locXoay2Image;
    public static Image batImage;
    /**
     * World position of the effect; types 4, 5 and 18 leave it fixed after construction and move
     * their particle arrays instead.
     */
    public float posX;
    public float posY;
    public RotatableSprite sprite;
    public float velX;
    public float velY;
    /**
     * When true, falling debris of types 2 and 3 leaves a type 1 smoke puff every third update
     * through spawnChild; it starts false.
     */
    public boolean trails;
    public Image image;
    public boolean landed;
    /**
     * Update count for spawnChild, reset to 0 after each spawned puff.
     */
    public int counter;
    /**
     * Shared counter: advanceFrame uses it as a two-call divider, the type 17 bat as its ten-step
     * wing cycle, and landed debris as its lifetime count.
     */
    public int tick;
    public byte type;
    public int screenX;
    public int screenY;
    /**
     * Height limit for rising puffs, set 60 to 80 above the spawn y; a type 4, 5 or 18 effect is
     * removed once any of its particles rises above it.
     */
    public int startY;
    public int particleCount;
    public int[] particleX;
    public int[] particleY;
    public int[] particleSize;
    /**
     * Grey level for type 4 and 5 puffs, starting at 25 and climbing by 5 per update to at most
     * 255, so the puffs lighten as they rise.
     */
    public int brightness;
    public int colorIndex;
    public int targetX;
    public int targetY;
    /**
     * Bat direction, in the units of CollisionUtil.angleOf, turned toward the target by
     * moveToTarget in steps of 15.
     */
    public int heading;
    public int timer;
    /**
     * Bat speed, raised by 1024 per update until it reaches 8192.
     */
    public int speed;
    /**
     * Type 19 phase: false while the first ten updates loop frames 0 to 4, true while it plays on
     * to frame 7 and is removed.
     */
    public boolean pulsing;
    public int pulseCount;
    public boolean visible;
    public static Image rock1Image;
    public static Image rock2Image;
    /**
     * Animation frame passed to the sprite; each type decides when it wraps, or which value
     * removes the effect.
     */
    public int frame;
    /**
     * Number of side-by-side strokes the type 16 line draws; render shrinks it by one per draw and
     * removes the effect at zero.
     */
    public int lineLength;
    
    public static Image waterImage;
    public static Image locXoayImage;

    // Line effect (type 16) drawn from (fromX, fromY) towards the position.
    public Effect3(final float fromX, final float fromY, final float posX, final float posY, final int colorIndex) {
        this.screenX = (int)fromX;
        this.screenY = (int)fromY;
        this.posX = posX;
        this.posY = posY;
        this.colorIndex = colorIndex;
        this.tick = 0;
        this.type = 16;
        this.visible = true;
        // Only colour indexes 0 and 1 get a length; any other value leaves lineLength at 0, so the
        // first draw removes the effect without drawing a stroke.
        if (colorIndex == 0) {
            this.lineLength = 25;
        }
        if (colorIndex == 1) {
            this.lineLength = 15;
        }
    }

    /**
     * Builds a sprite or particle effect at a point; the type picks the image and frame size, and
     * a type without a case here gets no sprite.
     */
    public Effect3(final float posX, final float posY, final byte type) {
        this.pulsing = false;
        this.posX = posX;
        this.posY = posY;
        // Computed for every type, but only the rising puffs of types 4, 5 and 18 read it.
        this.startY = (int)posY - CollisionUtil.random(60, 80);
        this.tick = 0;
        this.type = type;
        switch (type) {
            case 0: {
                this.sprite = new RotatableSprite(Effect3.smokeImage, 14, 15);
                break;
            }
            case 7: {
                this.sprite = new RotatableSprite(Effect3.blueSmokeImage, 10, 10);
                break;
            }
            case 11: {
                this.sprite = new RotatableSprite(Effect3.waterImage, 3, 3);
                break;
            }
            case 13: {
                this.sprite = new RotatableSprite(Effect3.blueSmoke2Image, 10, 10);
                break;
            }
            case 15: {
                this.sprite = new RotatableSprite(Effect3.khoiImage, 27, 27);
                break;
            }
            case 16: {
                // A type 16 made here starts at a random x across the camera view and at the
                // camera's top y, but lineLength stays 0, so render removes it on its first draw.
                this.screenX = CollisionUtil.random(Camera.cameraX, Camera.cameraX + GameCanvas.width);
                this.screenY = Camera.cameraY;
                this.visible = true;
                break;
            }
            case 1: {
                this.sprite = new RotatableSprite(Effect3.blackSmokeImage, 12, 13);
                break;
            }
            case 5:
            case 4:
            case 18: {
                // Particle budget: 10 for types 4 and 18, 6 for type 5, cut by 4 or 6 at
                // performanceLevel 1 or 2 and kept at least 3. For example type 5 at level 2 gives
                // 6 - 6 = 0, raised to 3, and the count then comes from CollisionUtil.random(1,
                // 3).
                int maxCount = 10;
                if (type == 5) {
                    maxCount = 6;
                }
                if (GameConfig.performanceLevel == 1) {
                    maxCount -= 4;
                }
                else if (GameConfig.performanceLevel == 2) {
                    maxCount -= 6;
                }
                if (maxCount < 3) {
                    maxCount = 3;
                }
                this.particleCount = CollisionUtil.random(maxCount / 2, maxCount);
                // All particles share one velocity: a sideways drift from the wind and an upward
                // speed from CollisionUtil.random(-3, -1).
                this.velX = GameData.wind / 12;
                this.velY = CollisionUtil.random(-3, -1);
                this.brightness = 25;
                this.particleX = new int[this.particleCount];
                this.particleY = new int[this.particleCount];
                this.particleSize = new int[this.particleCount];
                // Types 4 and 18 scatter particles up to 20 px sideways and 10 px vertically with
                // sizes from 6 to 16; type 5 uses 4 px, 2 px and sizes up to 8.
                int spread = 20;
                int maxSize = 16;
                if (type == 5) {
                    spread = 4;
                    maxSize = 8;
                }
                for (int i = 0; i < this.particleCount; ++i) {
                    this.particleX[i] = CollisionUtil.random((int)posX - spread, (int)posX + spread);
                    this.particleY[i] = CollisionUtil.random((int)posY - spread / 2, (int)posY + spread / 2);
                    this.particleSize[i] = CollisionUtil.random(6, maxSize);
                }
                break;
            }
            case 21: {
                // Type 21 starts at a random frame from CollisionUtil.random(1, 2), and update
                // counts it up to 7.
                this.frame = CollisionUtil.random(1, 2);
                this.sprite = new RotatableSprite(Effect3.smokeFireImage, 14, 15);
                break;
            }
            case 19: {
                this.frame = CollisionUtil.random(0, 4);
                this.sprite = new RotatableSprite(Effect3.smoke2Image, 14, 15);
                break;
            }
            case 22: {
                this.sprite = new RotatableSprite(Effect3.locXoay2Image, 32, 32);
                break;
            }
        }
    }
    
    /**
     * Linear scan of imageList for an IdImage with the given id; every element is cast to IdImage,
     * so the list has to hold only that type.
     */
    public static boolean hasImageId(final int id) {
        for (int i = 0; i < Effect3.imageList.size(); ++i) {
            if (((IdImage)Effect3.imageList.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same scan as hasImageId, over imageListAlt.
     */
    public static boolean hasImageIdAlt(final int id) {
        for (int i = 0; i < Effect3.imageListAlt.size(); ++i) {
            if (((IdImage)Effect3.imageListAlt.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Picks a debris image from imageList at an index from CollisionUtil.random(0, size); an empty
     * list yields rock1Image and a null entry yields null.
     */
    private static Image randomImage() {
        if (Effect3.imageList.size() == 0) {
            return Effect3.rock1Image;
        }
        final int index = CollisionUtil.random(0, Effect3.imageList.size());
        if ((IdImage)Effect3.imageList.elementAt(index) != null) {
            return ((IdImage)Effect3.imageList.elementAt(index)).image;
        }
        return null;
    }
    
    /**
     * Counterpart of randomImage over imageListAlt, with rock2Image as the empty-list fallback.
     */
    private static Image randomImageAlt() {
        if (Effect3.imageListAlt.size() == 0) {
            return Effect3.rock2Image;
        }
        final int index = CollisionUtil.random(0, Effect3.imageListAlt.size());
        if ((IdImage)Effect3.imageListAlt.elementAt(index) != null) {
            return ((IdImage)Effect3.imageListAlt.elementAt(index)).image;
        }
        return null;
    }
    
    /**
     * Builds a moving effect from a start position and velocity. Type 2 keeps a plain image, the
     * other listed types get a sprite, and a type 17 bat's stored velocity is replaced on its
     * first update.
     */
    public Effect3(final int posX, final int posY, final int velX, final int velY, final byte type) {
        this.posX = posX;
        this.posY = posY;
        this.velX = velX;
        this.velY = velY;
        this.type = type;
        if (type == 3) {
            this.sprite = new RotatableSprite(randomImageAlt(), 12, 12);
        }
        else if (type == 2) {
            this.image = randomImage();
        }
        else if (type == 8) {
            this.sprite = new RotatableSprite(Effect3.longgaImage, 16, 10);
        }
        else if (type == 12) {
            this.sprite = new RotatableSprite(Effect3.lacayImage, 8, 5);
        }
        else if (type == 9) {
            this.sprite = new RotatableSprite(Effect3.chuotBayImage, 22, 18);
        }
        else if (type == 10) {
            this.sprite = new RotatableSprite(Effect3.gatRuiLongImage, 19, 17);
        }
        else if (type == 14) {
            this.sprite = new RotatableSprite(Effect3.lacay2Image, 16, 10);
        }
        else if (type == 6) {
            this.sprite = new RotatableSprite(Effect3.luaImage, 16, 10);
        }
        else if (type == 17) {
            // the bat flies to (velX, velY): moveToTarget turns its heading and speeds it up
            this.sprite = new RotatableSprite(Effect3.batImage, 16, 16);
            this.targetX = velX;
            this.targetY = velY;
            this.heading = CollisionUtil.random(0, 360);
        }
        this.trails = false;
    }
    
    /**
     * Emits a child effect of the given type at the current position on every third call: the
     * counter goes 1, 2, 3, spawns at 3 and resets to 0.
     */
    private void spawnChild(final byte effectType) {
        if (++this.counter > 2) {
            GameData.smokeManager.addSmoke(this.posX, this.posY, effectType);
            this.counter = 0;
        }
    }
    
    // Dominant direction from (fromX, fromY) to (toX, toY): 0 left, 1 right, 2 up, 3 down.
    public static int quadrantOf(final int fromX, final int fromY, final int toX, final int toY) {
        // The four checks overlap on the axes, and a later match overrides an earlier one, so -1
        // is never returned. A point equal to the start ends as 3, and equal horizontal and
        // vertical distances choose the vertical value because the tests use a strict >.
        int direction = -1;
        if (toX >= fromX && toY <= fromY) {
            // For example, from (0, 0) to (10, -4) only this block matches, and 10 > 4 gives 1.
            if (toX - fromX > fromY - toY) {
                direction = 1;
            }
            else {
                direction = 2;
            }
        }
        if (toX >= fromX && toY >= fromY) {
            if (toX - fromX > toY - fromY) {
                direction = 1;
            }
            else {
                direction = 3;
            }
        }
        if (toX <= fromX && toY <= fromY) {
            if (fromX - toX > fromY - toY) {
                direction = 0;
            }
            else {
                direction = 2;
            }
        }
        if (toX <= fromX && toY >= fromY) {
            if (fromX - toX > toY - fromY) {
                direction = 0;
            }
            else {
                direction = 3;
            }
        }
        return direction;
    }
    
    /**
     * Steers the type 17 bat toward (targetX, targetY) and removes it once it is within 16 px on
     * both axes.
     */
    private void moveToTarget() {
        final float dx = this.targetX - this.posX;
        final float dy = this.targetY - this.posY;
        if (Math.abs(dx) < 16.0f && Math.abs(dy) < 16.0f) {
            GameData.smokeManager.removeSmoke(this);
            return;
        }
        final int angle = CollisionUtil.angleOf((int)dx, (int)dy);
        // The heading turns only when the target lies within 90 of it or is more than 64 px away
        // (4096 is 64 squared); otherwise the bat keeps its heading.
        if (Math.abs(angle - this.heading) < 90 || dx * dx + dy * dy > 4096.0f) {
            // A gap under 15 snaps the heading onto the target angle. Otherwise it moves 15 toward
            // the side with the shorter turn, and the -180 test catches wrap-around: heading 350
            // and angle 10 differ by -340, so the heading turns +15.
            if (Math.abs(angle - this.heading) < 15) {
                this.heading = angle;
            }
            else if ((angle - this.heading >= 0 && angle - this.heading < 180) || angle - this.heading < -180) {
                this.heading = CollisionUtil.normalizeAngle(this.heading + 15);
            }
            else {
                this.heading = CollisionUtil.normalizeAngle(this.heading - 15);
            }
        }
        // Speed starts at 0 and gains 1024 per update, so it reaches 8192 after eight updates and
        // then stays there.
        if (this.speed < 8192) {
            this.speed += 1024;
        }
        this.velX = this.speed * CollisionUtil.cos(this.heading) >> 10;
        this.velY = this.speed * CollisionUtil.sin(this.heading) >> 10;
        // The step adds the remaining distance and the velocity, then shifts right by 10; for
        // example dx 3000 and velX 1000 give 4000 >> 10 = 3 px.
        final float stepX = dx + this.velX;
        this.posX += (int)stepX >> 10;
        final float stepY = dy + this.velY;
        this.posY += (int)stepY >> 10;
    }
    
    /**
     * Advances one effect by one step according to its type. Type 16 has no case here; it changes
     * only in render.
     */
    public final void update() {
        switch (this.type) {
            case 0:
            case 7:
            case 11:
            case 13: {
                // These types show frames 0 to 2: advanceFrame moves on every second update, and
                // reaching frame 3 removes the effect.
                if (this.frame == 3) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.advanceFrame();
                break;
            }
            // Types 1 and 15 follow the same frame-3 lifetime as the group above.
            case 1: {
                if (this.frame == 3) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.advanceFrame();
                break;
            }
            case 15: {
                if (this.frame == 3) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.advanceFrame();
                break;
            }
            case 17: {
                // The wing cycle runs ticks 0 to 9: frame 0 for ticks below 5 and frame 1 for the
                // rest.
                if (++this.tick == 10) {
                    this.tick = 0;
                }
                if (this.tick < 5) {
                    this.frame = 0;
                }
                else {
                    this.frame = 1;
                }
                this.moveToTarget();
                break;
            }
            case 2:
            case 3: {
                // Flying debris: type 3 also loops frames 0 to 3, and the effect is removed once
                // it falls below the map height MapManager.h.
                if (!this.landed) {
                    if (this.type == 3) {
                        this.advanceFrame();
                        if (this.frame > 3) {
                            this.frame = 0;
                        }
                    }
                    if (this.posY > MapManager.h) {
                        GameData.smokeManager.removeSmoke(this);
                        return;
                    }
                    // When GameScreen.isUnlocked() is true, the movement and the random gravity
                    // gain from CollisionUtil.random(1, 3) are all halved.
                    this.posX += this.velX * (GameScreen.isUnlocked() ? 0.5f : 1.0f);
                    this.posY += this.velY * (GameScreen.isUnlocked() ? 0.5f : 1.0f);
                    this.velY += (GameScreen.isUnlocked() ? 0.5f : 1.0f) * CollisionUtil.random(1, 3);
                    if (this.trails) {
                        this.spawnChild((byte)1);
                    }
                    // Because of the velY > 1 test, debris lands only while moving down, so a
                    // piece thrown upward through blocked terrain keeps flying.
                    if (GameData.terrain.isBlocked((int)this.posX, (int)this.posY) && this.velY > 1.0f) {
                        this.landed = true;
                        break;
                    }
                    break;
                }
                else {
                    // Landed debris stays still and is removed when its tick count reaches 100, or
                    // on the first update that finds more than 50 effects in smokeManager.smokes.
                    // Type 3 may land with tick already 1 from advanceFrame.
                    ++this.tick;
                    if (this.tick != 100) {
                        if (GameData.smokeManager.smokes.size() <= 50) {
                            break;
                        }
                    }
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
            }
            case 4:
            case 5:
            case 18: {
                // Each particle moves by the shared velocity, cast back to int by the compound
                // assignment; the whole effect is removed as soon as any one particle rises above
                // startY.
                for (int i = 0; i < this.particleCount; ++i) {
                    this.particleX[i] += this.velX;
                    this.particleY[i] += this.velY;
                    if (this.particleY[i] < this.startY) {
                        GameData.smokeManager.removeSmoke(this);
                        return;
                    }
                }
                // Starting from 25, brightness reaches the 255 cap after 46 updates.
                this.brightness += 5;
                if (this.brightness > 255) {
                    this.brightness = 255;
                    break;
                }
                break;
            }
            case 6:
            case 8:
            case 12:
            case 14: {
                // These types freeze entirely during the blink phase, skipping both animation and
                // movement.
                if (GameScreen.isBlinkPhase()) {
                    return;
                }
                this.advanceFrame();
                // While falling, the sideways speed follows the wind as GameData.wind / 20 and
                // frames loop 0 to 3; while rising, the sprite holds frame 0.
                if (this.velY > 0.0f) {
                    this.velX = GameData.wind / 20;
                    if (this.frame > 3) {
                        this.frame = 0;
                    }
                }
                else {
                    this.frame = 0;
                }
                if (this.posY > MapManager.h) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                // Gravity adds 1 per update only while velY is below 2, so a piece that starts at
                // an integer speed of 2 or less falls at a steady 2.
                if (this.velY < 2.0f) {
                    ++this.velY;
                    break;
                }
                break;
            }
            case 9:
            case 10: {
                // Types 9 and 10 also freeze during the blink phase but, unlike the group above,
                // gain 1 of fall speed on every update with no cap.
                if (GameScreen.isBlinkPhase()) {
                    return;
                }
                if (this.posY > MapManager.h) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                ++this.velY;
                break;
            }
            case 19: {
                // Type 19 first loops for ten updates, then switches to pulsing, where frames
                // advance to 7 and the effect is removed.
                if (!this.pulsing) {
                    ++this.pulseCount;
                    if (this.pulseCount == 10) {
                        this.pulseCount = 0;
                        this.pulsing = true;
                    }
                    if (this.frame > 4) {
                        this.frame = 0;
                    }
                    // Frames step on every second game frame, or every fourth when
                    // GameScreen.isUnlocked() is true. The wrap check runs before the increment,
                    // so frame 5 is drawn before the loop returns to 0.
                    if (GameCanvas.frameCount % (GameScreen.isUnlocked() ? 4 : 2) == 0) {
                        ++this.frame;
                        break;
                    }
                    break;
                }
                else {
                    if (GameCanvas.frameCount % (GameScreen.isUnlocked() ? 4 : 2) == 0) {
                        if (this.frame == 7) {
                            GameData.smokeManager.removeSmoke(this);
                            return;
                        }
                        ++this.frame;
                        break;
                    }
                    break;
                }
            }
            // Type 20 is a ballistic star that gains 1 of fall speed per update and has no blink
            // pause.
            case 20: {
                if (this.posY > MapManager.h) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                ++this.velY;
                break;
            }
            case 21: {
                // Type 21 advances one frame per update from its random start and is removed on
                // reaching 7.
                if (this.frame == 7) {
                    GameData.smokeManager.removeSmoke(this);
                    return;
                }
                ++this.frame;
                break;
            }
            case 22: {
                // Type 22 loops its frames and is removed on its 50th update.
                if (this.frame == 3) {
                    this.frame = 0;
                }
                ++this.timer;
                if (this.timer == 50) {
                    this.timer = 0;
                    GameData.smokeManager.removeSmoke(this);
                }
                this.advanceFrame();
                break;
            }
        }
    }
    
    /**
     * Shared frame divider: it does nothing during GameScreen.isBlinkPhase(); otherwise it raises
     * frame on every second call by counting tick to 2 and resetting it.
     */
    private void advanceFrame() {
        if (GameScreen.isBlinkPhase()) {
            return;
        }
        if (++this.tick > 1) {
            ++this.frame;
            this.tick = 0;
        }
    }
    
    /**
     * Draws by type; every sprite type passes anchor 3 except type 22, which passes 33.
     */
    private void render(final ScaledGraphics scaledGraphics) {
        switch (this.type) {
            case 0:
            case 1:
            case 7:
            case 13:
            case 15:
            case 19:
            case 21: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 3, scaledGraphics);
                break;
            }
            case 2: {
                scaledGraphics.drawImage(this.image, this.posX, this.posY, 3);
                break;
            }
            case 4:
            case 5: {
                for (int i = 0; i < this.particleCount; ++i) {
                    // Each particle gets its own grey from CollisionUtil.random(brightness - 20,
                    // brightness) on every draw, so the puff flickers while it lightens.
                    final int shade = CollisionUtil.random(this.brightness - 20, this.brightness);
                    scaledGraphics.setColor(shade, shade, shade);
                    this.drawPuff(scaledGraphics, i);
                }
                break;
            }
            case 18: {
                for (int i = 0; i < this.particleCount; ++i) {
                    // Type 18 ignores brightness and stays a flickering grey from
                    // CollisionUtil.random(190, 200).
                    final int shade = CollisionUtil.random(190, 200);
                    scaledGraphics.setColor(shade, shade, shade);
                    this.drawPuff(scaledGraphics, i);
                }
                break;
            }
            case 16: {
                // Draws lineLength strokes side by side, each shifted one pixel in x at both ends,
                // from around (screenX, screenY) to around the position.
                if (this.visible) {
                    for (int i = 0; i < this.lineLength; ++i) {
                        // The middle strokes use one fixed colour and the outer ones the colour
                        // for colorIndex; with lineLength 25 the middle is 12 ± 6 exclusive, so
                        // strokes 7 to 17 take the fixed colour.
                        if (i < this.lineLength / 2 + this.lineLength / 4 && i > this.lineLength / 2 - this.lineLength / 4) {
                            scaledGraphics.setColor(16777215);
                        }
                        else {
                            if (this.colorIndex == 1) {
                                scaledGraphics.setColor(718162);
                            }
                            if (this.colorIndex == 0) {
                                scaledGraphics.setColor(16729670);
                            }
                        }
                        scaledGraphics.drawLine(this.screenX - this.lineLength / 2 + i, this.screenY, (int)this.posX - this.lineLength / 2 + i, (int)this.posY);
                    }
                    --this.lineLength;
                    if (this.lineLength <= 0) {
                        this.visible = false;
                        GameData.smokeManager.removeSmoke(this);
                        return;
                    }
                    break;
                }
                break;
            }
            case 11: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 3, scaledGraphics);
                break;
            }
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 3, scaledGraphics);
                break;
            }
            case 17: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 3, scaledGraphics);
                break;
            }
            case 3: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 3, scaledGraphics);
                break;
            }
            case 20: {
                scaledGraphics.drawImage(Effect3.starImage, this.posX, this.posY, 3);
                break;
            }
            case 22: {
                this.sprite.draw(this.frame, this.posX, this.posY, 0, 33, scaledGraphics);
                break;
            }
        }
    }

    // one particle of a puff: a filled circle of its size centred on it
    private void drawPuff(final ScaledGraphics scaledGraphics, final int i) {
        final int size = this.particleSize[i];
        scaledGraphics.fillRoundRect(this.particleX[i] - size / 2, this.particleY[i] - size / 2, size, size, size, size);
    }

    /**
     * Public drawing entry point; it only calls render, so type 16 lines shrink and can remove
     * themselves here.
     */
    public final void draw(final ScaledGraphics scaledGraphics) {
        this.render(scaledGraphics);
    }
    
    static {
        // Runs once, when the class is first used: it creates the two IdImage lists and loads the
        // effect images, so the constructors read images that are already loaded.
        Effect3.imageList = new EffectData("vImageID");
        Effect3.imageListAlt = new EffectData("vImageIDf");
        Effect3.smokeImage = GameCanvas.loadImage("/eff/smoke.png");
        Effect3.smoke2Image = GameCanvas.loadImage("/eff/smoke2.png");
        Effect3.longgaImage = GameCanvas.loadImage("/eff/longga.png");
        Effect3.blackSmokeImage = GameCanvas.loadImage("/eff/blacksmoke.png");
        Effect3.blueSmokeImage = GameCanvas.loadImage("/eff/blueSmoke.png");
        Effect3.chuotBayImage = GameCanvas.loadImage("/eff/chuotbay.png");
        Effect3.gatRuiLongImage = GameCanvas.loadImage("/eff/gatruilong.png");
        Effect3.waterImage = GameCanvas.loadImage("/eff/water.png");
        Effect3.locXoayImage = GameCanvas.loadImage("/eff/locxoay.png");
        GameCanvas.loadImage("/eff/ex3.png");
        Effect3.lacayImage = GameCanvas.loadImage("/eff/lacay.png");
        Effect3.blueSmoke2Image = GameCanvas.loadImage("/eff/blueSmoke2.png");
        Effect3.lacay2Image = GameCanvas.loadImage("/eff/lacay2.png");
        Effect3.khoiImage = GameCanvas.loadImage("/eff/khoi.png");
        Effect3.smokeFireImage = GameCanvas.loadImage("/eff/smokeFire.png");
        Effect3.luaImage = GameCanvas.loadImage("/eff/lua.png");
        Effect3.rock1Image = GameCanvas.loadImage("/eff/rock1.png");
        Effect3.rock2Image = GameCanvas.loadImage("/eff/rock2.png");
        Effect3.batImage = GameCanvas.loadImage("/eff/bat.png");
        Effect3.starImage = GameCanvas.loadImage("/eff/star.png");
        Effect3.locXoay2Image = GameCanvas.loadImage("/eff/locxoay2.png");
    }
}
