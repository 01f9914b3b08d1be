/*
 * A modal prompt. show wraps a message into lines and sets the commands. render draws a popup
 * panel with those lines centred above a single focused input field. Key presses and per-frame
 * updates go to the field before the base screen. The field's own command becomes the screen's
 * right command at construction. show must run before render, because lines stays null until then.
 */
package unnamed;

public final class MessageScreen extends GameScreen {
    public InputField textField;
    public String[] lines;
    public int bottomPad = 0;

    public MessageScreen() {
        // An extra 15 px lift on devices with a bottom bar; both the field and the panel use it.
        bottomPad = GameCanvas.hasBottomBar ? 15 : 0;
        this.textField = new InputField();
        this.textField.x = 20;
        // Puts the field one line height plus 48 px above the bottom edge, less the pad.
        this.textField.y = GameCanvas.height - GameScreen.lineHeight - 48 - bottomPad;
        this.textField.width = GameCanvas.width - 40;
        this.textField.height = GameScreen.lineHeight + 2;
        this.textField.isFocused = true;
        this.rightCommand = this.textField.command;
    }

    public final void show(String text, MenuItem centerCmd, MenuItem leftCmd, int inputMode) {
        this.textField.setText("");
        // Clears the field each time, so text from a previous prompt does not carry over.
        this.textField.inputMode = inputMode;

        this.lines = FontManager.wrapFont.wrapText(text, GameCanvas.width - 40);

        this.middleCommand = centerCmd;
        this.leftCommand = leftCmd;

        // Both command arguments must be non-null, because their labels are overwritten here.
        this.leftCommand.label = Localization.selectLabel();
        this.middleCommand.label = "OK";
    }

    @Override // GameScreen
    public final void render(ScaledGraphics g) {
        int panelY = GameCanvas.height - 102 - bottomPad;
        int panelHeight = 69;

        GameScreen.drawPopupAt(8, panelY, GameCanvas.width - 16, panelHeight, g);

        // Centres the text block about height − 85 by moving the start up by half the line count
        // in lines. For example, 4 lines of 12 px start 24 px higher.
        int textY = GameCanvas.height - 35 - 50 - (this.lines.length >> 1) * FontManager.wrapFont.lineHeight;

        for (int i = 0; i < this.lines.length; i++) {
            // bottomPad is subtracted at draw time, not folded into textY.
            FontManager.textFont.drawString(g, this.lines[i], GameCanvas.width / 2, textY - bottomPad, 2);
            textY += FontManager.wrapFont.lineHeight;
        }

        this.textField.draw(g);

        super.render(g);
    }

    @Override // GameScreen
    public final void onKey(int key) {
        this.textField.onKey(key);
        super.onKey(key);
    }

    @Override // GameScreen
    public final void handleInput() {
        this.textField.update();
        super.handleInput();
    }

    @Override // GameScreen
    public final void activate() {
        super.activate();
    }
}
