/*
 * Plays a room and a match over a TestServer, one message at a time: the server sends the room,
 * the match start and each turn, and the tests read what the client sends back. connect() loads a
 * 300 x 200 map with two lands once for the whole class. startMatch() ends any match still
 * running, fills the room, starts the match and answers each land image request with a blank PNG.
 * All tests share the static canvas and server, so each test starts its own match and then drives
 * it with messages, key presses and canvas updates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import coreLG.MyMidlet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

// The room and the match through the messages of a server: map, turns, moves, shots
public class MatchTest {
    private static GameCanvas canvas;
    private static TestServer server;

    /**
     * Lets a lambda write a message body with DataOutputStream calls that may throw.
     */
    private interface Payload {
        void write(DataOutputStream out) throws Exception;
    }

    /**
     * Runs the payload into a fresh buffer and returns its bytes, the body form passed to
     * server.send here.
     */
    private static byte[] bytes(Payload payload) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @BeforeClass
    public static void connect() throws Exception {
        canvas = Emulator.canvas();
        // the images of the match load on this thread: the connection's thread has no MIDlet context here
        Class.forName("unnamed.HoleSprite");
        Class.forName("unnamed.Effect2");
        Class.forName("unnamed.Effect3");
        // The local player gets id 7, which the room and start messages below put in slot 0.
        MyMidlet.currentPlayer = new Boss();
        MyMidlet.currentPlayer.playerId = 7;
        server = new TestServer();
        server.connectClient();
        // one map, 300 x 200: land 1 (150 x 80) at (0, 120), land 2 (150 x 100) at (150, 100)
        byte[] blob = bytes(out -> {
            // Blob layout: width, height, land count, then for each land a byte id and its x and y
            // as shorts.
            out.writeShort(300);
            out.writeShort(200);
            out.writeByte(2);
            out.writeByte(1);
            out.writeShort(0);
            out.writeShort(120);
            out.writeByte(2);
            out.writeShort(150);
            out.writeShort(100);
        });
        // One map record: its count, id 3, the blob's length and bytes, a name, a short and a
        // byte.
        byte[] files = bytes(out -> {
            out.writeByte(1);
            out.writeByte(3);
            out.writeShort(blob.length);
            out.write(blob);
            out.writeUTF("Test");
            out.writeShort(300);
            out.writeByte(0);
        });
        // Message -55 carries the files behind an int length; the map is ready once MapManager
        // knows id 3.
        server.send(-55, bytes(out -> {
            out.writeInt(files.length);
            out.write(files);
        }));
        Emulator.waitFor(() -> MapManager.getMapInfo(3) != null);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.update();
        }
    }

    // the room of two, then the match from the server's start with the lands' images it is asked for
    private static void startMatch() throws Exception {
        // A match left running by an earlier test is ended by message 25, and its dialog is closed
        // before the room is sent.
        if (MyMidlet.inGame) {
            server.send(25, bytes(out -> out.writeUTF("Hết trận")));
            Emulator.waitFor(() -> !MyMidlet.inGame && GameCanvas.dialog.visible);
            GameCanvas.closeDialog();
        }
        // The current left command is kept so the wait can tell when the room message has replaced
        // it.
        MenuItem lastStart = GameCanvas.roomScreen.leftCommand;
        server.send(10, bytes(out -> {
            out.writeByte(1);
            out.writeByte(2);
            out.writeByte(0);
            out.writeByte(8);
            out.writeInt(7);
            out.writeByte(2);
            // Two seats: slot 0 holds the local player 7, slot 1 holds player 9, ready; each seat
            // ends with six shorts.
            Object[][] seats = {{0, 7, "An", false}, {1, 9, "Binh", true}};
            for (Object[] s : seats) {
                out.writeByte((Integer) s[0]);
                out.writeInt((Integer) s[1]);
                out.writeUTF((String) s[2]);
                out.writeBoolean((Boolean) s[3]);
                for (int i = 0; i < 6; i++) {
                    out.writeShort(i);
                }
            }
        }));
        // The message is handled on the connection's thread, so the test waits for the room
        // screen, a ready second seat and a new left command together.
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.roomScreen && PlayerManager.players[1] != null && PlayerManager.players[1].ready && GameCanvas.roomScreen.leftCommand != lastStart);
        assertEquals("Binh", PlayerManager.players[1].name);
        assertEquals(Localization.startLabel(), GameCanvas.roomScreen.leftCommand.label);
        GameCanvas.roomScreen.leftCommand.activate();
        // Activating start must send request 20, which is read before the match start is sent
        // back.
        server.read(20);
        // The start lists eight slots by player id, with -1 for an empty slot, and gives each slot
        // two shorts.
        server.send(20, bytes(out -> {
            out.writeByte(3);
            out.writeShort(30);
            out.writeByte(0);
            out.writeByte(8);
            for (int i = 0; i < 8; i++) {
                out.writeInt(i == 0 ? 7 : i == 1 ? 9 : -1);
                out.writeShort(i == 0 ? 250 : 40);
                out.writeShort(40);
            }
            out.writeByte(0);
            out.writeByte(2);
            out.writeShort(0);
            out.writeByte(0);
            out.writeShort(4);
            out.writeByte(0);
        }));
        // Both lands exist as soon as the start arrives; each one still without an image is
        // counted, because the client asks for each with message 126.
        Emulator.waitFor(() -> MapManager.maps.size() == 2);
        int asked = 0;
        for (int i = 0; i < 2; i++) {
            asked += ((HoleSprite) MapManager.maps.elementAt(i)).image == null ? 1 : 0;
        }
        // Each request names a land id; the reply is an all-black PNG of that land's size, 150 x
        // 80 or 150 x 100, sent as id, length and bytes.
        for (int i = 0; i < asked; i++) {
            short id = server.read(126).readShort();
            BufferedImage land = new BufferedImage(150, id == 1 ? 80 : 100, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(land, "png", png);
            server.send(126, bytes(out -> {
                out.writeShort(id);
                out.writeInt(png.size());
                out.write(png.toByteArray());
            }));
        }
        // Thirty frames run after play begins, before any test checks positions.
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.playScreen && GameCanvas.state == GameCanvas.STATE_PLAY);
        frames(30);
    }

    private static void turn(int slot) throws Exception {
        // followId is cleared so the wait below can only pass once the turn message has taken
        // effect.
        GameData.camera.followId = -1;
        server.send(24, bytes(out -> {
            out.writeByte(slot);
            out.writeShort(PlayerManager.players[slot].posX);
            out.writeShort(PlayerManager.players[slot].posY);
            out.writeByte(3);
        }));
        // The turn has taken effect once the camera follows that slot and its player has needsFall
        // set.
        Emulator.waitFor(() -> GameData.camera.followId == slot && PlayerManager.players[slot].needsFall);
    }

    // 22 from the server: one bullet type, its paths as {xs, ys}
    private static void shot(int side, int pattern, int[][][] paths) throws Exception {
        server.send(22, bytes(out -> {
            out.writeByte(side);
            out.writeByte(pattern);
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(pattern);
            out.writeInt(1);
            out.writeByte(paths.length);
            for (int[][] p : paths) {
                out.writeShort(p[0].length);
                for (int v : p[0]) {
                    out.writeShort(v);
                }
                for (int v : p[1]) {
                    out.writeShort(v);
                }
                out.writeByte(0);
            }
        }));
        // The shot has begun once the shooter is active on cycle 1; up to 400 frames then let it
        // finish.
        Emulator.waitFor(() -> BulletShooter.active && GameData.shooter.cycle == 1);
        for (int i = 0; i < 400 && BulletShooter.active; i++) {
            canvas.update();
        }
    }

    // a straight path of n steps
    private static int[][] path(int x0, int y0, int x1, int y1, int n) {
        int[][] p = new int[2][n + 1];
        for (int i = 0; i <= n; i++) {
            p[0][i] = x0 + (x1 - x0) * i / n;
            p[1][i] = y0 + (y1 - y0) * i / n;
        }
        return p;
    }

    @Test
    public void theMatchLoadsItsMapFromItsDataAndTheLandImagesAndThePlayersStandOnIt() throws Exception {
        startMatch();
        assertTrue(MyMidlet.inGame);
        assertEquals(GameCanvas.STATE_PLAY, GameCanvas.state);
        // The local id 7 sits in slot 0, so myIndex is 0.
        assertEquals(0, GameData.myIndex);
        assertEquals(300, MapManager.w);
        // Land 1 covers y 120 to 199, so (10, 130) is solid and (10, 110) is empty.
        assertTrue(GameData.terrain.isBlocked(10, 130));
        assertFalse(GameData.terrain.isBlocked(10, 110));
        // Player 0 stands at y 99, one above land 2's top at y 100, and player 1 stands at 119,
        // one above land 1's top at 120.
        assertEquals(99, PlayerManager.players[0].posY);
        assertEquals(119, PlayerManager.players[1].posY);
        assertTrue(PlayerManager.players[1].standing);
        assertEquals(2, Gun.guns.size());
    }

    @Test
    public void theTurnPassesWhenItsTimeRunsOut() throws Exception {
        startMatch();
        turn(0);
        // The turn starts with a countdown of 30 and camera mode 1.
        assertEquals(30, GameCanvas.countdown.remaining);
        assertEquals(1, Camera.mode);
        // With one second left and the last tick moved a second back, the next frame ends the
        // turn, which the client reports with message 49.
        GameCanvas.countdown.remaining = 1;
        GameCanvas.countdown.lastTickMillis -= 1000;
        frames(1);
        server.read(49);
        assertFalse(GameCanvas.countdown.active);
        turn(1);
        // Once slot 1 has the turn, slot 0 is no longer on turn and the countdown restarts from
        // 30.
        assertFalse(PlayerManager.players[0].myTurn);
        assertTrue(GameCanvas.countdown.active);
        assertEquals(30, GameCanvas.countdown.remaining);
    }

    @Test
    public void anotherPlayersWalkIsShownAlongTheGround() throws Exception {
        startMatch();
        turn(1);
        // Message 21 moves slot 1 to (90, 119); hasNext shows that the client has taken the move
        // to play out.
        server.send(21, bytes(out -> {
            out.writeByte(1);
            out.writeShort(90);
            out.writeShort(119);
        }));
        Emulator.waitFor(() -> PlayerManager.players[1].hasNext);
        frames(40);
        assertEquals(90, PlayerManager.players[1].posX);
        assertEquals(119, PlayerManager.players[1].posY);
        assertEquals(0, PlayerManager.players[1].facing);
    }

    @Test
    public void theLocalPlayerWalksAimsAndFiresAndTheBulletFliesTheServerPathToAHole() throws Exception {
        startMatch();
        turn(0);
        // Holding key -4 for six frames walks slot 0 to x 256. Moves go out during the walk and
        // again where it stops, so up to three are read to reach 256.
        canvas.keyPressed(-4);
        frames(6);
        canvas.keyReleased(-4);
        frames(1);
        // moves go out while walking and where it stops
        int x = 0;
        for (int i = 0; i < 3 && x != 256; i++) {
            x = server.read(21).readShort();
        }
        assertEquals(256, x);
        // Key -1 is held for five frames to aim, then key -5 is held for ten frames and released
        // to fire.
        canvas.keyPressed(-1);
        frames(5);
        canvas.keyReleased(-1);
        canvas.keyPressed(-5);
        frames(10);
        canvas.keyReleased(-5);
        frames(1);
        // The fire request 22 must carry slot 0, the position (256, 99), then -50, 20 and 1.
        DataInputStream fire = server.read(22);
        assertEquals(0, fire.readByte());
        assertEquals(256, fire.readShort());
        assertEquals(99, fire.readShort());
        assertEquals(-50, fire.readShort());
        assertEquals(20, fire.readByte());
        assertEquals(1, fire.readByte());

        // The server's path runs from (256, 87) to (40, 125) in 30 steps; the hole must clear its
        // end point but leave land at (40, 150).
        shot(0, 0, new int[][][] {path(256, 87, 40, 125, 30)});
        assertFalse(GameData.terrain.isBlocked(40, 125));
        assertTrue(GameData.terrain.isBlocked(40, 150));
        // Message 79 reports the landing as a byte 1, then x and y as ints.
        DataInputStream landed = server.read(79);
        assertEquals(1, landed.readByte());
        assertEquals(40, landed.readInt());
        assertEquals(125, landed.readInt());
        frames(30);
        // Message 23 is expected once the frames after the hole have run.
        server.read(23);
        // Binh stood there: it has fallen into the hole
        assertTrue(PlayerManager.players[1].posY > 119);
        assertTrue(PlayerManager.players[1].standing);
    }

    @Test
    public void theBomberDropsItsBombWhereItsMarkerLanded() throws Exception {
        startMatch();
        turn(0);
        // Pattern 4 takes two paths: the marker flying to (200, 99) and the bomb falling from (40,
        // -220) to (200, 100).
        shot(0, 4, new int[][][] {path(250, 87, 200, 99, 10), path(40, -220, 200, 100, 40)});
        // The shooter ends at the marker's x, 200, with one bullet counted.
        assertEquals(200, GameData.shooter.posX);
        assertEquals(1, BulletShooter.bulletCount);
        // the big hole of the bomb
        assertFalse(GameData.terrain.isBlocked(200, 120));
        DataInputStream landed = server.read(79);
        assertEquals(1, landed.readByte());
        assertEquals(200, landed.readInt());
        frames(20);
        server.read(23);
    }
}
