/*
 * JUnit tests of background loading and drawing on the windowless emulator. Rain drops must move
 * and be painted inside the camera view, background 8 must draw its sun, and switching backgrounds
 * must replace both clouds and weather. The tests share static game state (camera, map size,
 * weather list, layer images), so each sets the fields it relies on before it loads a background.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BackgroundWeatherTest {

    @BeforeClass
    public static void device() {
        // Builds the emulated device and the game canvas once, before any test runs.
        Emulator.canvas();
    }

    // loads the background until its roll brings weather (one roll in three does)
    private static WeatherEffect loadWithWeather(int bgId) {
        // Weather comes from a random roll on each load, so up to 200 loads are tried before the
        // test fails.
        for (int i = 0; i < 200; i++) {
            Background.loadBackground(bgId);
            if (WeatherEffect.effects.size() > 0) {
                return (WeatherEffect) WeatherEffect.effects.elementAt(0);
            }
        }
        fail("no weather on bg " + bgId);
        return null;
    }

    private static int[] paintBackground() {
        Image frame = Image.createImage(GameCanvas.width, GameCanvas.height);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = frame.getGraphics();
        Background.drawBackground(g);
        int[] pixels = new int[GameCanvas.width * GameCanvas.height];
        frame.getRGB(pixels, 0, GameCanvas.width, 0, 0, GameCanvas.width, GameCanvas.height);
        return pixels;
    }

    @Test
    public void rainFallsWithinTheMapAndIsDrawnOverTheMatchBackground() {
        // An 800×500 map with the camera at (200, 100) in play state gives the drops map bounds
        // and a view offset.
        MapManager.w = 800;
        MapManager.h = 500;
        Camera.cameraX = 200;
        Camera.cameraY = 100;
        GameCanvas.state = GameCanvas.STATE_PLAY;
        WeatherEffect rain = loadWithWeather(7);
        assertEquals(0, rain.type);

        // drops outside the view come back above it and fall into it
        for (int i = 0; i < 10; i++) {
            // Ten painted frames let the drops settle; each paint also advances the effect.
            paintBackground();
        }
        int[] xs = rain.xs.clone();
        int[] ys = rain.ys.clone();
        int[] withRain = paintBackground();
        int fell = 0;
        for (int i = 0; i < xs.length; i++) {
            // each drop fell a step, splashed, or came back above the view
            boolean stepped = rain.xs[i] == xs[i] - 12 && rain.ys[i] == ys[i] + 12;
            assertTrue(stepped || rain.done[i] || rain.ys[i] < Camera.cameraY);
            // No drop falls a full step past the map bottom or more than 32 px left of the view.
            assertTrue(rain.ys[i] < MapManager.h + 12 && rain.xs[i] >= Camera.cameraX - 32);
            if (stepped && !rain.done[i]) {
                fell++;
            }
        }
        assertTrue(fell > 0);

        WeatherEffect.effects.removeAllElements();
        int[] without = paintBackground();
        int drawn = 0;
        for (int i = 0; i < xs.length; i++) {
            int x = rain.xs[i] - Camera.cameraX;
            int y = rain.ys[i] - Camera.cameraY;
            // Screen position is the map position minus the camera; splashed drops and drops off
            // screen are skipped.
            if (!rain.done[i] && x >= 0 && y >= 0 && x < GameCanvas.width && y < GameCanvas.height) {
                assertNotEquals(without[y * GameCanvas.width + x], withRain[y * GameCanvas.width + x]);
                drawn++;
            }
        }
        assertTrue(drawn > 0);
    }

    @Test
    public void backgroundEightShowsTheSunItLoads() {
        GameCanvas.state = GameCanvas.STATE_PLAY;
        Camera.cameraX = 0;
        Camera.cameraY = 0;
        Background.loadBackground(8);
        WeatherEffect.effects.removeAllElements();
        // the sky alone: the flat placeholder hills in front of it would hide the sun
        for (int i = 0; i < 4; i++) {
            Background.layerImages[i] = null;
        }
        // The pixel probed lies 20 px right of and below the sun's origin; removing the sun image
        // must change it.
        int at = (Background.sunY + 20) * GameCanvas.width + Background.sunX + 20;
        int withSun = paintBackground()[at];
        Background.sunImage = null;
        assertNotEquals(paintBackground()[at], withSun);
    }

    @Test
    public void backgroundTwelveKeepsItsSixthCloudAndTheWeatherFollowsTheNewBackground() {
        Background.loadBackground(12);
        // The sixth cloud sits 40 px right of the screen centre and 190 px above the top of the
        // first layer.
        assertEquals(Background.screenWidth / 2 + 40, Background.cloudX[5]);
        assertEquals(Background.layerTop[0] - 190, Background.cloudY[5]);
        // bg 2 draws its own two clouds, none left over at the corner
        Background.loadBackground(2);
        assertEquals(2, Background.cloudX.length);

        boolean leaves = false;
        // Backgrounds 6 and 0 alternate forty times: every effect seen after loading 0 must be of
        // type 1, and at least one must appear.
        for (int i = 0; i < 40; i++) {
            Background.loadBackground(6);
            Background.loadBackground(0);
            for (int k = 0; k < WeatherEffect.effects.size(); k++) {
                assertEquals(1, ((WeatherEffect) WeatherEffect.effects.elementAt(k)).type);
                leaves = true;
            }
        }
        assertTrue(leaves);
    }
}
