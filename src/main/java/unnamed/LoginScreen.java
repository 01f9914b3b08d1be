/*
 * Collects a user name and password in two input fields plus a remember checkbox, prefilling them
 * from the phone's record store. The left command (action 1) shows a wait dialog and either sends
 * the login at once over a running connection or opens one first; MessageHandler.onConnected then
 * calls sendLogin while this screen is current. handleInput moves focus with keys or taps and
 * toggles GameConfig.rememberLogin. render draws the checkbox at the same offset below the
 * password field that the tap test uses, so the two must change together.
 */
package unnamed;

import coreLG.MyMidlet;

// User name, password and the remember option; Login sends them to the server
public final class LoginScreen extends GameScreen implements ActionCallback {
    public InputField usernameField = new InputField();
    public InputField passwordField = new InputField();
    // a login is saved on this phone
    public boolean hasSavedLogin;
    // backing out of the login quits the game instead of going to the server choice
    public boolean quitOnBack;
    // 0 user name, 1 password, 2 remember
    public int focus;

    public LoginScreen() {
        InputField[] fields = {this.usernameField, this.passwordField};
        for (int i = 0; i < 2; i++) {
            fields[i].x = 30;
            // The fields stack around the middle: with a height of 320 and a lineHeight of 16, the
            // user name sits at y 140 and the password at y 170.
            fields[i].y = GameCanvas.height / 2 - 20 + i * (GameScreen.lineHeight + 14);
            fields[i].width = GameCanvas.width - 60;
            fields[i].height = GameScreen.lineHeight + 2;
        }
        this.usernameField.hint = Localization.userLabel();
        this.passwordField.hint = Localization.passwordLabel();
        this.passwordField.inputMode = 2;
        String user = RecordStorage.loadString("armyUser");
        String pass = RecordStorage.loadString("armyPass");
        // Only a non-empty saved user name counts as a saved login; a missing password then
        // becomes an empty string.
        this.hasSavedLogin = user != null && user.length() > 0;
        if (this.hasSavedLogin) {
            this.usernameField.setText(user);
            this.passwordField.setText(pass == null ? "" : pass);
        }
        this.leftCommand = new MenuItem(Localization.loginLabel(), this, 1, null);
        this.rightCommand = new MenuItem(Localization.exitLabel(), this, 2, null);
        // Focus starts on the user name.
        this.resetForm();
    }

    public final void resetForm() {
        this.focus = 0;
        this.usernameField.isFocused = true;
        this.passwordField.isFocused = false;
    }

    private void setFocus(int focus) {
        // Adding 3 before the modulo wraps both ways: -1 becomes 2 (the checkbox) and 3 becomes 0.
        this.focus = (focus + 3) % 3;
        this.usernameField.isFocused = this.focus == 0;
        this.passwordField.isFocused = this.focus == 1;
    }

    public final void onAction(int actionId, Object arg) {
        if (actionId == 1) {
            GameCanvas.showWaitDialog(Localization.pleaseWait());
            // Over a running connection the login goes out now; otherwise the connection is opened
            // and onConnected sends it.
            if (NetworkConnection.getInstance().running) {
                this.sendLogin();
            } else {
                NetworkConnection.getInstance().connect(MyMidlet.serverHost, MyMidlet.serverPort);
            }
        }
        if (actionId == 2) {
            ActionHandler.getInstance().confirmExit();
        }
    }

    // after a logout the connection is closed: it is opened again and the login sent once it is up
    public final void sendLogin() {
        // The user name is trimmed and the password is sent as typed.
        ServerRequests.getInstance().login(this.usernameField.text.trim(), this.passwordField.text, "3.0.0", (byte) 0);
    }

    public final void onKey(int keyCode) {
        // With focus 2 on the checkbox, typed keys are ignored.
        if (this.focus < 2) {
            (this.focus == 0 ? this.usernameField : this.passwordField).onKey(keyCode);
        }
    }

    public final void handleInput() {
        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8]) {
            this.setFocus(this.focus + (GameCanvas.keyPressed[2] ? -1 : 1));
            // Both flags are cleared so the same press is not handled again.
            GameCanvas.keyPressed[2] = GameCanvas.keyPressed[8] = false;
        }
        if (this.focus == 2 && GameCanvas.keyPressed[5]) {
            GameCanvas.keyPressed[5] = false;
            // Subtracting from 1 flips rememberLogin between 0 and 1.
            GameConfig.rememberLogin = 1 - GameConfig.rememberLogin;
        }
        if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
            for (int i = 0; i < 3; i++) {
                InputField field = i == 0 ? this.usernameField : this.passwordField;
                // Row 2 reuses the password field's box, shifted down by its height plus 8, which
                // is where render draws the checkbox.
                if (GameCanvas.isPointerIn(field.x, field.y + (i == 2 ? field.height + 8 : 0), field.width, field.height)) {
                    this.setFocus(i);
                    if (i == 2) {
                        GameConfig.rememberLogin = 1 - GameConfig.rememberLogin;
                    } else {
                        field.openInput();
                    }
                }
            }
        }
        super.handleInput();
    }

    public final void updateFrame() {
        this.usernameField.update();
        this.passwordField.update();
        Camera.cameraX++;
    }

    public final void render(ScaledGraphics g) {
        Background.drawBackground(g);
        g.drawImage(GameData.titleImage, GameCanvas.width / 2, GameCanvas.height / 2 - 60, 3);
        this.usernameField.draw(g);
        this.passwordField.draw(g);
        int y = this.passwordField.y + this.passwordField.height + 8;
        g.setColor(this.focus == 2 ? 0xffdb49 : 0xffffff);
        g.fillRect(30, y + 2, 10, 10);
        g.setColor(0);
        g.drawRect(30, y + 2, 10, 10);
        if (GameConfig.rememberLogin == 1) {
            g.fillRect(32, y + 4, 7, 7);
        }
        FontManager.textFont.drawString(g, Localization.rememberLabel(), 46, y, 0);
        super.render(g);
    }
}
