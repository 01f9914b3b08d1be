/*
 * Base for items drawn over the screen: show adds the item to GameCanvas.overlays.
 */
package unnamed;

public abstract class Overlay
{
    public abstract void render(final ScaledGraphics g);
    
    public void update() {
    }
    
    public void show() {
        GameCanvas.overlays.addElement(this);
    }
}
