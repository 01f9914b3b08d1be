package unnamed;

import coreLG.MyMidlet;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameScreen {
    private Image logo;
    public int frame = 0;
    public int elapsed = 0;
    public boolean fading;
    public boolean firstTick;

    public SplashScreen() {
        screenWidth = GameCore.screenWidth;
        screenHeight= GameCore.screenHeight;
        firstTick = true;
        logo = GameCore.loadImage("/gui/lg.png");
    }

    @Override // GameScreen
    public final void render(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (!fading) {
            if (Fonts.textFont != null && this.elapsed >= 50) {
                Fonts.textFont.drawText(g, Strings.getTitle(), GameCore.screenWidth / 2, GameCore.screenHeight / 2, 2, Fonts.labelFont);
            }
        } else {
            g.drawRegion(logo, 0, this.frame * 51, 71, 51, 0, GameCore.screenWidth / 2, GameCore.screenHeight / 2, 3);
        }
    }

    @Override // GameScreen
    public final void handleInput() {
        super.handleInput();
    }

    @Override // GameScreen
    public final void update() {
        if (isBlinkPhase()) {
            return;
        }

        if (this.fading) {
            if (this.elapsed < 50) {
                this.frame++;
                if (this.frame > 4) {
                    this.frame = 4;
                }
            } else {
                this.frame--;
                if (this.frame < 0) {
                    this.frame = 0;
                    this.fading = false;
                }
            }
        }

        if (this.firstTick) {
            GameCore.startGame();
            this.firstTick = false;
            this.fading = true;
        } else if (this.elapsed == 55) {
            this.elapsed = 56;
            this.logo = null;
            if (RecordStorage.loadByte("svselect") == -1) {
                ServerSelectMenu.loadSavedServers();
                ServerSelectMenu.selected = ServerSelectMenu.hosts.length - 1;
                MyMidlet.host = ServerSelectMenu.hosts[ServerSelectMenu.selected];
                MyMidlet.port = ServerSelectMenu.ports[ServerSelectMenu.selected];
                GameConfig.serverAddress = ServerSelectMenu.names[ServerSelectMenu.selected];
                RecordStorage.saveByte("svselect", ServerSelectMenu.selected);
            } else {
                ServerSelectMenu.loadSavedServers();
                ServerSelectMenu.selected = RecordStorage.loadByte("svselect");
                MyMidlet.host = ServerSelectMenu.hosts[ServerSelectMenu.selected];
                MyMidlet.port = ServerSelectMenu.ports[ServerSelectMenu.selected];
                GameConfig.serverAddress = ServerSelectMenu.names[ServerSelectMenu.selected];
            }
            GameConfig.applyServer();
            return;
        }

        if (this.elapsed < 56) {
            this.elapsed++;
        }
    }
}
