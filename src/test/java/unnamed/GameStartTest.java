package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void splashGivesWayToTheServerChoiceAndKeysMoveTheSelection() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] list = "First server:127.0.0.1:1001:0,Second server:127.0.0.1:1002:0".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, list.length);
            OutputStream out = exchange.getResponseBody();
            out.write(list);
            out.close();
        });
        http.start();
        Emulator.init();
        ServerSelectMenu.serverListUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/srvip/";

        Emulator.startMidlet();
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        Emulator.waitFor(() -> GameCanvas.currentScreen instanceof ServerSelectMenu);

        assertTrue(GameCanvas.currentScreen instanceof ServerSelectMenu);
        assertEquals("Second server", ServerSelectMenu.names[ServerSelectMenu.selected]);
        assertFalse(GameCanvas.dialog.visible);
        GameCanvas.instance.keyPressed(-2);
        Emulator.waitFor(() -> ServerSelectMenu.selected == 0);
        assertEquals(0, ServerSelectMenu.selected);
        http.stop(0);
    }
}
