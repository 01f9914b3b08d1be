package unnamed;

import javax.microedition.lcdui.Image;

public final class WeatherEffect {

    public int                 type;
    public static EffectData   effects     = new EffectData("bgEff");
    public int[]               starFrames;
    public int[]               xs;
    public int[]               ys;
    public int[]               vxs;
    public int[]               vys;
    public int[]               kinds;
    public int[]               phases;
    public int[]               frames;
    public boolean[]           flipped;
    public boolean[]           done;
    private int                count;
    public static Image        starImage;

    static {
        GameCanvas.loadImage("/eff/water1.png");
        GameCanvas.loadImage("/eff/water2.png");
    }

    private WeatherEffect(int type) {
        int[] frameSequence = new int[6];
        frameSequence[1] = 1;
        frameSequence[2] = 2;
        frameSequence[3] = 1;
        this.type = type;
        switch (this.type) {
            case 0:
                // rain
                GameCanvas.loadImage("/eff/mua.png");
                GameCanvas.loadImage("/eff/mua1.png");
                GameCanvas.loadImage("/eff/mua2.png");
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
                    this.xs[i] = CollisionUtil.random(-10, MapManager.w);
                    this.ys[i] = CollisionUtil.random(-10, MapManager.h);
                    this.phases[i] = CollisionUtil.random(0, 1);
                    this.vxs[i] = -12;
                    this.vys[i] = 12;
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
                if (this.type == 1) {
                    GameCanvas.loadImage("/eff/lacay.png");
                    GameCanvas.loadImage("/eff/lacay2.png");
                }
                if (this.type == 11) {
                    GameCanvas.loadImage("/eff/tuyet2.png");
                    GameCanvas.loadImage("/eff/tuyet1.png");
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
                    this.xs[i] = CollisionUtil.random(-10 + Camera.cameraX, GameCanvas.width + Camera.cameraX);
                    this.ys[i] = CollisionUtil.random(-50 + Camera.cameraY, Camera.cameraY);

                    this.frames[i] = CollisionUtil.random(0, 1);
                    this.phases[i] = CollisionUtil.random(0, 1);
                    this.vxs[i] = CollisionUtil.random(-3, 3);
                    this.vys[i] = CollisionUtil.random(1, 4);

                    this.done[i] = false;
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
                this.starImage = GameCanvas.loadImage("/eff/sao.png");
                this.xs = new int[this.count];
                this.ys = new int[this.count];
                this.frames = new int[this.count];
                this.phases = new int[this.count];
                this.starFrames = new int[this.count];
                for (int i = 0; i < this.count; i++) {
                    this.xs[i] = CollisionUtil.random(0, GameCanvas.width);
                    this.ys[i] = CollisionUtil.random(0, 50);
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

    private void draw(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        if (type == 4) {
            for (int i = 0; i < this.count; i++) {
                g.drawRegion(starImage, 0, this.frames[i] * 16, 16, 16, 0, this.xs[i], this.ys[i], 0);
            }
        }

    }

    public static void spawn(int type2) {
        if (Background.skipLoad) {
            return;
        }

        WeatherEffect effect = new WeatherEffect(type2);
        effects.addElement(effect);
    }

    public static void drawAll(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            ((WeatherEffect) effects.elementAt(i)).draw(g);
        }
    }

}
