/*
 * Checks input and random helpers against an emulated canvas. Each phone key code must set both
 * the one-shot and the held flag of its game key. A tap in the lower-left corner must press only
 * the screen's left command. CollisionUtil.random must stay inside its range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputRulesTest {

    @Test
    public void phoneKeysMapToTheGameKeys() {
        GameCanvas canvas = Emulator.canvas();
        // Codes and keys are paired by index: -1 gives game key 2 and -7 gives 13, while both -5
        // and 10 land on key 5.
        int[] codes = {-1, -2, -3, -4, -5, -6, -7, 10};
        int[] keys = {2, 8, 4, 6, 5, 12, 13, 5};
        for (int i = 0; i < codes.length; i++) {
            // The one-shot flags are cleared before each press, so the assertion sees only the
            // current code.
            GameCanvas.clearKeyPressed();
            canvas.keyPressed(codes[i]);
            assertTrue("key " + codes[i], GameCanvas.keyPressed[keys[i]]);
            assertTrue(GameCanvas.keyDown[keys[i]]);
        }
        canvas.keyReleased(-7);
        assertFalse(GameCanvas.keyDown[13]);
    }

    @Test
    public void aTapOnASoftButtonPressesItsCommandOnly() {
        GameCanvas canvas = Emulator.canvas();
        GameCanvas.loginScreen.activate();
        MenuItem left = GameCanvas.loginScreen.leftCommand;
        MenuItem right = GameCanvas.loginScreen.rightCommand;
        // Pointer positions are in device pixels, so the logical point five in and ten up from the
        // bottom is multiplied by the scale.
        canvas.pointerPressed(5 * ScaledGraphics.scale, (GameCanvas.height - 10) * ScaledGraphics.scale);
        canvas.pointerReleased(5 * ScaledGraphics.scale, (GameCanvas.height - 10) * ScaledGraphics.scale);
        assertTrue(GameScreen.isCommandPressed(left));
        assertFalse(GameScreen.isCommandPressed(right));
        // A tap near the top-left corner must leave the left command no longer pressed.
        canvas.pointerPressed(5, 5);
        canvas.pointerReleased(5, 5);
        assertFalse(GameScreen.isCommandPressed(left));
    }

    @Test
    public void randomStaysBelowItsUpperBound() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            int r = CollisionUtil.random(0, 3);
            assertTrue(r >= 0 && r < 3);
            seen[r] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        // With equal bounds the result is the bound itself; for 0..3 it is 0, 1 or 2, and 300
        // draws make missing one very unlikely.
        assertEquals(5, CollisionUtil.random(5, 5));
    }
}
