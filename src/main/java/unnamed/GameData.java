package unnamed;

import coreLG.MyMidlet;

import javax.microedition.lcdui.Image;

// The match screen; its statics hold the match state and the images the screens share
public final class GameData extends GameScreen implements ActionCallback {
    public static Image titleImage = GameCanvas.loadImage("/gui/title.png");
    public static Image effectImage = GameCanvas.loadImage("/eff/maybay.png");
    public static Image balloonTail = GameCanvas.loadImage("/gui/tail.png");
    public static Image pressedHighlight = GameCanvas.loadImage("/gui/press.png");
    public static Image groupIconImage = GameCanvas.loadImage("/gui/group.png");
    public static Image itemIconImage = GameCanvas.loadImage("/gui/zoneicon.png");
    public static Image groundTile = GameCanvas.loadImage("/gui/ground.png");
    public static Image pointerImage = GameCanvas.loadImage("/gui/pointer.png");
    public static Image bannerImage = GameCanvas.loadImage("/gui/banner.png");
    public static Image[] badgeImages = {GameCanvas.loadImage("/gui/badge0.png"), GameCanvas.loadImage("/gui/badge1.png")};
    public static Image progressBgImage = GameCanvas.loadImage("/gui/progress0.png");
    public static Image progressFgImage = GameCanvas.loadImage("/gui/progress1.png");
    public static int progressBgWidth = 10;
    public static int progressBgHeight = 8;
    public static int progressFgWidth = 10;
    public static int progressFgHeight = 8;
    // the last touch on the match screen, -100 for none
    public static int touchX = -100;
    public static int touchY = -100;

    public static NamedValue[] items;
    public static Camera camera = new Camera();
    public static MapManager terrain = new MapManager();
    public static SmokeManager smokeManager = new SmokeManager();
    public static EffectData effects = new EffectData("effect2");
    public static BulletShooter shooter = new BulletShooter();
    public static PlayerManager playerManager = new PlayerManager();
    // the local player's slot
    public static byte myIndex;
    public static boolean showOnlyMe;
    public static String errorText = "";
    public static boolean paused;
    // the lands of the map are still loading: no turn requests go out
    public static boolean busy;
    // the camera goes back to the active player after a shot (the bomber turns it off)
    public static boolean autoFocus = true;
    public static int wind;

    // a bar of image pieces filled to percent of len
    public static void drawSprite(Image image, int w, int h, int x, int y, int len, float percent, ScaledGraphics g) {
        // Example: len 100 and percent 45 give 45 filled pixels. With w 10 that is four whole
        // pieces and one 5 pixels wide.
        int filled = (int) (len * percent / 100);
        for (int i = 0; i < filled; i += w) {
            g.drawRegion(image, 0, 0, Math.min(w, filled - i), h, 0, x + i, y, 0);
        }
    }

    // n random points around (x, y): [0] the xs, [1] the ys
    public static int[][] scatterPoints(int x, int y, int n) {
        int[][] points = new int[2][n];
        for (int i = 0; i < n; i++) {
            // The ys spread 30 above the point but much less below it, while the xs spread to both
            // sides.
            points[0][i] = x + CollisionUtil.random(-30, 31);
            points[1][i] = y + CollisionUtil.random(-30, 11);
        }
        return points;
    }

    // every land of the map has its image: the match starts
    public static void onLandsReady() {
        // The match screen opens only while in a match, and only when silent loading is off.
        if (MyMidlet.inGame && !Prefs.silentLoad) {
            GameCanvas.closeDialog();
            GameCanvas.playScreen.activate();
        }
    }

    public GameData() {
        this.leftCommand = new MenuItem(Localization.bulletLabel(), this, 1, null);
    }

