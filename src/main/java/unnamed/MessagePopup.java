/*
 * Balloon overlay that shows wrapped text above a point for a number of frames. showMessage lays
 * out the box and adds the popup to GameCanvas.overlays. Each update counts one tick down and
 * removes the popup at zero. render draws the framed box, the tail image at the anchor and the
 * centred lines.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MessagePopup extends Overlay
{
    public static Image tailImage;
    public int ticksLeft;
    public int anchorX;
    public int anchorY;
    public int boxX;
    public int boxY;
    public int boxHeight;
    public int boxWidth;
    public String[] lines;
    
    static {
        tailImage = GameData.balloonTail;
    }
    
    public MessagePopup() {
        super();
        this.boxWidth = 60;
    }
    
    public final void showMessage(final int duration, final int x, final int y, final String text) {
        this.layout(duration, x, y, text);
        this.show();
    }
    
    private void layout(final int duration, final int x, final int y, final String text) {
        // Text wraps to 50 pixels (boxWidth 60 less 10). Each line adds 10 pixels, plus 4.
        this.lines = FontManager.wrapFont.wrapText(text, this.boxWidth - 10);
        this.boxHeight = 10 * this.lines.length + 4;
        this.anchorX = x - 2;
        this.anchorY = y - 4;
        // The box is centred on the anchor, with its bottom edge at the anchor.
        this.boxX = this.anchorX - this.boxWidth / 2;
        this.boxY = this.anchorY - this.boxHeight;
        // Slides the box to keep 10 pixels of margin on the left, then on the right. For x 20,
        // boxX starts at -12 and ends at 10. When the box is wider than the canvas less 20, the
        // right-hand rule wins.
        while (this.boxX < 10) {
            ++this.boxX;
        }
        while (this.boxX + this.boxWidth > GameCanvas.width - 10) {
            --this.boxX;
        }
        this.ticksLeft = duration;
    }
    
    public final void update() {
        // A duration of 0 or less never expires. For 3, the popup is removed on the third update.
        if (this.ticksLeft > 0 && --this.ticksLeft == 0) {
            GameCanvas.overlays.removeElement(this);
        }
    }
    
    public final void render(final ScaledGraphics ctGraphics) {
        ctGraphics.setColor(16711553);
        ctGraphics.fillRect(this.boxX - 5, this.boxY - 5, this.boxWidth + 10, this.boxHeight + 10);
        ctGraphics.setColor(0);
        ctGraphics.drawRect(this.boxX - 5, this.boxY - 5, this.boxWidth + 10, this.boxHeight + 10);
        ctGraphics.drawImage(MessagePopup.tailImage, this.anchorX, this.anchorY + 5, 0);
        // Lines are 10 pixels apart, matching the 10 per line added to boxHeight.
        int lineY = this.boxY + 2;
        for (int i = 0; i < this.lines.length; ++i) {
            FontManager.textFont.drawString(ctGraphics, this.lines[i], this.boxX + this.boxWidth / 2, lineY, 2);
            lineY += 10;
        }
    }
}
