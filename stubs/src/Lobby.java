import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Stand-in server: login, character creation, the data download, zones and boards.
// Returns false for the requests it does not answer.
final class Lobby {
    // zone groups and their zones: {group, first zone, last zone}
    static final String[] GROUPS = {"Khu tập sự", "Khu cao thủ"};
    static final int[][] GROUP_ZONES = {{0, 1, 3}, {1, 4, 5}};
    static final int BOARDS = 6;
    // board 3 of every zone is locked with this password
    static final int LOCKED_BOARD = 3;
    static final String PASSWORD = "123";
    static final int SEATS = 8;
    // who sits at each board: zone -> board -> account ids
    static final java.util.Map<String, java.util.List<Integer>> SEATED = new java.util.concurrent.ConcurrentHashMap<String, java.util.List<Integer>>();

    // the maps the client downloads: {id, width, height, background}, then its lands {landId, x, y}
    static final int[][] MAPS = {{0, 720, 400, 0}, {1, 640, 400, 6}};
    static final int[][][] MAP_LANDS = {
        {{1, 0, 280}, {2, 260, 240}, {3, 470, 290}},
        {{4, 0, 260}, {5, 330, 280}}};
    static final String[] MAP_NAMES = {"Đồng cỏ", "Núi tuyết"};
    // the size of each land's image, by land id
    static final int[][] LAND_SIZES = {{0, 0}, {260, 120}, {210, 160}, {250, 110}, {330, 140}, {310, 120}};

