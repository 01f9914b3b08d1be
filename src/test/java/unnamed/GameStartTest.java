/*
 * Starts the whole MIDlet against a local server list. It checks that the splash gives way to the
 * server menu, that the second of the two servers is preselected, and that key -2 moves the
 * selection to the first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void splashGivesWayToTheServerChoiceAndKeysMoveTheSelection() throws Exception {
        HttpServer http = Emulator.serveList("First server:127.0.0.1:1001:0,Second server:127.0.0.1:1002:0");

        Emulator.startMidlet();
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        Emulator.waitFor(() -> GameCanvas.currentScreen instanceof ServerSelectMenu);

        assertTrue(GameCanvas.currentScreen instanceof ServerSelectMenu);
        assertEquals("Second server", ServerSelectMenu.names[ServerSelectMenu.selected]);
        assertFalse(GameCanvas.dialog.visible);
        // Key code -2 moves the selection from entry 1 to entry 0.
        GameCanvas.instance.keyPressed(-2);
        Emulator.waitFor(() -> ServerSelectMenu.selected == 0);
        assertEquals(0, ServerSelectMenu.selected);
        http.stop(0);
    }
}
