/*
 * Screen with one text field for a player name, centred vertically. Its left command sends a
 * non-empty name to the server, and its right command returns to the options screen. Keys go to
 * the field, and a tap inside the field's box opens its input.
 */
package unnamed;

// Friend search: a name is sent to the server, which answers with the players it found
public final class SearchScreen extends GameScreen implements ActionCallback {
    public InputField nameField = new InputField();

    public SearchScreen() {
        this.nameField.x = 20;
        // The field has a 20 px margin on each side, and its top sits 10 px above the vertical
        // middle.
        this.nameField.y = GameCanvas.height / 2 - 10;
        this.nameField.width = GameCanvas.width - 40;
        this.nameField.height = GameScreen.lineHeight + 2;
        this.nameField.hint = "Tên người chơi";
        this.nameField.isFocused = true;
        this.leftCommand = new MenuItem("Tìm", this, 1, null);
        this.rightCommand = new MenuItem(Localization.back(), this, 2, null);
    }

    public final void onAction(int actionId, Object arg) {
        // An empty name sends nothing and leaves the screen as it is.
        if (actionId == 1 && this.nameField.text.length() > 0) {
            ServerRequests.getInstance().sendNameQuery(this.nameField.text);
        }
        if (actionId == 2) {
            GameCanvas.optionsScreen.activate();
        }
    }

    public final void onKey(int keyCode) {
        this.nameField.onKey(keyCode);
    }

    public final void updateFrame() {
        this.nameField.update();
        OptionsScreen.update();
        // A tap counts only when the pressed and released flags are both set and the pointer lies
        // inside the field's box.
        if (GameCanvas.pointerReleased && GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.nameField.x, this.nameField.y, this.nameField.width, this.nameField.height)) {
            this.nameField.openInput();
        }
    }

    public final void render(ScaledGraphics g) {
        OptionsScreen.drawBackground(g);
        FontManager.titleFont.drawString(g, "Tìm bạn", GameCanvas.width / 2, this.nameField.y - 30, 2);
        this.nameField.draw(g);
        super.render(g);
    }
}
