/*
 * Walks the client through zones and boards against a TestServer. It shows the group list, opens a
 * group, enters a zone's board list and refreshes it. It then joins a locked board with a
 * password, is refused, and goes back. A second test drives the zone screen with keys on a one-row
 * list and picks from its touch menu with a tap. Server messages are built by hand with
 * TestServer.bytes, so their field order must match what the client parses: each -28 row is byte
 * id, byte parent, byte group, three UTF texts and an int.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class ZoneBoardTest {

    /**
     * bytes() writes a Byte as one byte but an Integer as four, so protocol bytes go through this.
     */
    private static byte b(int v) {
        return (byte) v;
    }

    /**
     * Pointer coordinates are in device pixels, so logical ones are multiplied by
     * ScaledGraphics.scale; one update lets the canvas act on the tap.
     */
    private static void tap(GameCanvas canvas, int x, int y) {
        canvas.pointerPressed(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
        canvas.pointerReleased(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
        canvas.update();
    }

    @Test
    public void zonesOpenIntoBoardsAndALockedBoardAsksForItsPassword() throws Exception {
        GameCanvas canvas = Emulator.canvas();
        TestServer server = new TestServer();
        server.connectClient();

        server.send(-28, TestServer.bytes((short) 2, b(-1), b(-1), b(-1), "Chọn khu vực", "", "", 0, b(0), b(-1), b(0), "Khu tập sự", "3 khu", "", 0));
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.zoneScreen);
        GameCanvas.zoneScreen.selectedIndex = 1;
        // Action 1000 on row 1 sends -28 with action byte 1 and group id 0.
        GameCanvas.zoneScreen.onAction(1000, null);
        DataInputStream open = server.read(-28);
        assertEquals(1, open.readByte());
        assertEquals(0, open.readByte());

        server.send(-28, TestServer.bytes((short) 2, b(-1), b(-1), b(0), "Khu tập sự", "", "", 0, b(2), b(0), b(0), "Khu 2", "6 bàn", "1/48", 0));
        // Waiting until row 1 has id 2 shows the group's zones replaced the group list.
        Emulator.waitFor(() -> ((ZoneItem) GameCanvas.zoneScreen.items.elementAt(1)).id == 2);
        GameCanvas.zoneScreen.selectedIndex = 1;
        // Firing on a zone sends type 8 with zone 2 and board 0, which asks for its boards.
        GameCanvas.zoneScreen.onAction(1000, null);
        DataInputStream enter = server.read(8);
        assertEquals(2, enter.readByte());
        assertEquals(0, enter.readByte());

        // Zone 2 and two boards, each given as byte number, UTF name, byte seats, byte, boolean
        // locked, byte seated and int. Board 3 is the locked one.
        byte[] boards = TestServer.bytes(b(2), b(2), b(1), "", b(8), b(1), false, b(1), 1, b(3), "Bàn riêng", b(8), b(3), true, b(0), 0);
        server.send(7, boards);
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.menuScreen);
        assertEquals(2, GameCanvas.menuScreen.worldId);
        assertEquals(2, ItemListScreen.items.size());
        // a tap on "Làm mới" refreshes and joins nothing; a row is joined on its second tap
        tap(canvas, 5, GameCanvas.height - 10);
        assertEquals(2, server.read(7).readByte());
        // With selectedIndex reset to -1, the wait can only pass once the resent list has been
        // taken and row 0 selected.
        ItemListScreen.selectedIndex = -1;
        server.send(7, boards);
        Emulator.waitFor(() -> ItemListScreen.selectedIndex == 0);

        // The first board row lies at lineHeight + 25 + 40 + 20 in logical pixels.
        int row1 = GameScreen.lineHeight + 25 + 40 + 20;
        tap(canvas, 20, row1);
        assertTrue(GameCanvas.currentScreen == GameCanvas.menuScreen);
        // The second tap on the same row joins it. Board 3 is locked, so the input dialog asks for
        // the password.
        tap(canvas, 20, row1);
        assertTrue(GameCanvas.currentScreen == GameCanvas.inputDialog);
        canvas.keyPressed('9');
        GameCanvas.inputDialog.middleCommand.activate();
        DataInputStream join = server.read(8);
        assertEquals(2, join.readByte());
        assertEquals(3, join.readByte());
        assertEquals("9", join.readUTF());
        // A type 8 answer holding only a text is shown as a refusal, and closing it leaves the
        // board list on screen.
        server.send(8, TestServer.bytes("Sai mật khẩu"));
        Emulator.waitFor(() -> GameCanvas.dialog.lines != null && "Sai mật khẩu".equals(GameCanvas.dialog.lines[0]));
        GameCanvas.closeDialog();
        assertTrue(GameCanvas.currentScreen == GameCanvas.menuScreen);

        // Action 1002 goes back and sends -28 with action byte 0.
        GameCanvas.menuScreen.onAction(1002, null);
        assertEquals(0, server.read(-28).readByte());
        server.close();
    }

    @Test
    public void aShortZoneListAndItsMenuTakeKeysAndTaps() {
        GameCanvas canvas = Emulator.canvas();
        ZoneItem header = new ZoneItem();
        header.id = -1;
        GameCanvas.zoneScreen.items = new EffectData("zones");
        GameCanvas.zoneScreen.items.addElement(header);
        GameCanvas.zoneScreen.activate();
        // The key loop runs with 8 and then 2. On a list with only the header row, both leave the
        // selection at 0.
        for (int key = 8; key >= 2; key -= 6) {
            GameCanvas.keyPressed[key] = true;
            canvas.update();
            assertEquals(0, GameCanvas.zoneScreen.selectedIndex);
        }
        GameCanvas.zoneScreen.items.removeAllElements();
        // Key 8 on the empty list is also pressed, then clearKeyState drops the held keys before
        // the menu opens.
        GameCanvas.keyPressed[8] = true;
        canvas.update();
        GameScreen.clearKeyState();

        // the touch menu: fire with no item chosen does nothing
        GameCanvas.zoneScreen.onAction(1001, null);
        ScrollMenu menu = GameCanvas.zoneScreen.menu;
        // Thirty updates let the menu open. Five more with key 5 held must leave that same menu
        // active.
        for (int i = 0; i < 30; i++) {
            canvas.update();
        }
        GameCanvas.keyPressed[5] = true;
        for (int i = 0; i < 5; i++) {
            canvas.update();
        }
        assertTrue(menu.active && GameCanvas.zoneScreen.menu == menu);
        // a tap on the last item released just past the menu's right edge chooses that item
        int right = menu.left + menu.regionWidth;
        int y = menu.top + 10;
        // The press is 10 px inside the right edge and the release 5 px past it, with up to 40
        // updates to wait for the chosen item to open the input dialog.
        canvas.pointerPressed((right - 10) * ScaledGraphics.scale, y * ScaledGraphics.scale);
        canvas.update();
        canvas.pointerReleased((right + 5) * ScaledGraphics.scale, y * ScaledGraphics.scale);
        for (int i = 0; i < 40 && GameCanvas.currentScreen != GameCanvas.inputDialog; i++) {
            canvas.update();
        }
        assertTrue(GameCanvas.currentScreen == GameCanvas.inputDialog);
    }
}
