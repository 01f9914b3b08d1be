package unnamed;

import java.util.Vector;

// A chat: its lines (TextEntry) and a field to write in
public final class ChatScreen extends GameScreen implements ActionCallback {
    public Vector messages = new Vector();
    public int unreadCount;
    public boolean isOpen;
    public String[] lines = new String[0];
    public InputField field = new InputField();
    private GameScreen returnScreen;
    private CountBadge badge;

    public ChatScreen() {
        this.field.x = 5;
        // The input field sits just above the command bar.
        this.field.y = GameCanvas.height - CommandBar.height - GameScreen.lineHeight - 6;
        this.field.width = GameCanvas.width - 10;
        this.field.height = GameScreen.lineHeight + 2;
        this.field.isFocused = true;
        // Action 1 sends the field's text, action 2 closes the chat.
        this.leftCommand = new MenuItem("Gửi", this, 1, null);
        this.rightCommand = new MenuItem(Localization.closeLabel(), this, 2, null);
    }

    // a list of lines from the server replaces the chat
    public final void setList(EffectData list) {
        // Replaces the chat; nothing is appended.
        this.messages.removeAllElements();
        for (int i = 0; i < list.size(); i++) {
            // The elements must be TextEntry, as refresh casts them.
            this.messages.addElement(list.elementAt(i));
        }
        this.refresh();
    }

    public final void refresh() {
        Vector all = new Vector();
        for (int i = 0; i < this.messages.size(); i++) {
            TextEntry entry = (TextEntry) this.messages.elementAt(i);
            // An entry with empty text shows its title alone.
            String[] wrapped = FontManager.textFont.wrapText(entry.text.length() == 0 ? entry.title : entry.title + ": " + entry.text, GameCanvas.width - 10);
            for (int j = 0; j < wrapped.length; j++) {
                all.addElement(wrapped[j]);
            }
        }
        this.lines = new String[all.size()];
        all.copyInto(this.lines);
    }

    // lines that came while the chat was closed show as a count at the top right until it is opened
    public final void showUnread() {
        if (this.badge == null) {
            this.badge = new CountBadge();
        }
        this.badge.value = this.unreadCount;
        // The badge is shown once; later calls only update its count.
        if (!GameCanvas.overlays.contains(this.badge)) {
            this.badge.show();
        }
    }

    public final void activate() {
        GameCanvas.overlays.removeElement(this.badge);
        // The return screen is taken only on the first open, so activating again while open cannot
        // make the chat its own return screen.
        if (!this.isOpen) {
            this.returnScreen = GameCanvas.currentScreen;
        }
        this.isOpen = true;
        this.unreadCount = 0;
        this.refresh();
        super.activate();
    }

    public final void close() {
        this.isOpen = false;
        this.unreadCount = 0;
        // Goes back only if the chat is on screen and was opened before.
        if (this.returnScreen != null && this.isActive()) {
            this.returnScreen.activate();
        }
    }

    public final void onAction(int actionId, Object arg) {
        // Empty text is not sent; the field is emptied after sending.
        if (actionId == 1 && this.field.text.length() > 0) {
            ServerRequests.getInstance().sendText(this.field.text);
            this.field.setText("");
        }
        if (actionId == 2) {
            this.close();
        }
    }

    public final void onKey(int keyCode) {
        this.field.onKey(keyCode);
    }

    public final void updateFrame() {
        this.field.update();
        // A tap inside the field opens text input.
        if (GameCanvas.pointerReleased && GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.field.x, this.field.y, this.field.width, this.field.height)) {
            this.field.openInput();
        }
    }

    public final void render(ScaledGraphics g) {
        g.setColor(0x24496d);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        int lineHeight = FontManager.textFont.lineHeight;
        // Shows the newest lines that fit above the field: with field.y 200 and lineHeight 13, the
        // last 15.
        int shown = (this.field.y - 4) / lineHeight;
        int first = Math.max(0, this.lines.length - shown);
        for (int i = first; i < this.lines.length; i++) {
            FontManager.textFont.drawString(g, this.lines[i], 5, 2 + (i - first) * lineHeight, 0);
        }
        this.field.draw(g);
        super.render(g);
    }
}
