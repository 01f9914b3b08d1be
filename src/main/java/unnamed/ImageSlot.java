/*
 * Holds an Image together with an integer id, both given to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageSlot {
    public Image image;
    public int id;

    public ImageSlot(Image image, int id) {
        this.image = image;
        this.id = id;
    }
}
