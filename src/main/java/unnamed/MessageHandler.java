package unnamed;

import coreLG.MyMidlet;

import java.io.DataInputStream;
import java.io.IOException;

// Listens to the connection and hands each message from the server to the code that uses it
public final class MessageHandler implements Lock {

    public final void onConnected() {
        ServerRequests.getInstance().sendClientInfo();
        ServerSelectMenu.connectSelected();
    }

    public final void onConnectFailed() {
        GameCanvas.levelScreen.activate();
        GameCanvas.showMessage(Localization.connectFailed());
    }

    public final void onConnectionLost() {
        MyMidlet.inGame = false;
        GameCanvas.levelScreen.activate();
        GameCanvas.showMessage(Localization.connectionLost());
    }

    public final void onMessage(Packet packet) {
        try {
            this.read(packet.type, packet.reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void read(byte type, DataInputStream in) throws IOException {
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
            default:
                System.out.println("unknown message " + type);
        }
    }

    // byte 0 logged in, 1 a new account without a character, 2 refused (then the reason)
    private void readLogin(DataInputStream in) throws IOException {
        byte result = in.readByte();
        if (result == 2) {
            GameCanvas.showMessage(in.readUTF());
            return;
        }
        MyMidlet.currentPlayer = new Boss();
        MyMidlet.currentPlayer.playerId = in.readInt();
        MyMidlet.currentPlayer.name = in.readUTF();
        GameCanvas.closeDialog();
        ActionHandler.getInstance().saveCredentials();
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
        if (!LoadingScreen.waiting) {
            return;
        }
        LoadingScreen.progress += 50;
        if (LoadingScreen.resourcesReady && LoadingScreen.dataReady) {
            LoadingScreen.waiting = false;
            LoadingScreen.started = true;
            RecordStorage.saveByte("vcBig", 1);
            SpriteCache.loadBigImages();
            Background.loadBackground(6);
            GameCanvas.loadingScreen.activate();
        }
    }

    // short n, then n rows: byte id, byte serverId, byte groupId, UTF title, UTF subtitle, UTF population, int count
    private void readZones(DataInputStream in) throws IOException {
        EffectData items = new EffectData("zones");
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
        GameCanvas.closeDialog();
        GameCanvas.zoneScreen.items = items;
        GameCanvas.zoneScreen.activate();
    }

    // byte zone, byte n, then n boards: byte id, UTF title, byte minLevel, byte maxLevel, boolean locked, byte status, int population
    private void readBoards(DataInputStream in) throws IOException {
        byte zone = in.readByte();
        EffectData boards = new EffectData("boards");
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            ZoneInfo board = new ZoneInfo();
            board.typeId = in.readByte();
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
}
