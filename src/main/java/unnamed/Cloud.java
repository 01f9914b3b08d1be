/*
 * Models one object that drops under gravity until terrain stops it, spawning an Effect2 when it
 * is created. update runs three steps in order. A triggered object shakes the camera, scatters
 * seven kind-7 effects and removes itself from GameConfig.clouds. A pending check starts a fall if
 * nothing blocks the row across it, and a fall adds a growing speed to y until terrain is hit.
 */
package unnamed;

public final class Cloud {

    public int fallSpeed;
    public boolean falling;
    public boolean triggered;
    public boolean checkPending;
    public int x;
    public int y;
    public int kind;

    public Cloud(int kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        new Effect2(x, y, (byte) 1);
    }

    public final void draw(ScaledGraphics g) {
        int frame;
        // Frame 0 shows on every third frame and frame 1 otherwise, each frame a 15-pixel-high row
        // of the same sheet.
        if (GameCanvas.frameCount % 3 == 0) {
            frame = 0;
        } else {
            frame = 1;
        }

        g.drawRegion(Effect2.smokeBombImage, 0, frame * 15, 28, 15, 0, this.x, this.y, 33);
    }

    public final void update() {
        if (this.triggered) {
            Camera.shakeMode = 2;
            int[][] points = GameData.scatterPoints(this.x, this.y, 7);

            for (int index = 0; index < 7; ++index) {
                new Effect2(points[0][index], points[1][index], (byte) 7);
            }

            GameConfig.clouds.removeElement(this);
        }

        if (this.checkPending) {
            this.falling = true;

            // Scans x - 7 to x + 6 at the current y.
            for (int offset = 0; offset < 14; ++offset) {
                if (GameData.terrain.isBlocked(this.x - 7 + offset, this.y)) {
                    this.falling = false;
                    this.fallSpeed = 0;
                    break;
                }
            }

            this.checkPending = false;
        }

        if (this.falling) {
            int oldX = this.x;
            int oldY = this.y;
            // Speed grows by 1 per frame, so the fall covers 1, 2 and 3 pixels, 6 in total after
            // three frames.
            ++this.fallSpeed;
            this.y += this.fallSpeed;

            for (int offset = 0; offset < 14; ++offset) {
                if (GameData.terrain.isBlocked(this.x - 7 + offset, this.y)) {
                    this.falling = false;
                    this.fallSpeed = 0;
                    int[] hit;
                    // y snaps back to the landing point only when findLandingPoint finds one;
                    // otherwise the overshooting y is kept.
                    if ((hit = Bullet.findLandingPoint(oldX, oldY, this.x, this.y)) != null) {
                        this.y = hit[1];
                    }
                    break;
                }
            }
        }

    }
}
