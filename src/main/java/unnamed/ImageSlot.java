package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageSlot {
    public Image image;
    public int delay;

    public ImageSlot(Image image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
