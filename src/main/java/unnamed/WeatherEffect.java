/*
 * Simulates and draws background weather: rain, falling leaves, snow and stars. Each effect keeps
 * one slot per particle across parallel arrays. spawn creates an effect of a numeric type and adds
 * it to the shared effects list; updateAll then advances each effect and drawAll paints them.
 * Moving particles use world coordinates, which update moves, respawns above the camera or turns
 * into splashes, and draw subtracts the camera. Stars are placed in screen coordinates once and
 * never move.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class WeatherEffect {

    public int                 type;
    /**
     * Shared list of live effects, filled by spawn and walked by updateAll and drawAll.
     */
    public static EffectData   effects     = new EffectData("bgEff");
    public int[]               starFrames;
    public int[]               xs;
    public int[]               ys;
    public int[]               vxs;
    public int[]               vys;
    public int[]               kinds;
    /**
     * For leaves, a counter that advances the frame every third update.
     */
    public int[]               phases;
    public int[]               frames;
    /**
     * Set for rain drops of kind 2 in even slots, which are drawn mirrored.
     */
    public boolean[]           flipped;
    /**
     * Set for a rain drop that has landed and is showing its splash frames.
     */
    public boolean[]           done;
    private int                count;
    public static Image        starImage;
    // rain: 0 the splash on land (13x7 frames), 1-2 the drops (kinds); leaves and snow: 0 every third, 1 the rest
    public Image[]             images;
    // the two splash frames of a drop that reaches the water at the bottom of the map
    public static Image[]      waterImages = new Image[2];

    static {
        waterImages[0] = GameCanvas.loadImage("/eff/water1.png");
        waterImages[1] = GameCanvas.loadImage("/eff/water2.png");
    }

    private WeatherEffect(int type) {
        this.type = type;
        // Type 0 is rain, 1 is leaves, 11 is snow and 4 is stars. Any other type leaves every
        // array null, so update and draw do nothing for it.
        switch (this.type) {
            case 0:
                // rain
                this.images = new Image[3];
                this.images[0] = GameCanvas.loadImage("/eff/mua.png");
                this.images[1] = GameCanvas.loadImage("/eff/mua1.png");
                this.images[2] = GameCanvas.loadImage("/eff/mua2.png");
                // Drop count scales with screen width, roughly a third to a half of it; for
                // example, a width of 240 gives about 80 to 120 drops.
                this.count = CollisionUtil.random(GameCanvas.width / 3, GameCanvas.width / 2);
                this.xs = new int[this.count];
                this.ys = new int[this.count];
                this.vxs = new int[this.count];
                this.vys = new int[this.count];
                this.kinds = new int[this.count];
                this.phases = new int[this.count];
                this.frames = new int[this.count];
                this.flipped = new boolean[this.count];
                this.done = new boolean[this.count];
                for (int i = 0; i < this.count; i++) {
                    // Initial drops are scattered across the whole map, not just the view.
                    this.xs[i] = CollisionUtil.random(-10, MapManager.w);
                    this.ys[i] = CollisionUtil.random(-10, MapManager.h);
                    this.phases[i] = CollisionUtil.random(0, 1);
                    // Each drop moves 12 left and 12 down per update, a 45-degree slant.
                    this.vxs[i] = -12;
                    this.vys[i] = 12;
                    // kinds indexes images to choose the drop sprite.
                    this.kinds[i] = CollisionUtil.random(1, 3);
                    this.flipped[i] = false;
                    if (this.kinds[i] == 2 && i % 2 == 0) {
                        this.flipped[i] = true;
                    }
                    this.done[i] = false;
                    this.frames[i] = CollisionUtil.random(1, 2);
                }
                break;
            case 1:
            case 11:
                // falling leaves (1) or snow (11)
                this.images = new Image[2];
                if (this.type == 1) {
                    this.images[0] = GameCanvas.loadImage("/eff/lacay.png");
                    this.images[1] = GameCanvas.loadImage("/eff/lacay2.png");
                }
                if (this.type == 11) {
                    this.images[0] = GameCanvas.loadImage("/eff/tuyet2.png");
                    this.images[1] = GameCanvas.loadImage("/eff/tuyet1.png");
                }
                this.count = CollisionUtil.random(15, 25);
                this.xs = new int[this.count];
                this.ys = new int[this.count];
                this.vxs = new int[this.count];
                this.vys = new int[this.count];
                this.phases = new int[this.count];
                this.frames = new int[this.count];
                this.done = new boolean[this.count];
                for (int i = 0; i < this.count; i++) {
                    // Leaves and flakes start in a band up to 50 pixels above the camera, spread
                    // across the view width.
                    this.xs[i] = CollisionUtil.random(-10 + Camera.cameraX, GameCanvas.width + Camera.cameraX);
                    this.ys[i] = CollisionUtil.random(-50 + Camera.cameraY, Camera.cameraY);

                    this.frames[i] = CollisionUtil.random(0, 1);
                    this.phases[i] = CollisionUtil.random(0, 1);
                    this.vxs[i] = CollisionUtil.random(-3, 3);
                    this.vys[i] = CollisionUtil.random(1, 4);

                    this.done[i] = false;
                    // Snow replaces the random speeds: every third flake moves 2 right and 2 down,
                    // and the rest move 1 and 1.
                    if (this.type == 11) {
                        if (i % 3 == 0) {
                            this.vxs[i] = 2;
                        } else {
                            this.vxs[i] = 1;
                        }
                        if (i % 3 == 0) {
                            this.vys[i] = 2;
                        } else {
                            this.vys[i] = 1;
                        }
                    }
                }
                break;
            case 4:
                // stars
                this.count = CollisionUtil.random(5, 10);
                // starImage is static, so every star effect reloads the same shared image.
                this.starImage = GameCanvas.loadImage("/eff/sao.png");
                this.xs = new int[this.count];
                this.ys = new int[this.count];
                this.frames = new int[this.count];
                this.phases = new int[this.count];
                this.starFrames = new int[this.count];
                for (int i = 0; i < this.count; i++) {
                    this.xs[i] = CollisionUtil.random(0, GameCanvas.width);
                    // Stars sit in the top 50 screen pixels and are drawn without the camera
                    // offset, so they stay fixed on screen.
                    this.ys[i] = CollisionUtil.random(0, 50);
                    // The frame is chosen by slot; for example, slots 0 to 5 get frames 0, 3, 0,
                    // 1, 0, 3.
                    if (i % 2 == 0) {
                        this.starFrames[i] = 0;
                    } else if (i % 3 == 0) {
                        this.starFrames[i] = 1;
                    } else if (i % 4 == 0) {
                        this.starFrames[i] = 2;
                    } else {
                        this.starFrames[i] = 3;
                    }
                    this.phases[i] = CollisionUtil.random(0, 10);
                }
                break;
            default:

                break;
        }
    }

    // puts a drop, leaf or flake back above the view; rain enters further right as it drifts left while falling
    private void respawn(int i) {
        this.done[i] = false;
        this.frames[i] = 0;
        if (this.type == 0) {
            // For example, a 240x320 view with the camera at 0,0 places drops between x 0 and 560
            // and up to 160 pixels above the view.
            this.xs[i] = CollisionUtil.random(Camera.cameraX, Camera.cameraX + GameCanvas.width + GameCanvas.height);
            this.ys[i] = CollisionUtil.random(Camera.cameraY - GameCanvas.height / 2, Camera.cameraY);
        } else {
            this.xs[i] = CollisionUtil.random(-10 + Camera.cameraX, GameCanvas.width + Camera.cameraX);
            this.ys[i] = CollisionUtil.random(-50 + Camera.cameraY, Camera.cameraY);
        }
    }

    private boolean outOfView(int i) {
        // For rain, the right limit is a full screen height beyond the edge, matching the range
        // where respawn places drops.
        int right = Camera.cameraX + GameCanvas.width + (this.type == 0 ? GameCanvas.height : 20);
        return this.ys[i] > Camera.cameraY + GameCanvas.height || this.xs[i] < Camera.cameraX - 20 || this.xs[i] > right;
    }

    private void update() {
        // Stars and unknown types never move.
        if (this.type != 0 && this.type != 1 && this.type != 11) {
            return;
        }
        for (int i = 0; i < this.count; i++) {
            if (this.done[i]) {
                // a drop shows its two splash frames, then falls again
                if (++this.frames[i] > 1) {
                    this.respawn(i);
                }
                continue;
            }
            this.xs[i] += this.vxs[i];
            this.ys[i] += this.vys[i];
            // Landing is tested before leaving the view, so a drop reaching the map bottom
            // splashes rather than respawning, even below the view.
            if (this.type == 0 && (this.ys[i] >= MapManager.h || GameData.terrain.isBlocked(this.xs[i], this.ys[i]))) {
                this.done[i] = true;
                this.frames[i] = 0;
            } else if (this.outOfView(i)) {
                this.respawn(i);
            } else if (this.type == 1 && ++this.phases[i] % 3 == 0) {
                // leaves turn through their four frames
                this.frames[i] = (this.frames[i] + 1) % 4;
            }
        }
    }

    private void draw(ScaledGraphics g) {
        // Undoes the current translation so positions are in screen coordinates. Moving particles
        // then subtract the camera position, while stars do not.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        if (type == 4) {
            for (int i = 0; i < this.count; i++) {
                g.drawRegion(starImage, 0, this.starFrames[i] * 16, 16, 16, 0, this.xs[i], this.ys[i], 0);
            }
        }

        for (int i = 0; this.images != null && i < this.count; i++) {
            int x = this.xs[i] - Camera.cameraX;
            int y = this.ys[i] - Camera.cameraY;
            Image image = this.images[i % 3 == 0 ? 0 : 1];
            if (this.type == 0 && !this.done[i]) {
                image = this.images[this.kinds[i]];
                // Transform 2 is Sprite.TRANS_MIRROR, and anchor 3 centres the drop on its point.
                g.drawRegion(image, 0, 0, ScaledGraphics.getScaledWidth(image), ScaledGraphics.getScaledHeight(image), this.flipped[i] ? 2 : 0, x, y, 3);
            } else if (this.type == 0 && this.ys[i] >= MapManager.h) {
                g.drawImage(waterImages[this.frames[i]], x, y, 33);
            } else if (this.type == 0) {
                g.drawRegion(this.images[0], 0, this.frames[i] * 7, 13, 7, 0, x, y, 33);
            } else if (this.type == 1) {
                // leaf strips of four frames: lacay 8x5, lacay2 16x10
                int w = i % 3 == 0 ? 8 : 16;
                int h = i % 3 == 0 ? 5 : 10;
                g.drawRegion(image, 0, this.frames[i] * h, w, h, 0, x, y, 3);
            } else {
                // Snow draws the whole flake image centred.
                g.drawImage(image, x, y, 3);
            }
        }
    }

    public static void spawn(int weatherType) {
        // No effect is created while Background.skipLoad is set.
        if (Background.skipLoad) {
            return;
        }

        WeatherEffect effect = new WeatherEffect(weatherType);
        effects.addElement(effect);
    }

    public static void updateAll() {
        for (int i = 0; i < effects.size(); i++) {
            ((WeatherEffect) effects.elementAt(i)).update();
        }
    }

    public static void drawAll(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            ((WeatherEffect) effects.elementAt(i)).draw(g);
        }
    }

}
