import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

// Stand-in server: the rooms of the boards (who sits where, ready, the owner) and plain matches on Lobby's maps:
// the players' places, the turn order, moves relayed, each shot's path computed from what the shooter sent as an arc
// that stops at the first land (its rectangles minus the holes dug so far) or leaves the map, the turn passed on when
// the shot has ended or the time is up. Returns false for the requests it does not answer.
final class Match {
    static final int TURN_SECONDS = 30;
    // the bullets whose paths this stand-in computes: plain, three at once, bomber, laser strike, meteors
    static final int[] GUNS = {0, 2, 4, 14, 16};
    static final double SPEED = 0.17;
    static final double GRAVITY = 0.4;
    static final Map<String, Room> ROOMS = new HashMap<String, Room>();
    static final Map<Integer, byte[]> LAND_PNGS = new HashMap<Integer, byte[]>();
    static final Random RANDOM = new Random();
    static final Timer TIMER = new Timer("match", true);

    static {
        // players whose connection is gone leave their rooms
        TIMER.schedule(new TimerTask() {
            public void run() {
                prune();
            }
        }, 1000, 1000);
    }

    static final class Seat {
        StandInServer.Client c;
        int id;
        String name;
        short[] look;
        boolean ready;
        int x;
        int y;
        boolean out;
        int landsSent;        // land images sent for this match
    }

    static final class Room {
        int zone;
        int board;
        Seat[] seats = new Seat[Lobby.SEATS];
        int owner = -1;
        boolean playing;
        int matches;
        int map;
        List<int[]> holes = new ArrayList<int[]>();
        int turn = -1;
        int turns;
        int wind;
        int shots;
        int shooter = -1;
    }

