package unnamed;

public abstract class Overlay
{
    public abstract void render(final ScaledGraphics p0);
    
    public void update() {
    }
    
    public void show() {
        GameCanvas.overlays.addElement(this);
    }
}
