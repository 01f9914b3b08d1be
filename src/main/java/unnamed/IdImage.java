/*
 * Pairs an integer id with an image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IdImage {
    public int id;
    public Image image;

    public IdImage(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
