package unnamed;

import coreLG.MyMidlet;

import javax.microedition.lcdui.Image;

// The match screen; its statics hold the match state and the images the screens share
public final class GameData extends GameScreen {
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
    public static SmokeManager map = new SmokeManager();
    public static EffectData effects = new EffectData("effect2");
    public static BulletShooter shooter = new BulletShooter();
    public static PlayerManager playerManager = new PlayerManager();
    // the local player's slot
    public static byte myIndex;
    public static boolean showOnlyMe;
    public static String errorText = "";
    public static boolean paused;
    public static boolean busy;
    public static boolean autoFocus = true;
    public static int wind;

    // a bar of image pieces filled to percent of len
    public static void drawSprite(Image image, int w, int h, int x, int y, int len, float percent, ScaledGraphics g) {
        int filled = (int) (len * percent / 100);
        for (int i = 0; i < filled; i += w) {
            g.drawRegion(image, 0, 0, Math.min(w, filled - i), h, 0, x + i, y, 0);
        }
    }

    // n random points around (x, y): [0] the xs, [1] the ys
    public static int[][] scatterPoints(int x, int y, int n) {
        int[][] points = new int[2][n];
        for (int i = 0; i < n; i++) {
            points[0][i] = x + CollisionUtil.random(-30, 31);
            points[1][i] = y + CollisionUtil.random(-30, 11);
        }
        return points;
    }

    // every land of the map has its image: the match starts
    public static void onLandsReady() {
        if (MyMidlet.inGame && !Prefs.silentLoad) {
            GameCanvas.closeDialog();
            GameCanvas.playScreen.activate();
        }
    }

    public final void activate() {
        super.activate();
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
            new MessagePopup().showMessage(90, player.posX - Camera.cameraX, player.posY - 45 - Camera.cameraY, text);
        }
    }

    public final void onShow() {
        camera.update();
        MapManager.updateLands();
        if (PlayerManager.isLocalActive() && PlayerManager.players[myIndex] != null) {
            PlayerManager.updateLocal();
        }
        playerManager.updateAll();
        shooter.update();
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((Effect2) effects.elementAt(i)).update();
        }
        map.updateSmokes();
        for (int i = GameConfig.clouds.size() - 1; i >= 0; i--) {
            ((Cloud) GameConfig.clouds.elementAt(i)).update();
        }
        for (int i = GameCanvas.effects.size() - 1; i >= 0; i--) {
            ((Effect) GameCanvas.effects.elementAt(i)).update();
        }
        GameCanvas.countdown.tick();
    }

    public final void render(ScaledGraphics g) {
        Background.drawBackground(g);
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
        map.drawSmokes(g);
        PlayerManager.renderIndicators(g);
        GameCanvas.countdown.draw(g);
        super.render(g);
    }
}
