/*
 * Draws a badge fixed to the canvas's top-right corner, showing an icon and the current value.
 * render first cancels any translation and resets the clip to the full canvas, so earlier drawing
 * state cannot move it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CountBadge extends Overlay {

    public static Image[] icons;
    public int value;

    public CountBadge() {
        // The icon array is static, shared by all badges and refilled from GameData each time one
        // is built.
        if (CountBadge.icons == null) {
            CountBadge.icons = new Image[2];
        }
        CountBadge.icons[0] = GameData.badgeImages[0];
        CountBadge.icons[1] = GameData.badgeImages[1];
    }

    public final void render(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0xd9e1f1);
        g.fillRoundRect(GameCanvas.width - 60, 5, 34, 20, 6, 6);
        g.setColor(0x4772d5);
        g.fillRect(GameCanvas.width - 60 + 2, 7, 30, 16);
        g.drawImage(CountBadge.icons[0], GameCanvas.width - 60 + 4, 9, 0);
        FontManager.selectedFont.drawString(g, new StringBuffer().append(this.value).toString(),
                GameCanvas.width - 60 + 28, 9, 2);
    }
}
