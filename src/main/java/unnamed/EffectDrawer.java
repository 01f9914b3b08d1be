/*
 * Draws an item's icon from the sprite cache, unflipped, at the given point.
 */
package unnamed;

// Draws an item icon
public final class EffectDrawer {
    public int iconId;

    public static void draw(ScaledGraphics g, int itemId, int x, int y) {
        SpriteCache.drawSprite(g, itemId, x, y, 0, 20);
    }
}
