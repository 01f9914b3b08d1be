/*
 * Builds and shows the list of game servers, lets the player pick one by keys or touch, and starts
 * the connection. Entries live in the parallel static arrays names, hosts, ports and types, which
 * share one index. They are filled either from a saved record or by fetching and parsing a
 * comma-separated list, which is then saved and reported to GameCanvas. render draws the rows and
 * handleInput moves selected. onAction or connectSelected copy the chosen host and port into
 * MyMidlet.
 */
package unnamed;

import coreLG.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerSelectMenu extends GameScreen implements ActionCallback {

    public static String[]         names;
    public static String[]         hosts;
    public static short[]          ports;
    public static boolean          paused;

    public static String           serverListUrl = "http://servers.example/srvip/";

    /**
     * Index into the parallel arrays. Key input wraps it at both ends, while touch input clamps it
     * to the list.
     */
    public static int              selected;
    public static boolean          sonyEricsson;

    private static byte[]          types;
    private static boolean         closeBeta;

    /**
     * Set to 1 while the pointer is over the list in touch mode, otherwise -1. In touch mode
     * render highlights the selected row only when it is 1.
     */
    public int hoverIndex = -1;

    public ServerSelectMenu() {
        // The presence of this system property switches loadServerList to prefer the fetch result
        // whenever it exists.
        ServerSelectMenu.sonyEricsson = System.getProperty("com.sonyericsson.imei") != null;
        // The middle soft command sends command 1000 to onAction on this screen.
        middleCommand = new MenuItem(Localization.selectLabel(), this, 1000, null);
    }


    /**
     * Fetches the list two ways and picks one. If only one source answers, that text is parsed. If
     * both answer, the longer text is parsed. If neither answers, an error message is shown and
     * the arrays keep their previous contents.
     */
    private static void loadServerList() {
        String httpList = GameConfig.fetch(serverListUrl);
        String streamList = GameConfig.fetchAlternate(serverListUrl);
        if (httpList == null && streamList == null) {
            GameCanvas.showMessage(Localization.serverListError());
        } else {
            if (ServerSelectMenu.sonyEricsson && httpList != null) {
                ServerSelectMenu.parseServerList(httpList);
                return;
            }
            if (httpList == null && streamList != null) {
                // A single-source reply shorter than 20 characters, including an empty one, is
                // replaced by one default entry.
                if (streamList.equals("") || streamList.length() < 20) {
                    streamList = "Close Beta:203.0.113.10:19150:0";
                }
                ServerSelectMenu.parseServerList(streamList);
            }
            if (httpList != null && streamList == null) {
                if (httpList.equals("") || httpList.length() < 20) {
                    httpList = "Close Beta:203.0.113.10:19150:0";
                }
                ServerSelectMenu.parseServerList(httpList);
            }
            // Reached with one list null only after the other was parsed above; returning here
            // stops a second parse.
            if (httpList == null || streamList == null) {
                return;
            }
            // When both texts have equal length, the fetchAlternate text is used.
            if (httpList.length() > streamList.length()) {
                ServerSelectMenu.parseServerList(httpList);
            } else {
                ServerSelectMenu.parseServerList(streamList);
            }
        }
    }

    private static void parseServerList(String list) {
        final String[] entries = CollisionUtil.split(list.trim(), ",", 0);
        ServerSelectMenu.closeBeta = entries[entries.length - 1].equals("0");
        ServerSelectMenu.names = new String[entries.length];
        ServerSelectMenu.hosts = new String[entries.length];
        ServerSelectMenu.ports = new short[entries.length];
        ServerSelectMenu.types = new byte[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // name:host:port:type
            final String[] parts = CollisionUtil.split(entries[i].trim(), ":", 0);
            ServerSelectMenu.names[i] = parts[0];
            ServerSelectMenu.hosts[i] = parts[1];
            ServerSelectMenu.ports[i] = Short.parseShort(parts[2]);
            ServerSelectMenu.types[i] = Byte.parseByte(parts[3].trim());
        }
        // Saving first lets loadSavedServers read this record later instead of fetching again.
        ServerSelectMenu.saveServerList();
        GameCanvas.onServerListLoaded();
    }

    public final void render(final ScaledGraphics scaledGraphics) {
        Camera.cameraX++;
        // Until LoadingScreen.started is set, the screen is cleared to black in place of the
        // background.
        if (!LoadingScreen.started) {
            scaledGraphics.setColor(0);
            scaledGraphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        } else {
            Background.drawBackground(scaledGraphics);
        }
        scaledGraphics.drawImage(GameData.titleImage, GameCanvas.width / 2, GameCanvas.height / 2 - 50, 3);
        if (ServerSelectMenu.names != null) {
            FontManager.titleFont.drawString(scaledGraphics, Localization.chooseServerText(), GameCanvas.width / 2, GameCanvas.height / 2, 2, FontManager.normalFont);
            // Rows are spaced 35 pixels apart, starting 35 below the screen centre. Each row draws
            // a plate image and then the name 5 pixels higher.
            for (int i = 0; i < ServerSelectMenu.names.length; i++) {
                scaledGraphics.drawImage(GameScreen.normalBackground0, GameCanvas.width / 2, GameCanvas.height / 2 + i * 35 + 35, 3);
                FontManager.normalFont.drawString(scaledGraphics, ServerSelectMenu.names[i], GameCanvas.width / 2, GameCanvas.height / 2 + i * 35 + 30, 2);

                // With keys, the selected row is redrawn with the highlight plate. In touch mode
                // this happens only while the pointer hovers over the list.
                if (!GameCanvas.touchMode) {
                    if (i == ServerSelectMenu.selected) {
                        scaledGraphics.drawImage(GameScreen.normalBackground1, GameCanvas.width / 2, GameCanvas.height / 2 + i * 35 + 35, 3);
                        FontManager.normalFont.drawString(scaledGraphics, ServerSelectMenu.names[ServerSelectMenu.selected], GameCanvas.width / 2, GameCanvas.height / 2 + ServerSelectMenu.selected * 35 + 30, 2);
                    }
                } else if (hoverIndex == 1 && i == ServerSelectMenu.selected) {
                    scaledGraphics.drawImage(GameScreen.normalBackground1, GameCanvas.width / 2, GameCanvas.height / 2 + ServerSelectMenu.selected * 35 + 35, 3);
                    FontManager.normalFont.drawString(scaledGraphics, ServerSelectMenu.names[ServerSelectMenu.selected], GameCanvas.width / 2, GameCanvas.height / 2 + ServerSelectMenu.selected * 35 + 30, 2);
                }
            }
        }
    }

    public final void updateFrame() {
        super.updateFrame();
    }

    public final void handleInput() {
        // While paused, no input is handled at all, including the base-class input.
        if (ServerSelectMenu.paused) {
            return;
        }
        if (ServerSelectMenu.names != null) {
            // Key 8 moves down and key 2 moves up. Each flag is cleared after use so one press
            // moves exactly one row.
            if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                ServerSelectMenu.selected++;
                if (ServerSelectMenu.selected > ServerSelectMenu.names.length - 1) {
                    ServerSelectMenu.selected = 0;
                }
            } else if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                ServerSelectMenu.selected--;
                if (ServerSelectMenu.selected < 0) {
                    ServerSelectMenu.selected = ServerSelectMenu.names.length - 1;
                }
            }
            hoverIndex = -1;
            // The touch area is 100 pixels wide around the centre, starts 25 pixels below the
            // middle and is 50 pixels tall per entry. The row is (pointerY - top) / 35, clamped to
            // the list; for example, 100 pixels below the top gives row 2.
            if (GameCanvas.touchMode
                    && GameCanvas.isPointerIn(GameCanvas.width / 2 - 50, GameCanvas.height / 2 + 25, 100, ServerSelectMenu.names.length * 50)) {

                hoverIndex = 1;
                ServerSelectMenu.selected = (GameCanvas.pointerY - (GameCanvas.height / 2 + 25)) / 35;

                if (ServerSelectMenu.selected < 0) {
                    ServerSelectMenu.selected = 0;
                }
                if (ServerSelectMenu.selected > ServerSelectMenu.names.length - 1) {
                    ServerSelectMenu.selected = ServerSelectMenu.names.length - 1;
                }
                // A tap, pressed and released over the list, acts the same as the middle command.
                if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    onAction(1000, null);
                }
            }

        }
        super.handleInput();
    }

    /**
     * The record layout is closeBeta as a boolean and the count as one byte. Then, for each entry,
     * come name and host as modified UTF-8, the port as a short and the type as a byte.
     * loadSavedServers reads the same order, so the two methods must change together. A one-byte
     * count reads back correctly only below 128.
     */
    private static void saveServerList() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeBoolean(ServerSelectMenu.closeBeta);
            dataOutputStream.writeByte(ServerSelectMenu.names.length);
            for (int i = 0; i < ServerSelectMenu.names.length; i++) {
                dataOutputStream.writeUTF(ServerSelectMenu.names[i]);
                dataOutputStream.writeUTF(ServerSelectMenu.hosts[i]);
                dataOutputStream.writeShort(ServerSelectMenu.ports[i]);
                dataOutputStream.writeByte(ServerSelectMenu.types[i]);
            }
            RecordStorage.saveRecord("NRlink", byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the saved record when it exists and otherwise fetches a fresh list. The saved path does
     * not call GameCanvas.onServerListLoaded; a fetched list reaches it through parseServerList.
     */
    public static void loadSavedServers() {
        final byte[] data;
        if ((data = RecordStorage.loadRecord("NRlink")) == null) {
            loadServerList();
            return;
        }
        final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
        try {
            ServerSelectMenu.closeBeta = dataInputStream.readBoolean();
            final byte count;
            ServerSelectMenu.names = new String[count = dataInputStream.readByte()];
            ServerSelectMenu.hosts = new String[count];
            ServerSelectMenu.ports = new short[count];
            ServerSelectMenu.types = new byte[count];
            for (int i = 0; i < count; i++) {
                ServerSelectMenu.names[i] = dataInputStream.readUTF();
                ServerSelectMenu.hosts[i] = dataInputStream.readUTF();
                ServerSelectMenu.ports[i] = dataInputStream.readShort();
                ServerSelectMenu.types[i] = dataInputStream.readByte();
            }
            dataInputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();

        }
    }

    public final void activate() {
        ServerSelectMenu.paused = false;

        GameCanvas.closeDialog();
        // When the stored vcBig byte is positive or the scale is 1, loading is marked as started
        // and background 6 is loaded.
        if (RecordStorage.loadByte("vcBig") > 0 || ScaledGraphics.scale == 1) {
            LoadingScreen.started = true;
            Background.loadBackground(6);
        }

        super.activate();

        NetworkConnection.getInstance().close();
    }

    public static void connectSelected() {

        // Uses the same vcBig-or-scale-1 test as activate to decide whether big images are loaded
        // and the loading screen is marked as started.
        if (RecordStorage.loadByte("vcBig") > 0 || ScaledGraphics.scale == 1) {
            SpriteCache.loadBigImages();
            LoadingScreen.started = true;
        } else {
            LoadingScreen.started = false;
        }

        // Stores the chosen index under the key svselect. The loading screen below is created once
        // and reused on later calls.
        RecordStorage.saveByte("svselect", ServerSelectMenu.selected);
        MyMidlet.serverHost = ServerSelectMenu.hosts[ServerSelectMenu.selected];
        MyMidlet.serverPort = ServerSelectMenu.ports[ServerSelectMenu.selected];

        CollisionUtil.log(new StringBuffer(String.valueOf(MyMidlet.serverHost)).append(":").append(MyMidlet.serverPort).append(":").append("link").toString());
        if (GameCanvas.loadingScreen == null) {
            GameCanvas.loadingScreen = new LoadingScreen();
        }
        GameCanvas.loadingScreen.activate();
    }

    public final void onAction(final int command, final Object param) {
        // Assumes the lists are loaded. It connects unless the connection already reports running,
        // and any command other than 1000 is ignored.
        if (command == 1000) {
            MyMidlet.serverHost = ServerSelectMenu.hosts[ServerSelectMenu.selected];
            MyMidlet.serverPort = ServerSelectMenu.ports[ServerSelectMenu.selected];
            if (!NetworkConnection.getInstance().running) {
                NetworkConnection.getInstance().connect(MyMidlet.serverHost, MyMidlet.serverPort);
            }
        }
    }
}
