/*
 * Runs match effects on the emulated canvas and counts the pixels each one paints on a white
 * frame. It checks that an explosion paints on each update and then removes itself from
 * GameData.effects. Effects on a player who has left must end, and a line with no length must
 * remove itself when drawn. A smoke puff and a bat must both paint something, and the bat must
 * reach near its target before it leaves the smokes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MatchEffectsTest {

    /**
     * The canvas is built once for the class, because every frame is sized from GameCanvas.width
     * and height.
     */
    @BeforeClass
    public static void device() {
        Emulator.canvas();
    }

    // paints one effect on a white frame and counts the pixels it changed
    private static int drawnPixels(Object effect) {
        Image frame = Image.createImage(GameCanvas.width, GameCanvas.height);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = frame.getGraphics();
        // Only Effect2 and Effect3 are handled; any other object fails the cast.
        if (effect instanceof Effect2) {
            ((Effect2) effect).draw(g);
        } else {
            ((Effect3) effect).draw(g);
        }
        int[] pixels = new int[GameCanvas.width * GameCanvas.height];
        frame.getRGB(pixels, 0, GameCanvas.width, 0, 0, GameCanvas.width, GameCanvas.height);
        int changed = 0;
        for (int i = 0; i < pixels.length; i++) {
            // A frame from Image.createImage starts white, so each non-white pixel was painted by
            // the effect.
            if (pixels[i] != 0xFFFFFFFF) {
                changed++;
            }
        }
        return changed;
    }

    @Test
    public void explosionRunsItsFramesAndRemovesItself() {
        Effect2 explosion = new Effect2(80, 100, (byte) 0);
        assertTrue(GameData.effects.contains(explosion));
        int updates = 0;
        // The cap of 50 updates stops the loop if the effect never removes itself.
        while (GameData.effects.contains(explosion) && updates < 50) {
            assertTrue(drawnPixels(explosion) > 0);
            explosion.update();
            updates++;
        }
        assertFalse(GameData.effects.contains(explosion));
        // frames 0 to 4, two updates each
        assertEquals(5, explosion.frame);
        // Ten updates cover the five frames, and the count of 11 includes the final update that
        // leaves the effect out of the list with frame at 5.
        assertEquals(11, updates);
    }

    @Test
    public void effectsOnAPlayerWhoLeftAndALineWithoutLengthEnd() {
        // An empty players array stands for a player who has left; the damage effect must still
        // end within 60 updates.
        PlayerManager.players = new Boss[8];
        Effect2 damage = new Effect2(50, 100, (byte) 5, (byte) 2, (byte) 0, (short) 30);
        for (int i = 0; i < 60 && GameData.effects.contains(damage); i++) {
            damage.update();
        }
        assertFalse(GameData.effects.contains(damage));
        // The cloak only has to update and draw with no players present; the test removes it by
        // hand instead of running it out.
        Effect2 cloak = new Effect2(50, 100, (byte) 4, (byte) 2, (byte) 4, (short) 0);
        cloak.update();
        drawnPixels(cloak);
        GameData.effects.removeElement(cloak);

        GameData.smokeManager.addSmoke(60, 100, (byte) 16);
        // Type 16 is the line without length; one draw must take it out of the smokes.
        Effect3 line = (Effect3) GameData.smokeManager.smokes.lastElement();
        drawnPixels(line);
        assertFalse(GameData.smokeManager.smokes.contains(line));
    }

    @Test
    public void smokePuffAndBatDrawAndTheBatFliesToItsTarget() {
        GameData.wind = 0;
        // a type 4 puff is added on one call in two
        for (int i = 0; i < 50 && GameData.smokeManager.smokes.size() == 0; i++) {
            GameData.smokeManager.addSmoke(60, 150, (byte) 4);
        }
        Effect3 puff = (Effect3) GameData.smokeManager.smokes.elementAt(0);
        assertEquals(4, puff.type);
        assertTrue(drawnPixels(puff) > 0);

        GameData.smokeManager.addSmokeTyped(40, 60, 140, 160, (byte) 17);
        Effect3 bat = (Effect3) GameData.smokeManager.smokes.lastElement();
        assertTrue(drawnPixels(bat) > 0);
        // updateSmokes advances every smoke; the bat must leave the list within 300 rounds and
        // stop within 16 pixels of (140, 160) on both axes.
        for (int i = 0; i < 300 && GameData.smokeManager.smokes.contains(bat); i++) {
            GameData.smokeManager.updateSmokes();
        }
        assertFalse(GameData.smokeManager.smokes.contains(bat));
        assertTrue(Math.abs(bat.posX - 140) < 16 && Math.abs(bat.posY - 160) < 16);
    }
}
