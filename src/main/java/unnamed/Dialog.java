/*
 * Holds the wrapped text and three commands of a message box. setContent or setText fills it, and
 * activate clears the key state and makes it visible. While it is visible, GameCanvas sends input
 * to handleInput and paints render over everything else. The OK made by setText calls back to
 * GameCanvas, whose onAction closes the dialog.
 */
package unnamed;

// The modal message box over the current screen, with up to three commands
public final class Dialog {
    public MenuItem leftCommand;
    public MenuItem middleCommand;
    public MenuItem rightCommand;
    public String[] lines;
    public boolean visible;

    public final void setContent(String text, MenuItem left, MenuItem middle, MenuItem right) {
        // Wrapped 50 narrower than the screen, leaving room for the popup's 10-pixel margins and
        // its border.
        this.lines = FontManager.textFont.wrapText(text, GameCanvas.width - 50);
        this.leftCommand = left;
        this.middleCommand = middle;
        this.rightCommand = right;
    }

    // a message with an OK that closes it
    public final void setText(String text) {
        this.setContent(text, null, new MenuItem(Localization.okLabel(), GameCanvas.instance, 1, null), null);
    }

    public final void activate() {
        GameScreen.clearKeyState();
        this.visible = true;
    }

    public final void handleInput() {
        MenuItem[] commands = {this.leftCommand, this.middleCommand, this.rightCommand};
        // Left soft key, fire and right soft key, in the same order as the left, middle and right
        // commands.
        int[] keys = {12, 5, 13};
        for (int i = 0; i < 3; i++) {
            if (commands[i] != null && (GameCanvas.keyPressed[keys[i]] || GameScreen.isCommandPressed(commands[i]))) {
                // The press is consumed before the command runs, so a command that opens another
                // dialog does not see the same key again; only the first matching command acts in
                // a frame.
                GameCanvas.keyPressed[keys[i]] = false;
                GameCanvas.pointerPressed = false;
                GameScreen.pressedButton = -1;
                commands[i].activate();
                return;
            }
        }
    }

    public final void render(ScaledGraphics g) {
        int lineHeight = FontManager.textFont.lineHeight;
        // Height rounded up to a multiple of 22: three lines of height 13 give 39 + 44 = 83, and
        // (83 + 21) / 22 * 22 = 88.
        int h = (this.lines.length * lineHeight + 44 + 21) / 22 * 22;
        int y = (GameCanvas.height - h) / 2;
        GameScreen.drawPopup(g, 10, y, GameCanvas.width - 20, h);
        // Centres the text block vertically inside the popup.
        int textY = y + (h - this.lines.length * lineHeight) / 2;
        for (int i = 0; i < this.lines.length; i++) {
            FontManager.textFont.drawString(g, this.lines[i], GameCanvas.width / 2, textY + i * lineHeight, 2);
        }
        CommandBar.draw(g, this.leftCommand, this.middleCommand, this.rightCommand);
    }
}
