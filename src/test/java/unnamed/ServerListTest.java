/*
 * Checks how the server choice gets its list. With the list URL on a closed local port, the splash
 * screen ends up showing the list error in the dialog. With a list served over HTTP, the entries
 * are parsed, stored and read back after the server is stopped. Both tests first call
 * Emulator.init and deleteAllStores, so no list stored earlier is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class ServerListTest {

    @Test
    public void withNoServerListTheSplashShowsTheError() throws Exception {
        Emulator.init();
        RecordStorage.deleteAllStores();
        ServerSelectMenu.hosts = null;
        // Port 1 on the loopback address is expected to refuse, so the fetch fails.
        ServerSelectMenu.serverListUrl = "http://127.0.0.1:1/none";
        GameCanvas canvas = Emulator.canvas();
        for (int i = 0; i < 60; i++) {
            canvas.update();
        }
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        assertTrue(GameCanvas.dialog.visible);
        assertEquals(Localization.serverListError(), String.join(" ", GameCanvas.dialog.lines));
    }

    @Test
    public void theListIsParsedSavedAndReadBackWithoutTheNetwork() throws Exception {
        Emulator.init();
        RecordStorage.deleteAllStores();
        HttpServer http = Emulator.serveList("Alpha:10.0.0.1:19150:0, Beta:127.0.0.1:2001:1");
        ServerSelectMenu.loadSavedServers();
        http.stop(0);
        // The HTTP server is already stopped, so after names is cleared this call can only get the
        // entries from what the first call stored.
        ServerSelectMenu.names = null;
        ServerSelectMenu.loadSavedServers();
        assertEquals("Beta", ServerSelectMenu.names[1]);
        assertEquals("10.0.0.1", ServerSelectMenu.hosts[0]);
        assertEquals(2001, ServerSelectMenu.ports[1]);

        // an answer that is not 200 fails the HTTP fetch; the list read straight from the URL's stream is taken
        RecordStorage.deleteAllStores();
        ServerSelectMenu.names = null;
        http = Emulator.serveList(203, "Gamma:127.0.0.1:2002:0");
        ServerSelectMenu.loadSavedServers();
        http.stop(0);
        assertEquals("Gamma", ServerSelectMenu.names[0]);
    }
}
