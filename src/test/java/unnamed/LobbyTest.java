/*
 * Drives the lobby through a TestServer: the download, login, character creation in ClothingShop
 * and the zone list. The first test follows one session in order. It reads each request the client
 * sends before sending the reply that moves the client to the next screen. The other tests check
 * the outfit a new character gets. They also check that a rejected login stays on the login screen
 * with the reason shown, and that a logout removes the saved login.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class LobbyTest {

    /**
     * Each character goes in as its own key code; the test then reads the same text back from the
     * login request.
     */
    private static void type(GameCanvas canvas, String text) {
        for (int i = 0; i < text.length(); i++) {
            canvas.keyPressed(text.charAt(i));
        }
    }

    @Test
    public void downloadThenLoginMakesTheCharacterAndShowsTheZones() throws Exception {
        GameCanvas canvas = Emulator.canvas();
        TestServer server = new TestServer();
        server.connectClient();
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.loadingScreen);
        // started is static, so it is reset before the loading screen is activated again.
        LoadingScreen.started = false;
        GameCanvas.loadingScreen.activate();

        // Action 2 starts the download, which sends requests -54 and -55; both are read before
        // either reply is sent.
        GameCanvas.loadingScreen.onAction(2, null);
        server.read(-54);
        server.read(-55);
        // The -54 reply is wrapped twice by TestServer.bytes, and one of its 16s is expected back
        // in spriteRects[0][1].
        server.send(-54, TestServer.bytes(TestServer.bytes((short) 1, (byte) 0, (short) 16, (short) 0, (short) 16, (short) 16)));
        server.send(-55, TestServer.bytes(TestServer.bytes((byte) 1, (byte) 0, (short) 5, (short) 300, (short) 200, (byte) 0, "Map", (short) 300, (byte) 6)));
        // The play button becoming the middle command marks the end of the download, with progress
        // at 100 and the byte under vcBig stored as 1.
        Emulator.waitFor(() -> GameCanvas.loadingScreen.middleCommand == GameCanvas.loadingScreen.playButton);
        assertEquals(100, LoadingScreen.progress);
        assertEquals(16, SpriteCache.spriteRects[0][1]);
        assertEquals(1, MapManager.mapFiles.size());
        assertEquals(1, RecordStorage.loadByte("vcBig"));

        GameCanvas.loadingScreen.playButton.activate();
        assertTrue(GameCanvas.currentScreen == GameCanvas.loginScreen);
        type(canvas, "hero");
        // Key -2 followed by one update moves typing from the username field to the password
        // field, as the login request shows.
        canvas.keyPressed(-2);
        canvas.update();
        type(canvas, "pw");
        GameCanvas.loginScreen.leftCommand.activate();
        DataInputStream login = server.read(1);
        assertEquals("hero", login.readUTF());
        assertEquals("pw", login.readUTF());

        server.send(1, TestServer.bytes((byte) 1, 7, "hero"));
        Emulator.waitFor(() -> GameCanvas.currentScreen instanceof ClothingShop);
        ClothingShop shop = (ClothingShop) GameCanvas.currentScreen;
        type(canvas, "Hero");
        // Action 1000 submits the typed name; request -99 must carry that name and then the
        // current hair id as a short.
        shop.onAction(1000, null);
        DataInputStream character = server.read(-99);
        assertEquals("Hero", character.readUTF());
        assertEquals(Boss.current.hairId, character.readShort());

        server.send(-99, TestServer.bytes((byte) 0, "Hero"));
        // The -28 reply carries the zone list; its first zone title is expected at items index 1,
        // and the username is saved under armyUser.
        server.send(-28, TestServer.bytes((short) 2, (byte) -1, (byte) -1, (byte) -1, "Zones", "", "", 0, (byte) 1, (byte) 0, (byte) 0, "Khu 1", "6 bàn", "0/48", 0));
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.zoneScreen);
        assertFalse(GameCanvas.dialog.visible);
        assertEquals("Khu 1", ((ZoneItem) GameCanvas.zoneScreen.items.elementAt(1)).title);
        assertEquals("hero", RecordStorage.loadString("armyUser"));
        server.close();
    }

    @Test
    public void aNewCharacterWearsTheOutfitOfItsClass() {
        Emulator.canvas();
        ClothingShop shop;
        // selections[1] varies from one new shop to the next, so shops are built until it is not
        // zero, the case this test checks.
        do {
            shop = new ClothingShop();
        } while (shop.selections[1] == 0);
        int kind = shop.selections[1];
        // Rows 4, 3 and 5 of slotTable give the pants, shirt and shoes for each kind column, and
        // Boss.current must already wear them.
        assertEquals(shop.slotTable[4][kind], Boss.current.pantsId);
        assertEquals(shop.slotTable[3][kind], Boss.current.shirtId);
        assertEquals(shop.slotTable[5][kind], Boss.current.shoesId);
    }

    @Test
    public void aWrongPasswordShowsTheReasonAndALogoutForgetsTheSavedLogin() throws Exception {
        Emulator.canvas();
        RecordStorage.saveString("armyUser", "hero");
        RecordStorage.saveString("armyPass", "pw");
        LoginScreen login = new LoginScreen();
        assertTrue(login.hasSavedLogin);
        assertEquals("pw", login.passwordField.text);
        GameCanvas.loginScreen = login;
        login.activate();

        // The packet goes straight to the connection's listener with no server; a first byte of 2
        // makes its text the dialog's first line.
        NetworkConnection.getInstance().listener.onMessage(new Packet((byte) 1, TestServer.bytes((byte) 2, "Sai mật khẩu")));
        assertTrue(GameCanvas.dialog.visible);
        assertEquals("Sai mật khẩu", GameCanvas.dialog.lines[0]);
        assertTrue(GameCanvas.currentScreen == login);

        // Action 10019 is the logout: it empties the login screen's username field and removes the
        // saved login, so a new LoginScreen finds none.
        new ClothingShop().onAction(10019, null);
        assertEquals("", login.usernameField.text);
        assertFalse(new LoginScreen().hasSavedLogin);
    }
}
