package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

// Settings, the server-list download and the start of the game after loading
public final class GameConfig {
    public static String serverAddress;
    public static int rememberLogin = 1;
    // 0 full effects, 1 fewer, 2 fewest
    public static int performanceLevel;
    public static boolean skipLandDraw;
    public static EffectData clouds = new EffectData("clouds");
    public static Image levelIconsImage = GameCanvas.loadImage("/gui/level.png");
    public static Image lockImage = GameCanvas.loadImage("/gui/lock.png");

    // HTTP GET through an HttpConnection; null when the server can't be reached
    public static String fetch(String url) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            // A reply other than 200 gives null, the same as an unreachable server.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            return read(connection.openInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // the same list read straight from the URL's stream, for phones whose HttpConnection fails
    public static String fetchAlternate(String url) {
        try {
            return read(Connector.openInputStream(url));
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        try {
            // The body is read byte by byte to the end and decoded as UTF-8 only once it is
            // complete.
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    // the splash is over: the server choice comes next
    public static void showServerChoice() {
        GameCanvas.serverScreen.activate();
    }

    // before the download: what it fills starts empty
    public static void init() {
        SpriteCache.spriteRects = null;
        MapManager.mapFiles.removeAllElements();
    }

    // after loading: the saved data is read (the maps are asked for when none are saved) and the login screen opens
    public final void start() {
        byte[] maps = RecordStorage.loadRecord("mapFiles");
        // The saved map list is read only when none is loaded yet. When a list is saved but one is
        // already loaded, nothing is read and nothing is requested.
        if (MapManager.mapFiles.size() == 0 && maps != null) {
            MapManager.readMapFiles(new DataInputStream(new ByteArrayInputStream(maps)));
        } else if (maps == null) {
            ServerRequests.getInstance().requestMapFiles();
        }
        // The sprite rectangles are loaded only when image data was saved.
        if (RecordStorage.loadRecord("dataImage") != null) {
            SpriteCache.loadSpriteRects(null);
        }
        GameCanvas.loginScreen.activate();
    }
}
