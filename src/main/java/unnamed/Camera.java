/*
 * Keeps one shared viewport, whose top-left world position lives in the static cameraX and
 * cameraY, and moves it once per update() call. A follow or fixed-point setter stores a target and
 * the static mode. update() turns that mode into a top-left target, eases toward it with
 * smoothMove, adds any shake offset, then clamps to the map unless mode is 5. applyCamera shifts a
 * graphics context by the negated position so world coordinates land on screen, so it shows the
 * latest position when it runs after update() in a frame. Because mode, shakeMode and the position
 * are static, every Camera instance shares them.
 */
package unnamed;

public final class Camera {

    /**
     * World coordinates of the viewport's top-left corner, written by update and read by
     * applyCamera.
     */
    public static int cameraX = 0;
    public static int cameraY = 0;
    /**
     * 0 means no shake; 1 and 2 jitter both axes randomly, and 3 bounces vertically with a
     * decaying amplitude.
     */
    public static int shakeMode = 0;
    public int shakeTimer = 0;
    public int shakeAmplitude = 20;
    public int deltaX;
    public int deltaY;
    /**
     * One-shot offsets that are added to the position and then zeroed, used only while mode is 0.
     */
    public static int pendingDx;
    public static int pendingDy;
    public int targetX;
    public int targetY;
    public static byte mode;
    public int followId;
    public int fixedX;
    public int fixedY;
    /**
     * Tracked actor for modes 2, 6, 7 and 8; its current point is xs[index], ys[index].
     */
    public Bullet target;

    public Camera() {
        // Constructing a camera clears the static shakeMode, so any shake already running stops.
        Camera.resetShake();
    }

    private static void resetShake() {
        Camera.shakeMode = 0;
    }

    public final void setFollowId(int slot) {
        Camera.mode = 1;
        this.followId = slot;
    }

    public final void followActor(Bullet actor) {
        Camera.mode = 2;
        this.target = actor;
    }

    public final void followActorFast(Bullet actor) {
        Camera.mode = 7;
        this.target = actor;
    }

    public final void followActorAim(Bullet actor) {
        Camera.mode = 6;
        this.target = actor;
    }

    public final void followActorVertical(Bullet actor) {
        Camera.mode = 8;
        this.target = actor;
    }

    public final void setFixedPoint(int x, int y) {
        Camera.mode = 4;
        // Converts the given centre point to a top-left position; for example, x 300 on a 240-wide
        // screen gives fixedX 180.
        this.fixedX = x - GameScreen.screenWidth / 2;
        this.fixedY = y - GameScreen.screenHeight / 2;
    }

