/*
 * Builds a five-entry menu list once and shows it whenever the screen is activated or the middle
 * command (action 6) is chosen. Each entry calls onAction with its id: 1 shows a wait dialog and
 * sends a server action, 2 and 3 open the search and chat screens, and 4 and 5 ask to confirm a
 * server change or exit. The static drawing and update helpers are also called by RoomScreen, so
 * the room shares this scrolling backdrop.
 */
package unnamed;

// The main menu outside the boards, over the animated backdrop the lists share
public final class OptionsScreen extends GameScreen implements ActionCallback {
    private final EffectData items = new EffectData("options");

    public OptionsScreen() {
        this.items.addElement(new MenuItem("Chơi", this, 1, null));
        this.items.addElement(new MenuItem("Tìm bạn", this, 2, null));
        this.items.addElement(new MenuItem("Chat", this, 3, null));
        this.items.addElement(new MenuItem("Đổi server", this, 4, null));
        this.items.addElement(new MenuItem(Localization.exitLabel(), this, 5, null));
        this.middleCommand = new MenuItem("Menu", this, 6, null);
    }

    public static void drawBackground(ScaledGraphics g) {
        Background.drawBackground(g);
    }

    public static void drawOverlay(ScaledGraphics g) {
        // Anchor 3 (HCENTER | VCENTER) centres the title on a point 48 pixels in from the right
        // edge.
        g.drawImage(GameData.titleImage, GameCanvas.width - 48, GameCanvas.height / 2, 3);
    }

    // the backdrop scrolls
    public static void update() {
        Camera.cameraX++;
    }

    public final void activate() {
        super.activate();
        GameCanvas.showMenu(this.items);
    }

    public final void updateFrame() {
        update();
    }

    public final void render(ScaledGraphics g) {
        drawBackground(g);
        drawOverlay(g);
        super.render(g);
    }

    public final void onAction(int actionId, Object arg) {
        if (actionId == 1) {
            GameCanvas.showWaitDialog(Localization.pleaseWait());
            ServerRequests.getInstance().sendAction((byte) 0, (byte) -1, null);
        }
        if (actionId == 2) {
            GameCanvas.searchScreen.activate();
        }
        if (actionId == 3) {
            GameCanvas.chatScreen.activate();
        }
        if (actionId == 4) {
            ActionHandler.getInstance().confirmServerChange();
        }
        if (actionId == 5) {
            ActionHandler.getInstance().confirmExit();
        }
        if (actionId == 6) {
            GameCanvas.showMenu(this.items);
        }
    }
}