    static boolean handle(StandInServer.Client c, byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 16: // ready: boolean
                ready(c, in.readBoolean());
                return true;
            case 20: // the owner starts the match
                start(c);
                return true;
            case 126: // a land's image: short land id
                landImage(c, in.readShort());
                return true;
            case 21: // a walk: short x, short y
            case 53: // the place after a fall or at the turn's start: short x, short y
                move(c, type, in.readShort(), in.readShort());
                return true;
            case 22: // fire: byte bullet, short x, short y, short angle, byte force, [byte force2], byte volleys
                fire(c, in);
                return true;
            case 23: // the shooter's client has shown the whole shot
                shotShown(c);
                return true;
            case 49: // the turn's time is up on the active player's client
                timeUp(c);
                return true;
            case 79: // where the bullets landed on a client: byte n, n x {int x, int y}
                int n = in.readByte();
                StringBuilder points = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    points.append(" (").append(in.readInt()).append(',').append(in.readInt()).append(')');
                }
                c.log("landed on the client:" + points);
                return true;
            default:
                return false;
        }
    }

    // ---- rooms

    // Lobby seats a player at a board: its room
    static synchronized void enterRoom(StandInServer.Client c, int zone, int board) throws IOException {
        String key = zone + "/" + board;
        Room room = ROOMS.get(key);
        if (room == null) {
            room = new Room();
            room.zone = zone;
            room.board = board;
            ROOMS.put(key, room);
        }
        int slot = 0;
        while (slot < room.seats.length && room.seats[slot] != null) {
            slot++;
        }
        Seat seat = new Seat();
        seat.c = c;
        seat.id = c.account.id;
        seat.name = Social.name(c.account);
        seat.look = c.account.look.clone();
        seat.out = room.playing;
        room.seats[slot] = seat;
        if (room.owner == -1) {
            room.owner = seat.id;
        }
        c.log("sits at board " + key + " slot " + slot);
        sendRoom(room);
    }

    // the player leaves its room; false when it sat in none
    static synchronized boolean leaveRoom(StandInServer.Client c) throws IOException {
        Room room = roomOf(c);
        if (room == null) {
            return false;
        }
        leave(room, slotOf(room, c));
        return true;
    }

    static void leave(Room room, int slot) throws IOException {
        Seat seat = room.seats[slot];
        room.seats[slot] = null;
        Lobby.seated(room.zone, room.board).remove((Integer) seat.id);
        if (room.owner == seat.id) {
            room.owner = -1;
            for (Seat s : room.seats) {
                if (s != null && room.owner == -1) {
                    room.owner = s.id;
                }
            }
        }
        // 61 a player left: int playerId, UTF message
        for (Seat s : room.seats) {
            if (s != null) {
                StandInServer.Msg m = new StandInServer.Msg(61);
                m.out.writeInt(seat.id);
                m.out.writeUTF(seat.name + " đã rời bàn");
                send(s, m);
            }
        }
        if (room.playing) {
            if (!finishIfWon(room) && room.turn == slot) {
                nextTurn(room);
            }
        } else {
            sendRoom(room);
        }
    }

    static synchronized void prune() {
        try {
            for (Room room : ROOMS.values()) {
                for (int i = 0; i < room.seats.length; i++) {
                    if (room.seats[i] != null && !StandInServer.CLIENTS.containsKey(room.seats[i].c.id)) {
                        room.seats[i].c.log("gone: leaves board " + room.zone + "/" + room.board);
                        leave(room, i);
                    }
                }
            }
        } catch (IOException e) {
            StandInServer.log("prune: " + e);
        }
    }

    static Room roomOf(StandInServer.Client c) {
        for (Room room : ROOMS.values()) {
            if (slotOf(room, c) != -1) {
                return room;
            }
        }
        return null;
    }

    static int slotOf(Room room, StandInServer.Client c) {
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] != null && room.seats[i].c == c) {
                return i;
            }
        }
        return -1;
    }

    // 10 the room: byte zone, byte board, byte mode, byte playerLimit, int ownerId, byte n, n x {byte slot,
    // int playerId, UTF name, boolean ready, 6 x short look}
    static void sendRoom(Room room) throws IOException {
        for (Seat to : room.seats) {
            if (to == null) {
                continue;
            }
            StandInServer.Msg m = new StandInServer.Msg(10);
            m.out.writeByte(room.zone);
            m.out.writeByte(room.board);
            m.out.writeByte(0);
            m.out.writeByte(room.seats.length);
            m.out.writeInt(room.owner);
            int n = 0;
            for (Seat s : room.seats) {
                n += s == null ? 0 : 1;
            }
            m.out.writeByte(n);
            for (int i = 0; i < room.seats.length; i++) {
                Seat s = room.seats[i];
                if (s != null) {
                    m.out.writeByte(i);
                    m.out.writeInt(s.id);
                    m.out.writeUTF(s.name);
                    m.out.writeBoolean(s.ready);
                    for (short part : s.look) {
                        m.out.writeShort(part);
                    }
                }
            }
            send(to, m);
        }
    }

    static synchronized void ready(StandInServer.Client c, boolean ready) throws IOException {
        Room room = roomOf(c);
        if (room == null || room.playing) {
            return;
        }
        Seat seat = room.seats[slotOf(room, c)];
        seat.ready = ready;
        // 69 ready state: int playerId, boolean ready
        for (Seat s : room.seats) {
            if (s != null) {
                StandInServer.Msg m = new StandInServer.Msg(69);
                m.out.writeInt(seat.id);
                m.out.writeBoolean(ready);
                send(s, m);
            }
        }
    }

    static void send(Seat s, StandInServer.Msg m) {
        try {
            s.c.send(m);
        } catch (IOException e) {
            s.c.log("send failed: " + e);
        }
    }

    static void sendAll(Room room, StandInServer.Msg m, Seat except) {
        for (Seat s : room.seats) {
            if (s != null && s != except) {
                send(s, m);
            }
        }
    }

    // ---- the match

    static synchronized void start(StandInServer.Client c) throws IOException {
        Room room = roomOf(c);
        if (room == null || room.playing) {
            return;
        }
        if (room.owner != c.account.id) {
            Lobby.refuse(c, "Chỉ chủ bàn mới bắt đầu được");
            return;
        }
        int players = 0;
        for (Seat s : room.seats) {
            if (s != null) {
                players++;
                if (!s.ready && s.id != room.owner) {
                    Lobby.refuse(c, s.name + " chưa sẵn sàng");
                    return;
                }
            }
        }
        if (players < 2) {
            Lobby.refuse(c, "Cần ít nhất hai người chơi");
            return;
        }
        room.playing = true;
        room.map = room.matches++ % Lobby.MAPS.length;
        room.holes.clear();
        room.turn = -1;
        int w = Lobby.MAPS[room.map][1];
        StandInServer.Msg m = new StandInServer.Msg(20);
        m.out.writeByte(Lobby.MAPS[room.map][0]);
        m.out.writeShort(TURN_SECONDS);
        m.out.writeByte(0);
        m.out.writeByte(room.seats.length);
        for (int i = 0; i < room.seats.length; i++) {
            Seat s = room.seats[i];
            if (s == null) {
                m.out.writeInt(-1);
                m.out.writeShort(0);
                m.out.writeShort(0);
                continue;
            }
            // the even slots face left from the right side, the odd ones from the left
            s.x = i % 2 == 0 ? w - 60 - i / 2 * 50 : 60 + i / 2 * 50;
            s.y = ground(room, s.x, 0);
            s.out = false;
            s.landsSent = 0;
            m.out.writeInt(s.id);
            m.out.writeShort(s.x);
            m.out.writeShort(s.y);
        }
        // one explosive in the middle of the map
        m.out.writeByte(1);
        m.out.writeByte(0);
        m.out.writeShort(w / 2);
        m.out.writeShort(ground(room, w / 2, 0));
        m.out.writeByte(GUNS.length);
        for (int gun : GUNS) {
            m.out.writeShort(gun);
            m.out.writeByte(0);
        }
        sendAll(room, m, null);
        c.log("match starts at board " + room.zone + "/" + room.board + " on map " + room.map);
        nextTurn(room);
    }

    // 24 the next player in play after the last: byte slot, short x, short y, byte wind
    static void nextTurn(Room room) throws IOException {
        room.shooter = -1;
        for (int step = 1; step <= room.seats.length; step++) {
            int slot = (room.turn + step) % room.seats.length;
            Seat s = room.seats[slot];
            if (s != null && !s.out) {
                room.turn = slot;
                break;
            }
        }
        Seat s = room.seats[room.turn];
        room.wind = RANDOM.nextInt(21) - 10;
        final int turn = ++room.turns;
        StandInServer.Msg m = new StandInServer.Msg(24);
        m.out.writeByte(room.turn);
        m.out.writeShort(s.x);
        m.out.writeShort(s.y);
        m.out.writeByte(room.wind);
        sendAll(room, m, null);
        final Room r = room;
        // a client that neither fires nor says its time is up loses the turn a little after the time
        TIMER.schedule(new TimerTask() {
            public void run() {
                synchronized (Match.class) {
                    try {
                        if (r.playing && r.turns == turn) {
                            StandInServer.log("board " + r.zone + "/" + r.board + ": turn " + turn + " timed out");
                            nextTurn(r);
                        }
                    } catch (IOException e) {
                        StandInServer.log("turn: " + e);
                    }
                }
            }
        }, (TURN_SECONDS + 30) * 1000L);
    }

    static Room activeRoom(StandInServer.Client c) {
        Room room = roomOf(c);
        return room != null && room.playing && room.turn == slotOf(room, c) ? room : null;
    }

    static synchronized void move(StandInServer.Client c, byte type, short x, short y) throws IOException {
        Room room = roomOf(c);
        if (room == null || !room.playing) {
            return;
        }
        int slot = slotOf(room, c);
        Seat seat = room.seats[slot];
        seat.x = x;
        seat.y = y;
        StandInServer.Msg m = new StandInServer.Msg(type);
        m.out.writeByte(slot);
        m.out.writeShort(x);
        m.out.writeShort(y);
        sendAll(room, m, seat);
    }

    static synchronized void timeUp(StandInServer.Client c) throws IOException {
        Room room = activeRoom(c);
        if (room != null && room.shooter == -1) {
            nextTurn(room);
        }
    }

    static synchronized void shotShown(StandInServer.Client c) throws IOException {
        Room room = activeRoom(c);
        if (room == null || room.shooter != room.turn) {
            return;
        }
        // players whose ground was dug away fall; below the map they are out
        for (Seat s : room.seats) {
            if (s != null && !s.out) {
                s.y = ground(room, s.x, s.y);
                s.out = s.y > Lobby.MAPS[room.map][2];
            }
        }
        if (!finishIfWon(room)) {
            nextTurn(room);
        }
    }

    // one side left in play: 25 the match is over (UTF text), and the room again
    static boolean finishIfWon(Room room) throws IOException {
        boolean[] sides = new boolean[2];
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] != null && !room.seats[i].out) {
                sides[i % 2] = true;
            }
        }
        if (sides[0] && sides[1]) {
            return false;
        }
        room.playing = false;
        StandInServer.Msg m = new StandInServer.Msg(25);
        m.out.writeUTF(sides[0] || sides[1] ? "Đội " + (sides[0] ? 1 : 2) + " thắng" : "Hòa");
        sendAll(room, m, null);
        for (Seat s : room.seats) {
            if (s != null) {
                s.ready = false;
            }
        }
        sendRoom(room);
        return true;
    }

    static synchronized void fire(StandInServer.Client c, DataInputStream in) throws IOException {
        byte bullet = in.readByte();
        int x = in.readShort();
        int y = in.readShort();
        int angle = in.readShort();
        int force = in.readByte();
        if (bullet == 17 || bullet == 19) {
            in.readByte();
        }
        int volleys = in.readByte();
        Room room = activeRoom(c);
        if (room == null || room.shooter != -1) {
            c.log("fire out of turn ignored");
            return;
        }
        room.shooter = room.turn;
        List<int[][]> paths = new ArrayList<int[][]>();
        int[][] first = arc(room, x, y - 12, force * SPEED * Math.cos(Math.toRadians(angle)), force * SPEED * Math.sin(Math.toRadians(angle)));
        paths.add(first);
        int ex = first[0][first[0].length - 1];
        int ey = first[1][first[1].length - 1];
        boolean landed = ex >= 0 && ex < Lobby.MAPS[room.map][1] && ey < Lobby.MAPS[room.map][2];
        if (bullet == 2) {
            for (int d = -4; d <= 4; d += 8) {
                double radians = Math.toRadians(angle + d);
                paths.add(d < 0 ? 0 : 2, arc(room, x, y - 12, force * SPEED * Math.cos(radians), force * SPEED * Math.sin(radians)));
            }
        } else if (bullet == 4) {
            // the bomber's bomb falls from the plane on the marker, 40 frames
            int from = Math.max(0, ex - 160);
            paths.add(arc(room, from, ey - 320, (ex - from) / 40.0, 0));
        } else if (bullet == 14) {
            paths.add(line(room, ex, ey - 300, 12));
        } else if (bullet == 16) {
            for (int k = 0; k < 6; k++) {
                int mx = Math.max(0, Math.min(Lobby.MAPS[room.map][1] - 1, ex - 50 + k * 20));
                paths.add(arc(room, mx, ey - 500, (RANDOM.nextInt(5) - 2) * 0.3, 0));
            }
        }
        // the holes this shot digs: where each bullet lands, except the markers of the bomber and the meteors
        for (int i = 0; i < paths.size(); i++) {
            int[][] p = paths.get(i);
            int hx = p[0][p[0].length - 1];
            int hy = p[1][p[1].length - 1];
            boolean marker = i == 0 && (bullet == 4 || bullet == 16);
            boolean stage = i > 0 && (bullet == 4 || bullet == 14 || bullet == 16);
            if (hx >= 0 && hx < Lobby.MAPS[room.map][1] && hy < Lobby.MAPS[room.map][2] && !marker && (landed || !stage)) {
                room.holes.add(bullet == 4 && i == 1 ? new int[] {hx, hy, 27, 25} : new int[] {hx, hy, 18, 15});
            }
        }
        StandInServer.Msg m = new StandInServer.Msg(22);
        m.out.writeByte(room.turn);
        m.out.writeByte(bullet);
        m.out.writeByte(0);
        m.out.writeByte(Math.max(1, volleys));
        m.out.writeByte(bullet);
        m.out.writeInt(++room.shots);
        m.out.writeByte(paths.size());
        for (int[][] p : paths) {
            m.out.writeShort(p[0].length);
            for (int v : p[0]) {
                m.out.writeShort(v);
            }
            for (int v : p[1]) {
                m.out.writeShort(v);
            }
            // nothing this stand-in fires breaks through land on its way
            m.out.writeByte(0);
        }
        sendAll(room, m, null);
        c.log("shot " + room.shots + " bullet " + bullet + " from (" + x + "," + y + ") angle " + angle + " force " + force
                + " wind " + room.wind + ": " + paths.size() + " path(s), first ends at (" + ex + "," + ey + ")");
    }

    // a flight from (x, y), one point a frame under gravity and wind, to the first land or out of the map
    static int[][] arc(Room room, double x, double y, double vx, double vy) {
        List<int[]> points = new ArrayList<int[]>();
        points.add(new int[] {(int) x, (int) y});
        for (int frame = 0; frame < 600; frame++) {
            double nx = x + vx;
            double ny = y + vy;
            vy += GRAVITY;
            vx += room.wind * 0.005;
            int[] stop = firstStop(room, (int) x, (int) y, (int) nx, (int) ny);
            if (stop != null) {
                points.add(stop);
                break;
            }
            x = nx;
            y = ny;
            points.add(new int[] {(int) x, (int) y});
        }
        return toPath(points);
    }

    // straight down from (x, y) at speed pixels a frame
    static int[][] line(Room room, int x, int y, int speed) {
        List<int[]> points = new ArrayList<int[]>();
        points.add(new int[] {x, y});
        while (true) {
            int[] stop = firstStop(room, x, y, x, y + speed);
            if (stop != null) {
                points.add(stop);
                break;
            }
            y += speed;
            points.add(new int[] {x, y});
        }
        return toPath(points);
    }

    static int[][] toPath(List<int[]> points) {
        int[][] path = new int[2][points.size()];
        for (int i = 0; i < points.size(); i++) {
            path[0][i] = points.get(i)[0];
            path[1][i] = points.get(i)[1];
        }
        return path;
    }

    // the first point of the segment on land or out of the map, else null
    static int[] firstStop(Room room, int x0, int y0, int x1, int y1) {
        int steps = Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
        for (int i = 1; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            if (x < 0 || x >= Lobby.MAPS[room.map][1] || y >= Lobby.MAPS[room.map][2] || solid(room, x, y)) {
                return new int[] {x, y};
            }
        }
        return null;
    }

    // on one of the map's lands and not in a hole dug so far
    static boolean solid(Room room, int x, int y) {
        for (int[] hole : room.holes) {
            double dx = (x - hole[0]) / (double) hole[2];
            double dy = (y - hole[1]) / (double) hole[3];
            if (dx * dx + dy * dy < 1) {
                return false;
            }
        }
        for (int[] land : Lobby.MAP_LANDS[room.map]) {
            int[] size = Lobby.LAND_SIZES[land[0]];
            if (x >= land[1] && x < land[1] + size[0] && y >= land[2] && y < land[2] + size[1]) {
                return true;
            }
        }
        return false;
    }

    // the y a player at x lands on, falling from y; past the map's bottom when there is no ground
    static int ground(Room room, int x, int y) {
        int bottom = Lobby.MAPS[room.map][2];
        while (y <= bottom + 50 && !solid(room, x, y + 1)) {
            y++;
        }
        return y;
    }

    // ---- land images

    // 126 the land's image: short land id, int length + opaque PNG in the land's size
    static void landImage(StandInServer.Client c, short id) throws IOException {
        byte[] png;
        synchronized (LAND_PNGS) {
            png = LAND_PNGS.get((int) id);
            if (png == null) {
                png = drawLand(id);
                LAND_PNGS.put((int) id, png);
            }
        }
        StandInServer.Msg m = new StandInServer.Msg(126);
        m.out.writeShort(id);
        m.out.writeInt(png.length);
        m.out.write(png);
        c.send(m);
        // once the client has every land it enters the match (and its background): the map's effects go with it
        Room room = roomOf(c);
        if (room != null && room.playing) {
            Seat seat = room.seats[slotOf(room, c)];
            if (++seat.landsSent == Lobby.MAP_LANDS[room.map].length) {
                int w = Lobby.MAPS[room.map][1];
                Media.placeEffects(c, w, ground(room, w / 2, 0));
            }
        }
    }

    // earth under a strip of grass, its shade by land id
    static byte[] drawLand(int id) throws IOException {
        int[] size = id > 0 && id < Lobby.LAND_SIZES.length ? Lobby.LAND_SIZES[id] : new int[] {64, 64};
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(120 + id * 12 % 60, 80 + id * 7 % 30, 40));
        g.fillRect(0, 0, size[0], size[1]);
        g.setColor(new Color(100 + id * 12 % 60, 64 + id * 7 % 30, 32));
        for (int y = 14; y < size[1]; y += 12) {
            g.fillRect(0, y, size[0], 3);
        }
        g.setColor(new Color(60, 150 + id * 9 % 60, 50));
        g.fillRect(0, 0, size[0], 8);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
