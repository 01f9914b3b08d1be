/*
 * Holds one line of at most 30 characters, which can be edited in two ways: onKey appends or
 * deletes characters from canvas key presses, while openInput hands the text to the phone's
 * TextBox and commandAction copies the edited result back. draw paints the box, masks passwords,
 * shows the hint when the field is empty and unfocused, and blinks a cursor timed by update.
 */
package unnamed;

import coreLG.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// A one-line text field drawn on the canvas; keys type into it, a tap opens the phone's text editor
public final class InputField implements ActionCallback, CommandListener {
    public int x;
    public int y;
    public int width;
    public int height;
    // 0 any text, 1 digits, 2 password
    public int inputMode;
    public String hint = "";
    public String text = "";
    public boolean isFocused;
    // the phone's editor is open
    public boolean visible;
    // deletes the last character
    public MenuItem command = new MenuItem("Xóa", this, 1, null);
    /**
     * Frame counter advanced by update; draw shows the cursor while blink / 5 is even, so the
     * cursor is on for 5 frames and off for 5.
     */
    private int blink;
    private TextBox box;

    public final void setText(String text) {
        this.text = text;
    }

    public final void onKey(int keyCode) {
        if (!this.isFocused) {
            return;
        }
        // Codes 8 and -8 delete the last character. Any other code from 32 up is appended while
        // the text is under 30 characters. Digit mode lets only '0' to '9' through, while password
        // mode accepts any code from 32 up.
        if (keyCode == 8 || keyCode == -8) {
            this.onAction(1, null);
        } else if (keyCode >= 32 && this.text.length() < 30 && (this.inputMode != 1 || keyCode >= '0' && keyCode <= '9')) {
            this.text += (char) keyCode;
        }
    }

    public final void onAction(int actionId, Object arg) {
        // Any action id deletes the last character, and an empty text stays empty.
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
    }

    public final void update() {
        this.blink++;
    }

    public final void openInput() {
        // The limit of 30 matches the cap that onKey keeps.
        this.box = new TextBox(this.hint, this.text, 30, this.inputMode == 1 ? TextField.NUMERIC : (this.inputMode == 2 ? TextField.PASSWORD : TextField.ANY));
        this.box.addCommand(new Command("OK", Command.OK, 1));
        this.box.setCommandListener(this);
        this.visible = true;
        GameCanvas.textInput = this;
        Display.getDisplay(MyMidlet.instance).setCurrent(this.box);
    }

    public final void commandAction(Command c, Displayable d) {
        // Only the OK command is added, so any command here copies the editor's text back and
        // returns the display to the canvas.
        this.text = this.box.getString();
        this.visible = false;
        Display.getDisplay(MyMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public final void draw(ScaledGraphics g) {
        g.setColor(this.isFocused ? 0xffffff : 0xd8d8d8);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0);
        g.drawRect(this.x, this.y, this.width, this.height);
        String shown = this.text;
        if (this.inputMode == 2) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += "*";
            }
        }
        if (shown.length() == 0 && !this.isFocused) {
            FontManager.infoFont.drawString(g, this.hint, this.x + 3, this.y + 1, 0);
        } else {
            FontManager.normalFont.drawString(g, shown, this.x + 3, this.y + 1, 0);
        }
        if (this.isFocused && this.blink / 5 % 2 == 0) {
            g.fillRect(this.x + 4 + FontManager.normalFont.getWidth(shown), this.y + 2, 1, this.height - 4);
        }
    }
}