    // the server starts the match: the map and what cannot be dug on it, who plays where, the explosives, the bullets
    public static void startMatch(int mapId, int turnSeconds, short[] emptyLands, int[] ids, short[] xs, short[] ys, short[] clouds, short[] guns) {
        MyMidlet.inGame = true;
        busy = true;
        errorText = "";
        paused = false;
        wind = 0;
        Boss.defeated = false;
        Boss.shooting = false;
        Boss.actionLocked = false;
        GameCanvas.turnEnded = false;
        // The position arrays are made once and kept for later matches.
        if (PlayerManager.posX == null) {
            PlayerManager.allocateArrays();
        }
        short[] targets = new short[ids.length];
        for (int i = 0; i < ids.length; i++) {
            targets[i] = -1;
            // An id of -1 marks an empty slot.
            if (ids[i] == -1) {
                PlayerManager.players[i] = null;
            } else if (PlayerManager.players[i] == null || PlayerManager.players[i].playerId != ids[i]) {
                PlayerManager.players[i] = new Boss();
                PlayerManager.players[i].playerId = ids[i];
            }
            if (PlayerManager.players[i] != null) {
                // Teams alternate by slot: even slots are team 0, odd slots team 1.
                PlayerManager.players[i].team = i % 2;
            }
        }
        playerManager.updatePositions(xs, ys, targets, xs);
        myIndex = (byte) PlayerManager.indexOfId(MyMidlet.currentPlayer.playerId);
        MapManager.emptyLandIds = emptyLands;
        MapManager.maps.removeAllElements();
        effects.removeAllElements();
        smokeManager.smokes.removeAllElements();
        shooter = new BulletShooter();
        BulletShooter.clearTornados();
        BulletShooter.lasers.removeAllElements();
        BulletShooter.blocked = false;
        BulletShooter.charging = false;
        BulletShooter.flashing = false;
        GameConfig.clouds.removeAllElements();
        // Clouds arrive in groups of three, and a short group at the end is ignored. Length 7
        // gives two clouds.
        for (int i = 0; i + 2 < clouds.length; i += 3) {
            GameConfig.clouds.addElement(new Cloud(clouds[i], clouds[i + 1], clouds[i + 2]));
        }
        Gun.guns.removeAllElements();
        // Guns arrive in pairs, and an odd last value is ignored.
        for (int i = 0; i + 1 < guns.length; i += 2) {
            Gun.guns.addElement(new Gun(guns[i], null, (byte) guns[i + 1]));
        }
        Gun.selected = 0;
        // The label is set after the guns are filled and the selection is reset to 0.
        GameCanvas.playScreen.showBullet();
        GameCanvas.countdown.startValue = turnSeconds;
        GameCanvas.countdown.stop();
        if (MapManager.getMapInfo(mapId) == null) {
            // a map this client has not downloaded: it sits the match out
            errorText = Localization.mapMissing();
            GameCanvas.showMessage(errorText);
            // busy is still true at this point, so no turn requests go out.
            return;
        }
        GameCanvas.showWaitDialog(Localization.loadingMap());
        terrain.loadMap(mapId);
    }