    public final void update() {
        // Reset each frame, so an axis a mode leaves unset eases toward 0, as mode 1 does
        // horizontally when facing is neither 0 nor 2.
        this.targetX = 0;
        this.targetY = 0;

        switch (Camera.mode) {
            case 0:
                cameraX += pendingDx;
                if (pendingDx != 0) {
                    pendingDx = 0;
                }
                cameraY += pendingDy;
                if (pendingDy != 0) {
                    pendingDy = 0;
                }
                break;
            case 1:
                // A missing player leaves the camera where it is for this frame.
                if (PlayerManager.players[this.followId] == null) {
                    break;
                }
                // Facing 2 puts the target 40 pixels left of the player and facing 0 puts it 40
                // pixels right; vertically the view centres 12 pixels above the player.
                if (PlayerManager.players[this.followId].facing == 2) {
                    this.targetX = PlayerManager.players[this.followId].posX - 40 - GameScreen.screenWidth / 2;
                } else if (PlayerManager.players[this.followId].facing == 0) {
                    this.targetX = PlayerManager.players[this.followId].posX + 40 - GameScreen.screenWidth / 2;
                }
                this.targetY = PlayerManager.players[this.followId].posY - GameScreen.screenHeight / 2 - 12;
                this.smoothMove(3);
                break;
            case 2:
                // For type 37 aimed straight up (angle -90 or 270) and already at y -300 or above,
                // following stops and the camera holds its position.
                if (this.target.type == 37 && (this.target.angle == -90 || this.target.angle == 270)
                        && this.target.ys[this.target.index] <= -300) {
                    break;
                }
                this.targetX = this.target.xs[this.target.index] - GameScreen.screenWidth / 2;
                this.targetY = this.target.ys[this.target.index] - GameScreen.screenHeight / 2;
                // Type 37 eases with shift 1, closing half the gap each frame; other types close a
                // quarter.
                if (this.target.type != 37) {
                    this.smoothMove(2);
                } else {
                    this.smoothMove(1);
                }
                break;
            case 3:
                // Places the shooter offset a quarter of the screen from the left edge rather than
                // in the centre.
                this.targetX = BulletShooter.offsetX - GameScreen.screenWidth / 4;
                this.targetY = BulletShooter.offsetY - GameScreen.screenHeight / 2;
                this.smoothMove(2);
                break;
            case 4:
                this.targetX = this.fixedX;
                this.targetY = this.fixedY;
                this.smoothMove(2);
                break;
            case 5:
                // Same fixed target as mode 4 but slower, closing an eighth of the gap; update
                // also skips clamping in this mode.
                this.targetX = this.fixedX;
                this.targetY = this.fixedY;
                this.smoothMove(3);
                break;
            case 6:
                // Puts the actor a third of the way down the screen instead of centred, closing
                // half the gap per frame.
                this.targetX = this.target.xs[this.target.index] - GameScreen.screenWidth / 2;
                this.targetY = this.target.ys[this.target.index] - GameScreen.screenHeight / 3;
                this.smoothMove(1);
                break;
            case 7:
                this.targetX = this.target.xs[this.target.index] - GameScreen.screenWidth / 2;
                this.targetY = this.target.ys[this.target.index] - GameScreen.screenHeight / 3;
                this.smoothMove(1);
                break;
            case 8:
                // The horizontal position follows the active player, while the vertical position
                // follows the target actor.
                this.targetX = PlayerManager.getActivePlayer().posX - GameScreen.screenWidth / 2;
                this.targetY = this.target.ys[this.target.index] - GameScreen.screenHeight / 2;
                this.smoothMove(2);
                break;
            default:
                break;
        }

        // Shake offsets are added after easing and before clamping, so they cannot push the view
        // outside the map.
        if (Camera.shakeMode != 0) {
            if (Camera.shakeMode == 1) {
                cameraX += CollisionUtil.random(-5, 5);
                cameraY += CollisionUtil.random(-5, 5);
            } else if (Camera.shakeMode == 2) {
                cameraX += CollisionUtil.random(-20, 20);
                cameraY += CollisionUtil.random(-20, 20);
            } else if (Camera.shakeMode == 3) {
                // Mode 3 adds the amplitude on every third frame and subtracts it on the other
                // two; the amplitude drops by one on each even timer tick and stops at 0.
                if (GameCanvas.frameCount % 3 == 0) {
                    cameraY += this.shakeAmplitude;
                } else {
                    cameraY -= this.shakeAmplitude;
                }
                if (this.shakeTimer % 2 == 0) {
                    this.shakeAmplitude -= 1;
                }
                if (this.shakeAmplitude < 0) {
                    this.shakeAmplitude = 0;
                }
            }
            this.shakeTimer++;
            // The shake ends once the timer exceeds 5 frames, or 10 for mode 3, doubled when
            // GameScreen.isUnlocked() is true. For example, mode 3 with that flag ends on the 21st
            // tick and resets the amplitude to 20.
            int maxTimer = 5;
            if (Camera.shakeMode == 3) {
                maxTimer = 10;
            }
            if (GameScreen.isUnlocked()) {
                maxTimer *= 2;
            }
            if (this.shakeTimer > maxTimer) {
                this.shakeAmplitude = 20;
                Camera.shakeMode = 0;
                this.shakeTimer = 0;
            }
        }

        // Mode 5 alone may leave the map; otherwise x is held within the map width and y may go up
        // to 1000 pixels above the map top.
        if (Camera.mode != 5) {
            Camera.clampCamera(0, MapManager.w, -1000, MapManager.h);
        }
    }

    /**
     * Moves each axis by the gap shifted right, so shift 2 closes a quarter: cameraX 100 toward 20
     * steps by 80>>2 = 20, then 15, and so on. With the arithmetic shift, a positive gap below
     * 2^shift gives a step of 0, so the camera can rest up to 2^shift-1 pixels past the target on
     * that side, while any negative gap moves at least one pixel.
     */
    private void smoothMove(int shift) {
        if (cameraX != this.targetX) {
            this.deltaX = cameraX - this.targetX;
            cameraX -= this.deltaX >> shift;
        }
        if (cameraY != this.targetY) {
            this.deltaY = cameraY - this.targetY;
            cameraY -= this.deltaY >> shift;
        }
    }

    /**
     * Each lower bound is applied before its upper bound, so when the map is smaller than the
     * screen the upper bound wins: a map width of 100 and a screen of 240 give cameraX -140.
     */
    private static void clampCamera(int minX, int maxX, int minY, int maxY) {
        if (cameraY < minY) {
            cameraY = minY;
        }
        if (cameraY > maxY - GameScreen.screenHeight) {
            cameraY = maxY - GameScreen.screenHeight;
        }
        if (cameraX < minX) {
            cameraX = minX;
        }
        if (cameraX > maxX - GameScreen.screenWidth) {
            cameraX = maxX - GameScreen.screenWidth;
        }
    }

    public static void applyCamera(ScaledGraphics g) {
        // Negated so that a world point at the camera position draws at the screen origin.
        g.translate(-cameraX, -cameraY);
    }
}
