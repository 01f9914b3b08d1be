/*
 * A startup screen that plays a short animation, then picks the game server. updateFrame counts
 * elapsed ticks up to 56. The first tick starts the game and begins the fade, during which render
 * plays a five-frame logo strip forward and then back. Once the strip has rewound and elapsed is
 * at least 50, the title text shows. At tick 55 the logo is released, the saved or default server
 * is applied and the server choice is shown.
 */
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
        screenWidth = GameCanvas.width;
        screenHeight= GameCanvas.height;
        firstTick = true;
        logo = GameCanvas.loadImage("/gui/lg.png");
    }

    @Override // GameScreen
    public final void render(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (!fading) {
            if (FontManager.textFont != null && this.elapsed >= 50) {
                FontManager.textFont.drawString(g, Localization.getTitle(), GameCanvas.width / 2, GameCanvas.height / 2, 2, FontManager.labelFont);
            }
        } else {
            // The logo sheet stacks 71×51 frames vertically, and frame picks the row; for example,
            // frame 3 starts at y 153.
            g.drawRegion(logo, 0, this.frame * 51, 71, 51, 0, GameCanvas.width / 2, GameCanvas.height / 2, 3);
        }
    }

    @Override // GameScreen
    public final void handleInput() {
        super.handleInput();
    }

    @Override // GameScreen
    public final void updateFrame() {
        // Ticks on which isBlinkPhase() is true are skipped entirely, so elapsed counts only the
        // other ticks.
        if (isBlinkPhase()) {
            return;
        }

        if (this.fading) {
            // Before tick 50 the strip advances and holds at frame 4. After that it steps back to
            // 0, which ends the fade and lets the title draw.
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
            GameCanvas.startGame();
            this.firstTick = false;
            this.fading = true;
        } else if (this.elapsed == 55) {
            this.elapsed = 56;
            this.logo = null;
            // A stored svselect of -1 means no saved choice, so the last listed server becomes the
            // default and is saved. If no server list loads, the method returns without showing
            // the choice, and with elapsed already at 56 this is not retried.
            if (RecordStorage.loadByte("svselect") == -1) {
                ServerSelectMenu.loadSavedServers();
                if (ServerSelectMenu.hosts == null) {
                    return;
                }
                ServerSelectMenu.selected = ServerSelectMenu.hosts.length - 1;
                MyMidlet.serverHost = ServerSelectMenu.hosts[ServerSelectMenu.selected];
                MyMidlet.serverPort = ServerSelectMenu.ports[ServerSelectMenu.selected];
                GameConfig.serverAddress = ServerSelectMenu.names[ServerSelectMenu.selected];
                RecordStorage.saveByte("svselect", ServerSelectMenu.selected);
            } else {
                // Otherwise, the saved index picks host, port and name from the loaded lists.
                ServerSelectMenu.loadSavedServers();
                ServerSelectMenu.selected = RecordStorage.loadByte("svselect");
                MyMidlet.serverHost = ServerSelectMenu.hosts[ServerSelectMenu.selected];
                MyMidlet.serverPort = ServerSelectMenu.ports[ServerSelectMenu.selected];
                GameConfig.serverAddress = ServerSelectMenu.names[ServerSelectMenu.selected];
            }
            GameConfig.showServerChoice();
            return;
        }

        if (this.elapsed < 56) {
            this.elapsed++;
        }
    }
}