    // the server passes the turn; a shot still shown on the match screen is waited for (its end, or each 10 s over
    // the turn's time, wakes this)
    public static void nextTurn(byte slot, int x, int y, int newWind) {
        synchronized (Lock.monitor) {
            // The condition is checked only once, so one notifyAll from updateFrame lets this
            // continue. Once the turn ended and the timer has reached 10, that notify has already
            // been sent, so no wait is made.
            if (GameCanvas.playScreen.isActive() && (BulletShooter.active || GameCanvas.turnEnded && GameCanvas.turnTimer < 10)) {
                try {
                    Lock.monitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        GameCanvas.turnEnded = false;
        // the server has gone on: the last shot's end needs no more sync
        Boss.shooting = false;
        Boss.actionLocked = false;
        BulletShooter.blocked = false;
        autoFocus = true;
        wind = newWind;
        Boss last = PlayerManager.getActivePlayer();
        if (last != null && !last.needsFall) {
            // a player whose time ran out without a shot is done
            last.busy = false;
        }
        PlayerManager.clearPausedFlags();
        PlayerManager.setNextPlayer(slot, x, y);
        // The new player is marked to fall.
        PlayerManager.players[slot].needsFall = true;
    }

    // a player fired: the server's paths of its bullets
    public static void onFire(byte side, byte pattern, byte dir, byte shotCount, byte kind, int id, short[][] xs, short[][] ys, short[][] damageA, short[][] damageB) {
        Boss player = PlayerManager.players[side];
        if (player != null) {
            player.busy = false;
            // The player faces 2 when the first path ends left of it, otherwise 0.
            player.facing = xs[0][xs[0].length - 1] < player.posX ? 2 : 0;
            // The shot starts from the shooter's position. With no player in the slot, the
            // previous position is kept.
            shooter.posX = player.posX;
            shooter.posY = player.posY;
        }
        Boss.shooting = true;
        shooter.configure(dir, side, pattern, xs, ys, shotCount, kind, damageA, damageB, id);
    }

    // the match is over: back to the room
    public static void endMatch(String text) {
        MyMidlet.inGame = false;
        busy = true;
        GameCanvas.countdown.stop();
        GameCanvas.roomScreen.returnFromMatch();
        GameCanvas.showMessage(text);
    }

    // the bullet the left command changes to
    private void showBullet() {
        this.leftCommand.label = Gun.guns.size() == 0 ? Localization.bulletLabel() : Localization.bulletLabel() + " " + Gun.selectedBullet();
    }

    public final void onAction(int actionId, Object arg) {
        if (actionId == 1 && Gun.guns.size() > 0) {
            // The selection wraps around: with 3 guns, 2 goes to 0.
            Gun.selected = (Gun.selected + 1) % Gun.guns.size();
            this.showBullet();
        }
    }

    public final void activate() {
        super.activate();
        // Once the map is marked loaded and busy is cleared, turn requests may go out.
        MapManager.mapLoaded = true;
        busy = false;
        GameCanvas.state = GameCanvas.STATE_PLAY;
        MapData info = MapManager.getMapInfo(terrain.mapId);
        if (info != null) {
            Background.loadBackground(info.bgId);
        }
    }

    // a chat line over the player who sent it
    public final void showChat(int playerId, String text) {
        Boss player = PlayerManager.findPlayerById(playerId);
        if (player != null) {
            // The line is placed 45 above the player, in screen coordinates.
            new MessagePopup().showMessage(90, player.posX - Camera.cameraX, player.posY - 45 - Camera.cameraY, text);
        }
    }

    public final void updateFrame() {
        camera.update();
        MapManager.updateLands();
        // The local player is updated only on its own turn and only when its slot is filled.
        if (PlayerManager.isLocalActive() && PlayerManager.players[myIndex] != null) {
            PlayerManager.updateLocal();
        }
        playerManager.updateAll();
        shooter.update();
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((Effect2) effects.elementAt(i)).update();
        }
        smokeManager.updateSmokes();
        for (int i = GameConfig.clouds.size() - 1; i >= 0; i--) {
            ((Cloud) GameConfig.clouds.elementAt(i)).update();
        }
        for (int i = GameCanvas.effects.size() - 1; i >= 0; i--) {
            ((Effect) GameCanvas.effects.elementAt(i)).update();
        }
        GameCanvas.countdown.tick();
        // The turn is ended only when the time has run out, no shot is in flight, and the turn has
        // not already ended.
        if (GameCanvas.countdown.active && GameCanvas.countdown.remaining <= 0 && !Boss.shooting && !GameCanvas.turnEnded) {
            // the time is up: the local player's turn ends
            GameCanvas.countdown.finish();
        }
        // The test reads the counter before the increment, so it fires once, on the step from 10
        // to 11. The counter keeps rising after that.
        if (GameCanvas.turnEnded && GameCanvas.turnTimer++ == 10) {
            // half a second after the shot: the camera goes back to the player whose turn it is, unless the shot
            // turned the focus off, and the turn change waiting for the shot goes on
            if (autoFocus) {
                camera.setFollowId(PlayerManager.activePlayer);
            }
            synchronized (Lock.monitor) {
                Lock.monitor.notifyAll();
            }
        }
    }

    public final void render(ScaledGraphics g) {
        Background.drawBackground(g);
        // These effects are drawn before the camera is applied, so they are in screen space.
        // Everything after that is in world space.
        for (int i = 0; i < GameCanvas.effects.size(); i++) {
            ((Effect) GameCanvas.effects.elementAt(i)).draw(g);
        }
        Camera.applyCamera(g);
        MapManager.drawLands(g);
        for (int i = 0; i < GameConfig.clouds.size(); i++) {
            ((Cloud) GameConfig.clouds.elementAt(i)).draw(g);
        }
        PlayerManager.renderPlayers(g);
        shooter.draw(g);
        for (int i = 0; i < effects.size(); i++) {
            ((Effect2) effects.elementAt(i)).draw(g);
        }
        smokeManager.drawSmokes(g);
        PlayerManager.renderIndicators(g);
        GameCanvas.countdown.draw(g);
        // The screen's own parts are drawn last, on top of the match.
        super.render(g);
    }
}