    static boolean handle(StandInServer.Client c, byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 114: // client info: byte device type, byte scale
                in.readByte();
                c.scale = in.readByte();
                return true;
            case 1: // login: UTF user, UTF pass, UTF data, byte kind
                login(c, in.readUTF(), in.readUTF());
                return true;
            case -99: // character: UTF name, 6 shorts
                character(c, in);
                return true;
            case -54: // the icon table of the big images
                c.send(large(-54, iconTable()));
                return true;
            case -55: // the map files
                c.send(large(-55, mapFiles()));
                return true;
            case -28: // zone action: byte 0 list, 1 open group (byte), 2 board number (UTF "zone*1000+board")
                zoneAction(c, in);
                return true;
            case 7: // board list of a zone: byte zone
                boardList(c, in.readByte());
                return true;
            case 8: // enter: byte zone, byte server/board, UTF password
                enter(c, in.readByte(), in.readByte(), in.readUTF());
                return true;
            default:
                return false;
        }
    }

    static void login(StandInServer.Client c, String user, String pass) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg(1);
        StandInServer.Account account = StandInServer.ACCOUNTS.get(user);
        if (user.length() == 0 || account != null && !account.password.equals(pass)) {
            m.out.writeByte(2);
            m.out.writeUTF(user.length() == 0 ? "Hãy nhập tên đăng nhập" : "Sai mật khẩu");
            c.send(m);
            return;
        }
        if (account == null) {
            account = new StandInServer.Account(user, pass);
            StandInServer.ACCOUNTS.put(user, account);
        }
        c.account = account;
        m.out.writeByte(account.character == null ? 1 : 0);
        m.out.writeInt(account.id);
        m.out.writeUTF(account.character == null ? user : account.character);
        c.send(m);
        if (account.character != null) {
            zoneList(c, -1);
        }
    }

    static void character(StandInServer.Client c, DataInputStream in) throws IOException {
        String name = in.readUTF().trim();
        StandInServer.Msg m = new StandInServer.Msg(-99);
        if (c.account == null || name.length() == 0) {
            m.out.writeByte(1);
            m.out.writeUTF("Hãy đặt tên nhân vật");
            c.send(m);
            return;
        }
        for (int i = 0; i < 6; i++) {
            c.account.look[i] = in.readShort();
        }
        c.account.character = name;
        m.out.writeByte(0);
        m.out.writeUTF(name);
        c.send(m);
        zoneList(c, -1);
    }

    // the payload of a large message: int length, then the bytes (Packet.readByteArray)
    static StandInServer.Msg large(int type, byte[] data) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg(type);
        m.out.writeInt(data.length);
        m.out.write(data);
        return m;
    }

    // short n, then n x {ubyte atlas, short x, short y, short w, short h}: 16 px cells, 64 to an atlas;
    // the character parts (ids below 120) are in the atlases, the items above are fetched one by one (-41)
    static byte[] iconTable() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(120);
        for (int id = 0; id < 120; id++) {
            out.writeByte(id / 64);
            out.writeShort(id % 8 * 16);
            out.writeShort(id % 64 / 8 * 16);
            out.writeShort(16);
            out.writeShort(16);
        }
        return bytes.toByteArray();
    }

    // ubyte n, then n x {byte id, ushort size, blob, UTF name, short info, byte background};
    // blob: short w, short h, byte lands, lands x {byte landId, short x, short y}
    static byte[] mapFiles() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(MAPS.length);
        for (int i = 0; i < MAPS.length; i++) {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            DataOutputStream b = new DataOutputStream(blob);
            b.writeShort(MAPS[i][1]);
            b.writeShort(MAPS[i][2]);
            b.writeByte(MAP_LANDS[i].length);
            for (int[] land : MAP_LANDS[i]) {
                b.writeByte(land[0]);
                b.writeShort(land[1]);
                b.writeShort(land[2]);
            }
            out.writeByte(MAPS[i][0]);
            out.writeShort(blob.size());
            out.write(blob.toByteArray());
            out.writeUTF(MAP_NAMES[i]);
            out.writeShort(MAPS[i][1]);
            out.writeByte(MAPS[i][3]);
        }
        return bytes.toByteArray();
    }

    static void zoneAction(StandInServer.Client c, DataInputStream in) throws IOException {
        byte action = in.readByte();
        if (action == 1) {
            zoneList(c, in.readByte());
        } else if (action == 2) {
            int number = Integer.parseInt(in.readUTF().trim());
            int zone = number / 1000;
            if (zone < 1 || zone > GROUP_ZONES[GROUP_ZONES.length - 1][2]) {
                refuse(c, "Không có khu vực " + zone);
                return;
            }
            c.zone = zone;
            enter(c, (byte) zone, (byte) (number % 1000), "");
        } else if (Match.leaveRoom(c)) { // from a room: back to its zone's boards
            boardList(c, c.zone);
        } else {
            c.zone = -1;
            zoneList(c, -1);
        }
    }

    static int playersIn(int zone) {
        int n = 0;
        for (int b = 1; b <= BOARDS; b++) {
            n += seated(zone, b).size();
        }
        return n;
    }

    static java.util.List<Integer> seated(int zone, int board) {
        String key = zone + "/" + board;
        java.util.List<Integer> list = SEATED.get(key);
        if (list == null) {
            list = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
            SEATED.put(key, list);
        }
        return list;
    }

    // the groups (group -1), or one group's zones under its header
    static void zoneList(StandInServer.Client c, int group) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg(-28);
        java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();
        if (group < 0 || group >= GROUPS.length) {
            rows.add(new Object[] {-1, -1, -1, "Chọn khu vực", "", "", 0});
            for (int g = 0; g < GROUPS.length; g++) {
                int players = 0;
                for (int z = GROUP_ZONES[g][1]; z <= GROUP_ZONES[g][2]; z++) {
                    players += playersIn(z);
                }
                rows.add(new Object[] {g, -1, g, GROUPS[g], (GROUP_ZONES[g][2] - GROUP_ZONES[g][1] + 1) + " khu", players + " người", 0});
            }
        } else {
            rows.add(new Object[] {-1, -1, group, GROUPS[group], "", "", 0});
            for (int z = GROUP_ZONES[group][1]; z <= GROUP_ZONES[group][2]; z++) {
                rows.add(new Object[] {z, group, group, "Khu " + z, BOARDS + " bàn", playersIn(z) + "/" + BOARDS * SEATS, group == 1 ? 100 : 0});
            }
        }
        m.out.writeShort(rows.size());
        for (Object[] row : rows) {
            m.out.writeByte((Integer) row[0]);
            m.out.writeByte((Integer) row[1]);
            m.out.writeByte((Integer) row[2]);
            m.out.writeUTF((String) row[3]);
            m.out.writeUTF((String) row[4]);
            m.out.writeUTF((String) row[5]);
            m.out.writeInt((Integer) row[6]);
        }
        c.send(m);
    }

    static void boardList(StandInServer.Client c, int zone) throws IOException {
        c.zone = zone;
        StandInServer.Msg m = new StandInServer.Msg(7);
        m.out.writeByte(zone);
        m.out.writeByte(BOARDS);
        for (int b = 1; b <= BOARDS; b++) {
            int seated = seated(zone, b).size();
            m.out.writeByte(b);
            m.out.writeUTF(b == LOCKED_BOARD ? "Bàn riêng" : "");
            m.out.writeByte(SEATS);
            m.out.writeByte(b % 5);
            m.out.writeBoolean(b == LOCKED_BOARD);
            m.out.writeByte(seated);
            m.out.writeInt(seated);
        }
        c.send(m);
    }

    static void refuse(StandInServer.Client c, String reason) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg(8);
        m.out.writeUTF(reason);
        c.send(m);
    }

    // from the zone list: a zone's boards; from a zone's boards: a seat at one of them
    static void enter(StandInServer.Client c, byte zone, byte board, String password) throws IOException {
        if (c.zone != zone) {
            boardList(c, zone);
            return;
        }
        if (board < 1 || board > BOARDS) {
            refuse(c, "Không có bàn " + board);
        } else if (board == LOCKED_BOARD && !PASSWORD.equals(password)) {
            refuse(c, "Sai mật khẩu");
        } else if (seated(zone, board).size() >= SEATS) {
            refuse(c, "Bàn đã đầy");
        } else {
            seated(zone, board).add(c.account.id);
            Match.enterRoom(c, zone, board);
        }
    }
}
