/*
 * Wraps an image stored at slot index of SpriteCache.smallSprites. Draw and expire advance two
 * counters, and expire uses the gap between them to release that cache slot.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimatedImage
{
    public Image image;
    public int index;
    public int generation;
    public int age;
    
    public AnimatedImage(final Image image, final int index) {
        super();
        this.image = image;
        this.index = index;
        this.generation = 0;
        this.age = 0;
    }
    
    public final void draw(final ScaledGraphics g, final int transform, final float x, final float y, final int anchor) {
        g.drawRegion(this.image, 0, 0, ScaledGraphics.getScaledWidth(this.image), ScaledGraphics.getScaledHeight(this.image), transform, x, y, anchor);
        // Only a draw that falls on a frame number divisible by 400 bumps generation and syncs age
        // to it. Draws on other frames leave both counters unchanged.
        if (GameCanvas.frameCount % 400 == 0) {
            ++this.generation;
            this.age = this.generation;
        }
    }
    
    // Drops the cached sprite once it has gone unused for more than one generation
    public final void expire() {
        ++this.age;
        // After a sync at generation 3, the first expire makes age 4 (gap 1, slot kept). The
        // second makes age 5 (gap 2) and nulls the slot, while this object still holds the image.
        if (this.age - this.generation > 1) {
            SpriteCache.smallSprites[this.index] = null;
        }
    }
}
