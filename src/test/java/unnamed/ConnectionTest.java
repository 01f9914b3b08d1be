/*
 * End-to-end test of joining a server through the emulated canvas and a local TestServer. An
 * unreachable entry shows the connect-failed dialog. The working entry sends the client info,
 * saves the choice and opens the loading screen. A server message then shows in a dialog, and a
 * stream cut inside a packet returns to the server list with the lost-connection text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void selectConnectsHandshakesAndSpeaksTheEncryptedStream() throws Exception {
        GameCanvas canvas = Emulator.canvas();
        TestServer server = new TestServer();
        // Entry 0 points at port 1, where the connection is expected to fail; entry 1 points at
        // the test server.
        ServerSelectMenu.names = new String[] {"Gone", "Local"};
        ServerSelectMenu.hosts = new String[] {"127.0.0.1", "127.0.0.1"};
        ServerSelectMenu.ports = new short[] {1, (short) server.port()};
        GameCanvas.serverScreen.activate();

        // Key slot 5 picks the selected entry on the next update.
        GameCanvas.keyPressed[5] = true;
        canvas.update();
        Emulator.waitFor(() -> GameCanvas.dialog.visible && GameCanvas.currentScreen == GameCanvas.serverScreen);
        assertTrue(GameCanvas.currentScreen == GameCanvas.serverScreen);
        assertEquals(Localization.connectFailed(), String.join(" ", GameCanvas.dialog.lines));

        GameCanvas.closeDialog();
        ServerSelectMenu.selected = 1;
        GameCanvas.keyPressed[5] = true;
        canvas.update();
        server.accept();
        // The first two bytes of the client's first message are its device type and its graphics
        // scale.
        DataInputStream info = server.read(114);
        assertEquals(coreLG.MyMidlet.deviceType, info.readByte());
        assertEquals(ScaledGraphics.scale, info.readByte());
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.loadingScreen);
        assertTrue(GameCanvas.currentScreen == GameCanvas.loadingScreen);
        // The chosen entry index is saved under the record "svselect".
        assertEquals(1, RecordStorage.loadByte("svselect"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("Bàn đã đầy");
        // A type 8 message carrying one UTF string shows that string as the dialog's first line.
        server.send(8, bytes.toByteArray());
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals("Bàn đã đầy", GameCanvas.dialog.lines[0]);

        // a lost connection leaves the chat closed, so that its unread count shows again
        GameCanvas.chatScreen.activate();
        // The short pause lets the chat screen open before the connection drops.
        Thread.sleep(600);
        // the stream ends inside a chat line's payload: the cut packet is not handled
        byte[] line = TestServer.bytes(5, "cut", "half");
        server.send(18, line, line.length + 10);
        server.close();
        Emulator.waitFor(() -> Localization.connectionLost().equals(String.join(" ", GameCanvas.dialog.lines)));
        assertTrue(GameCanvas.currentScreen == GameCanvas.serverScreen);
        // After the loss the chat is closed and no entry titled "cut" was added.
        assertFalse(GameCanvas.chatScreen.isOpen);
        assertTrue(GameCanvas.chatScreen.messages.stream().noneMatch(e -> "cut".equals(((TextEntry) e).title)));
        assertEquals(Localization.connectionLost(), String.join(" ", GameCanvas.dialog.lines));
    }
}
