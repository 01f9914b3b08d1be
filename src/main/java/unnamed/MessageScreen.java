package unnamed;

public final class MessageScreen extends ButtonScreen {
    public TextArea textArea;
    public String[] lines;
    public int bottomPad = 0;

    public MessageScreen() {
        bottomPad = GameCore.hasBottomBar ? 15 : 0;
        this.textArea = new TextArea();
        this.textArea.x = 20;
        this.textArea.y = GameCore.screenHeight - GameScreen.menuOffset - 48 - bottomPad;
        this.textArea.width = GameCore.screenWidth - 40;
        this.textArea.top = GameScreen.menuOffset + 2;
        this.textArea.enabled = true;
        this.rightCommand = this.textArea.command;
    }

    public final void show(String text, MenuItem centerCmd, MenuItem leftCmd, int scrollPos) {
        this.textArea.setText("");
        this.textArea.scrollPos = scrollPos;

        this.lines = Fonts.wrapFont.wrapText(text, GameCore.screenWidth - 40);

        this.middleCommand = centerCmd;
        this.leftCommand = leftCmd;

        this.leftCommand.label = Strings.getSelectLabel();
        this.middleCommand.label = "OK";
    }

    @Override // GameScreen
    public final void render(ScaledGraphics g) {
        int panelY = GameCore.screenHeight - 102 - bottomPad;
        int panelHeight = 69;

        GameScreen.drawPanelAt(8, panelY, GameCore.screenWidth - 16, panelHeight, g);

        int textY = GameCore.screenHeight - 35 - 50 - (this.lines.length >> 1) * Fonts.wrapFont.lineHeight;

        for (int i = 0; i < this.lines.length; i++) {
            Fonts.textFont.drawText(g, this.lines[i], GameCore.centerX, textY - bottomPad, 2);
            textY += Fonts.wrapFont.lineHeight;
        }

        this.textArea.render(g);

        super.render(g);
    }

    @Override // InputHandler
    public final void onKey(int key) {
        this.textArea.onKey(key);
        super.onKey(key);
    }

    @Override // GameScreen
    public final void handleInput() {
        this.textArea.update();
        super.handleInput();
    }

    @Override // GameScreen
    public final void update() {
        GameCore.currentScreen = this;
    }
}
