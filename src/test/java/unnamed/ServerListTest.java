package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerListTest {

    @Test
    public void withNoServerListTheSplashShowsTheError() throws Exception {
        Emulator.init();
        RecordStorage.deleteAllStores();
        ServerSelectMenu.serverListUrl = "http://127.0.0.1:1/none";
        GameCanvas canvas = Emulator.canvas();
        for (int i = 0; i < 60; i++) {
            canvas.update();
        }
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        assertTrue(GameCanvas.dialog.visible);
        assertEquals(Localization.serverListError(), String.join(" ", GameCanvas.dialog.lines));
    }
}
