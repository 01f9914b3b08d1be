package unnamed;

import coreLG.MyMidlet;

import java.io.DataInputStream;
import java.io.IOException;

// Listens to the connection and hands each message from the server to the code that uses it
public final class MessageHandler implements Lock {

    /**
     * Client info always goes first; then either the login screen's pending login or
     * ServerSelectMenu.connectSelected for any other screen.
     */
    public final void onConnected() {
        ServerRequests.getInstance().sendClientInfo();
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            GameCanvas.loginScreen.sendLogin();
        } else {
            ServerSelectMenu.connectSelected();
        }
    }

    public final void onConnectFailed() {
        GameCanvas.serverScreen.activate();
        GameCanvas.showMessage(Localization.connectFailed());
    }

    public final void onConnectionLost() {
        // Cleared so that a later room message (readRoom) may open the room screen again.
        MyMidlet.inGame = false;
        GameCanvas.serverScreen.activate();
        if (GameCanvas.chatScreen.isOpen) {
            GameCanvas.chatScreen.close();
        }
        GameCanvas.showMessage(Localization.connectionLost());
    }

    public final void onMessage(Packet packet) {
        try {
            // An IOException, for example a message shorter than its format, is printed, the rest
            // of that message is dropped and the handler returns normally.
            this.read(packet.type, packet.reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void read(byte type, DataInputStream in) throws IOException {
        // Each case must read exactly the fields the server writes, in that order; a missing or
        // extra read shifts every later field of the message.
        switch (type) {
            case 1:
                this.readLogin(in);
                break;
            case -99:
                this.readCharacter(in);
                break;
            case -54:
                this.readDownload(in, true);
                break;
            case -55:
                this.readDownload(in, false);
                break;
            case -28:
                this.readZones(in);
                break;
            case 7:
                this.readBoards(in);
                break;
            case 8:
                GameCanvas.showMessage(in.readUTF());
                break;
            // -- social messages: chat, friends, alerts, popups
            case 18:
                this.readChatLine(in);
                break;
            case 17:
                this.readChatList(in);
                break;
            case 54:
                this.readFriends(in);
                break;
            case 60:
                // Java evaluates arguments left to right, so the UTF is read before the int,
                // matching the wire order.
                ActionHandler.getInstance().onPlayerChat(in.readUTF(), in.readInt());
                break;
            case 61:
                // Here the order is reversed: int first, then UTF.
                ActionHandler.getInstance().onPlayerLeft(in.readInt(), in.readUTF());
                break;
            case 62:
                ActionHandler.getInstance().showMessage(in.readUTF());
                break;
            case 63:
                ActionHandler.getInstance().showAlert(in.readUTF());
                break;
            case 64:
                ActionHandler.getInstance().onNetworkError(in.readInt());
                break;
            case 65:
                // Reads text, url, then kind, in argument order.
                ActionHandler.getInstance().askUpdate(in.readUTF(), in.readUTF(), in.readByte());
                break;
            case 66:
                ActionHandler.getInstance().askDownload(in.readUTF());
                break;
            case 67:
                ActionHandler.getInstance().sendLink(in.readUTF());
                break;
            case 68:
                this.readPopup(in);
                break;
            case 69:
                ActionHandler.getInstance().onReadyChanged(in.readInt(), in.readBoolean());
                break;
            case 70:
                ActionHandler.getInstance().onPlayerState(in.readInt(), in.readByte());
                break;
            case 71:
                ActionHandler.getInstance().sendSms(in.readUTF(), in.readUTF());
                break;
            // -- match messages: room, map, players, turns, moves, fire
            case 10:
                this.readRoom(in);
                break;
            case 20:
                this.readMatchStart(in);
                break;
            case 126:
                this.readLandImage(in);
                break;
            case 24:
                GameData.nextTurn(in.readByte(), in.readShort(), in.readShort(), in.readByte());
                break;
            case 21:
                PlayerManager.movePlayer(in.readByte(), in.readShort(), in.readShort());
                break;
            case 53:
                PlayerManager.setNextPosition(in.readByte(), in.readShort(), in.readShort());
                break;
            case 22:
                this.readFire(in);
                break;
            case 25:
                GameData.endMatch(in.readUTF());
                break;
            // -- icon and effect messages
            case -41:
                this.readIcon(in);
                break;
            case -120:
                this.readEffectData(in);
                break;
            case -121:
                this.readEffect(in);
                break;
            default:
                // The body of an unknown message is left unread and the message is ignored.
                System.out.println("unknown message " + type);
        }
    }

    // byte 0 logged in, 1 a new account without a character, 2 refused (then the reason)
    private void readLogin(DataInputStream in) throws IOException {
        byte result = in.readByte();
        // A refusal returns before any player is created, so currentPlayer keeps its previous
        // value.
        if (result == 2) {
            GameCanvas.showMessage(in.readUTF());
            return;
        }
        // A fresh player replaces the old one on every successful login.
        MyMidlet.currentPlayer = new Boss();
        MyMidlet.currentPlayer.playerId = in.readInt();
        MyMidlet.currentPlayer.name = in.readUTF();
        GameCanvas.closeDialog();
        // Credentials are saved before hasSavedLogin is updated from the remember option.
        ActionHandler.getInstance().saveCredentials();
        GameCanvas.loginScreen.hasSavedLogin = GameConfig.rememberLogin == 1;
        // Only result 1, an account without a character, opens ClothingShop; result 0 just closes
        // the dialog.
        if (result == 1) {
            new ClothingShop().activate();
        }
    }

    // byte 0 the character was made (the zone list follows), else the reason it was not
    private void readCharacter(DataInputStream in) throws IOException {
        byte result = in.readByte();
        String text = in.readUTF();
        if (result != 0) {
            GameCanvas.showMessage(text);
            return;
        }
        // On success the text is taken as the character's name.
        MyMidlet.currentPlayer.name = text;
        GameCanvas.closeDialog();
    }

    // the download: -54 the icon table of the big images, -55 the map files; each is half of the progress
    private void readDownload(DataInputStream in, boolean icons) throws IOException {
        byte[] data = Packet.readByteArray(in);
        if (icons) {
            RecordStorage.saveRecord("dataImage", data);
            SpriteCache.loadSpriteRects(data);
            LoadingScreen.resourcesReady = true;
        } else {
            RecordStorage.saveRecord("mapFiles", data);
            MapManager.mapFiles.removeAllElements();
            MapManager.readMapFiles(new DataInputStream(new java.io.ByteArrayInputStream(data)));
            LoadingScreen.dataReady = true;
        }
        // While the loading screen is not waiting, the data is still saved and parsed, but
        // progress and the start step are skipped.
        if (!LoadingScreen.waiting) {
            return;
        }
        // Each half adds 50, so both halves together give 100.
        LoadingScreen.progress += 50;
        // The start step runs only once both halves are in, whichever arrives first.
        if (LoadingScreen.resourcesReady && LoadingScreen.dataReady) {
            LoadingScreen.waiting = false;
            LoadingScreen.started = true;
            RecordStorage.saveByte("vcBig", 1);
            SpriteCache.loadBigImages();
            Background.loadBackground(6);
            GameCanvas.loadingScreen.middleCommand = GameCanvas.loadingScreen.playButton;
        }
    }

    // short n, then n rows: byte id, byte serverId, byte groupId, UTF title, UTF subtitle, UTF population, int count
    private void readZones(DataInputStream in) throws IOException {
        EffectData items = new EffectData("zones");
        // The count is a signed short, so there are at most 32767 rows; zero or negative reads
        // none.
        int n = in.readShort();
        for (int i = 0; i < n; i++) {
            ZoneItem zone = new ZoneItem();
            zone.id = in.readByte();
            zone.serverId = in.readByte();
            zone.groupId = in.readByte();
            zone.title = in.readUTF();
            zone.subtitle = in.readUTF();
            zone.population = in.readUTF();
            zone.count = in.readInt();
            items.addElement(zone);
        }
        // The dialog is closed only after the whole list has been read.
        GameCanvas.closeDialog();
        GameCanvas.zoneScreen.items = items;
        GameCanvas.zoneScreen.activate();
    }

    // byte zone, byte n, then n boards: byte id, UTF title, byte minLevel, byte maxLevel, boolean locked, byte status, int population
    private void readBoards(DataInputStream in) throws IOException {
        byte zone = in.readByte();
        EffectData boards = new EffectData("boards");
        // The board count is a signed byte, so there are at most 127 boards.
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            ZoneInfo board = new ZoneInfo();
            board.id = in.readByte();
            board.title = in.readUTF();
            board.minLevel = in.readByte();
            board.maxLevel = in.readByte();
            board.locked = in.readBoolean();
            board.status = in.readByte();
            board.population = in.readInt();
            boards.addElement(board);
        }
        GameCanvas.closeDialog();
        ItemListScreen.setItems(boards);
        GameCanvas.menuScreen.worldId = zone;
        GameCanvas.menuScreen.activate();
    }

    // ---- social
    // read in place in read(): 60 chat over a player in the room or match (UTF text, int playerId); 61 a player
    // left (int playerId, UTF message); 62 message, 63 alert (UTF text); 64 a request to confirm (int value);
    // 65 update prompt (UTF text, UTF url, byte kind); 66 download prompt (UTF url); 67 link (UTF text);
    // 69 ready state (int playerId, boolean ready); 70 player state (int playerId, byte state);
    // 71 SMS purchase (UTF text, UTF number)

    private static TextEntry readTextEntry(DataInputStream in) throws IOException {
        TextEntry entry = new TextEntry();
        entry.id = in.readInt();
        entry.title = in.readUTF();
        entry.text = in.readUTF();
        return entry;
    }

    // 18 world chat line: int id (-1 a system line), UTF sender, UTF text
    private void readChatLine(DataInputStream in) throws IOException {
        TextEntry entry = readTextEntry(in);
        ActionHandler.getInstance().onChatMessage(entry);
        // System lines (id -1) never raise the unread mark, and neither does any line while the
        // chat screen is open.
        if (entry.id != -1 && !GameCanvas.chatScreen.isOpen) {
            GameCanvas.chatScreen.showUnread();
        }
    }

    // 17 chat list: byte n, then n lines (int id, UTF title, UTF text)
    private void readChatList(DataInputStream in) throws IOException {
        EffectData list = new EffectData("chat");
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            list.addElement(readTextEntry(in));
        }
        ActionHandler.getInstance().onChatList(list);
    }

    // 54 friend search result: byte n, then n players (int id, UTF name)
    private void readFriends(DataInputStream in) throws IOException {
        EffectData list = new EffectData("friends");
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            ItemSlot slot = new ItemSlot();
            slot.id = in.readInt();
            slot.name = in.readUTF();
            list.addElement(slot);
        }
        ActionHandler.getInstance().onFriendList(list);
    }

    // 68 popup: UTF text, short ticks, UTF url (empty: no link)
    private void readPopup(DataInputStream in) throws IOException {
        String text = in.readUTF();
        int ticks = in.readShort();
        String url = in.readUTF();
        // An empty url means a plain popup without a link button.
        if (url.length() == 0) {
            Popup.show(text, ticks);
        } else {
            Popup.showLink(text, ticks, url);
        }
    }

    // ---- match
    // read in place in read(): 24 next turn (byte slot, short x, short y, byte wind); 21 another player walks
    // (byte slot, short x, short y); 53 another player's place after a fall or at its turn (byte slot, short x,
    // short y); 25 the match is over (UTF text)

    // 10 the board's room, to each of its players at every change: byte zone, byte board, byte mode, byte playerLimit,
    // int ownerId, byte n, then n seats: byte slot, int playerId, UTF name, boolean ready,
    // 6 shorts of look (hair, pants, hat, shirt, weapon, shoes)
    private void readRoom(DataInputStream in) throws IOException {
        byte zone = in.readByte();
        byte board = in.readByte();
        int mode = in.readByte();
        int limit = in.readByte();
        int owner = in.readInt();
        // Mode 7 sizes the seats by playerLimit, and every other mode uses 8; each seat's slot
        // byte must be below that length, and seats that are not sent stay null.
        Boss[] seats = new Boss[mode == 7 ? limit : 8];
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            Boss player = new Boss();
            player.index = in.readByte();
            player.playerId = in.readInt();
            player.name = in.readUTF();
            player.ready = in.readBoolean();
            player.hairId = in.readShort();
            player.pantsId = in.readShort();
            player.hatId = in.readShort();
            player.shirtId = in.readShort();
            player.weaponId = in.readShort();
            player.shoesId = in.readShort();
            seats[player.index] = player;
        }
        GameCanvas.roomScreen.setRoom(zone, board, mode, limit, owner, seats);
        // The room screen is only updated while a match runs or while it is already showing;
        // otherwise the dialog is closed and the room screen opened.
        if (!MyMidlet.inGame && !GameCanvas.roomScreen.isActive()) {
            GameCanvas.closeDialog();
            GameCanvas.roomScreen.activate();
        }
    }

    // 20 the match starts: byte mapId, short turn seconds, byte n + n short land ids that cannot be dug,
    // byte slots, then per slot int playerId (-1 empty), short x, short y; byte n + n explosives (byte kind, short x,
    // short y); byte n + n bullets the player may fire (short id, byte tier)
    private void readMatchStart(DataInputStream in) throws IOException {
        int mapId = in.readByte();
        int seconds = in.readShort();
        // Each count in this message is a signed byte, so each list holds at most 127 entries.
        short[] empty = new short[in.readByte()];
        for (int i = 0; i < empty.length; i++) {
            empty[i] = in.readShort();
        }
        int slots = in.readByte();
        int[] ids = new int[slots];
        short[] xs = new short[slots];
        short[] ys = new short[slots];
        for (int i = 0; i < slots; i++) {
            ids[i] = in.readInt();
            xs[i] = in.readShort();
            ys[i] = in.readShort();
        }
        // Stored as flat triples of kind, x and y; 2 explosives give 6 entries, with the byte kind
        // widened into the short array.
        short[] clouds = new short[in.readByte() * 3];
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = i % 3 == 0 ? in.readByte() : in.readShort();
        }
        // Stored as flat pairs of id and tier; 3 bullets give 6 entries.
        short[] guns = new short[in.readByte() * 2];
        for (int i = 0; i < guns.length; i++) {
            guns[i] = i % 2 == 0 ? in.readShort() : in.readByte();
        }
        GameData.startMatch(mapId, seconds, empty, ids, xs, ys, clouds, guns);
    }

    // 126 a land's image (the answer to requestMaterialIcon): short land id, int length + opaque PNG
    private void readLandImage(DataInputStream in) throws IOException {
        short id = in.readShort();
        byte[] png = Packet.readByteArray(in);
        // The bytes are decoded to an Image here; onLandImage receives the image, not the PNG.
        GameData.terrain.onLandImage(id, javax.microedition.lcdui.Image.createImage(png, 0, png.length));
    }

    // 22 a shot: byte side, byte pattern, byte dir, byte volleys, byte kind, int id, byte n paths, then each path:
    // short n + n short x + n short y, byte m + m short damageA + m short damageB
    private void readFire(DataInputStream in) throws IOException {
        byte side = in.readByte();
        byte pattern = in.readByte();
        byte dir = in.readByte();
        byte volleys = in.readByte();
        byte kind = in.readByte();
        int id = in.readInt();
        int n = in.readByte();
        short[][] xs = new short[n][];
        short[][] ys = new short[n][];
        short[][] damageA = new short[n][];
        short[][] damageB = new short[n][];
        for (int i = 0; i < n; i++) {
            // A path sends all of its x values first and then all of its y values, not as pairs;
            // ys takes the same length as xs.
            xs[i] = new short[in.readShort()];
            ys[i] = new short[xs[i].length];
            for (int j = 0; j < xs[i].length; j++) {
                xs[i][j] = in.readShort();
            }
            for (int j = 0; j < ys[i].length; j++) {
                ys[i][j] = in.readShort();
            }
            // The damage count is a byte; damageB has the same length as damageA and follows after
            // all of damageA.
            damageA[i] = new short[in.readByte()];
            damageB[i] = new short[damageA[i].length];
            for (int j = 0; j < damageA[i].length; j++) {
                damageA[i][j] = in.readShort();
            }
            for (int j = 0; j < damageB[i].length; j++) {
                damageB[i][j] = in.readShort();
            }
        }
        GameData.onFire(side, pattern, dir, volleys, kind, id, xs, ys, damageA, damageB);
    }

    // ---- icons and effects

    // -41 (large): short icon id, int length + PNG of the icon at the client's scale (the answer to requestIcon)
    private void readIcon(DataInputStream in) throws IOException {
        short id = in.readShort();
        // The PNG bytes are passed on without being decoded.
        SpriteCache.onIconReceived(id, Packet.readByteArray(in));
    }

    // -120 (large): short effect id, int length + its data (SpriteData.readData's format),
    // int length + PNG of its sheet at the client's scale (the answer to requestBullet)
    private void readEffectData(DataInputStream in) throws IOException {
        short id = in.readShort();
        byte[] data = Packet.readByteArray(in);
        // Both arrays use the same int-length framing; the data comes before the sheet PNG on the
        // wire.
        Effect.onDataReceived(id, data, Packet.readByteArray(in));
    }

    // -121: short effect id, short x, short y, byte speed, byte loops (-1 forever), short period (-1 once);
    // an effect placed on the match screen
    private void readEffect(DataInputStream in) throws IOException {
        // Constructor arguments are evaluated left to right, which fixes the read order as id, x,
        // y, speed, loops, period; reordering the parameters means reordering the reads.
        GameCanvas.effects.addElement(new Effect(in.readShort(), in.readShort(), in.readShort(), in.readByte(), in.readByte(), in.readShort()));
    }
}
