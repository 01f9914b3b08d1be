/*
 * A vertical column of animated tiles covering the screen height, each cycling through frames 0 to
 * 2 of a sprite sheet. drawStripe stacks the tiles upward from the bottom of the view. tick
 * advances every tile on every second frame, and removes the stripe from BulletShooter.tornados
 * once turnsLeft goes negative.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ScrollingStripe {
    public RotatableSprite sprite;
    public int x;
    public int turnsLeft;
    public int tileSize;
    public int[] frames;
    public int tileCount;
    public static Image image = Effect3.locXoayImage;

    public ScrollingStripe(int x, int y, int turns) {
        this.sprite = null;
        this.tileSize = 20;
        new Random();
        // The stripe is drawn 10 px left of the given x.
        this.x = x - 10;
        this.turnsLeft = turns;
        // Enough 20 px tiles to cover the height, plus two; for example, a height of 320 gives 18.
        this.tileCount = GameCanvas.height / this.tileSize + 2;
        this.frames = new int[this.tileCount];
        this.sprite = new RotatableSprite(image, 40, 32);
        for (y = 0; y < this.tileCount; y++) {
            // Starting frames repeat 0, 1, 2 down the stripe, so neighbouring tiles differ.
            this.frames[y] = y % 3;
        }
    }

    public final void drawStripe(ScaledGraphics g) {
        if (this.sprite != null) {
            for (int i = 0; i < this.tileCount; i++) {
                // Tile i sits i×20 px above the screen bottom, shifted by Camera.cameraY.
                this.sprite.draw(this.frames[i], this.x, GameCanvas.height + Camera.cameraY - (i * this.tileSize), 0, 3, g);
            }
        }
    }

    public final void tick() {
        // Removal does not end this tick, so the frames still advance once more.
        if (this.turnsLeft < 0) {
            BulletShooter.tornados.removeElement(this);
        }
        if (GameCanvas.frameCount % 2 == 0) {
            for (int i = 0; i < this.tileCount; i++) {
                frames[i]++;
                if (frames[i] > 2) {
                    frames[i] = 0;
                }
            }
        }
    }
}
