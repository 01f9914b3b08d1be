/*
 * Holds six stat icons, loaded once when the class is first used from /gui/stat0.png through
 * /gui/stat5.png, and draws framed boxes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PaintUtil {
    public static Image[] statIcons = new Image[6];

    static {
        for (int i = 0; i < statIcons.length; i++) {
            statIcons[i] = GameCanvas.loadImage("/gui/stat" + i + ".png");
        }
    }

    // a filled box with a dark border; rounded draws its corners round
    public static void drawBox(ScaledGraphics g, int x, int y, int w, int h, int color, boolean rounded) {
        g.setColor(0x203040);
        if (rounded) {
            g.fillRoundRect(x, y, w, h, 8, 8);
            g.setColor(color);
            // The inner fill is inset one pixel on each side, which leaves a one-pixel dark
            // border.
            g.fillRoundRect(x + 1, y + 1, w - 2, h - 2, 8, 8);
        } else {
            g.fillRect(x, y, w, h);
            g.setColor(color);
            g.fillRect(x + 1, y + 1, w - 2, h - 2);
        }
    }
}
