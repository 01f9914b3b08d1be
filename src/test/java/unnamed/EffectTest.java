/*
 * Tests of effects played from server data, and of SpriteData loading and drawing. receive feeds
 * packets straight to the network listener and encodes each field by its Java type. The first test
 * announces an effect with -121, answers with its data in -120 and counts frames until the effect
 * leaves. The second adds twelve effects at once. The third reads a hand-built data block and
 * compares plain and mirrored drawing pixel by pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EffectTest {
    // two frames (id, x, y, w, h), one sprite of both parts (dx, dy, frame id), a sequence of three steps
    private static final byte[] DATA = {
        2, 0, 0, 0, 4, 2, 1, 4, 0, 2, 2,
        0, 1, 2, 0, 0, 0, 0, 0, 0, 6, 0, 0, 1,
        0, 3, 0, 0, 0, 0, 0, 0,
    };

    private static byte[] resource(String path) throws Exception {
        InputStream in = EffectTest.class.getResourceAsStream(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Copies the resource one byte at a time until the stream ends.
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    private static void receive(int type, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object f : fields) {
            // A byte[] goes out as an int length and then its bytes, a Byte as one byte, and any
            // other field as a short, so every other argument must be an Integer.
            if (f instanceof byte[]) {
                out.writeInt(((byte[]) f).length);
                out.write((byte[]) f);
            } else if (f instanceof Byte) {
                out.writeByte((Byte) f);
            } else {
                out.writeShort((Integer) f);
            }
        }
        // The listener is called directly with the packet; no socket is involved.
        NetworkConnection.getInstance().listener.onMessage(new Packet((byte) type, bytes.toByteArray()));
    }

    // the match screen on a board without players or a turn running
    private static GameCanvas emptyBoard() {
        GameCanvas canvas = Emulator.canvas();
        GameCanvas.playScreen.activate();
        // Eight empty slots replace the players.
        PlayerManager.players = new Boss[8];
        GameCanvas.countdown.active = false;
        return canvas;
    }

    @Test
    public void anEffectTheJarLacksComesFromTheServerPlaysItsLoopsAndLeaves() throws Exception {
        GameCanvas canvas = emptyBoard();
        canvas.update();
        int x = Camera.cameraX + 50;
        int y = (Camera.cameraY >> 1) + 60;
        // Announces effect 7 at (x, y) before its data exists; until the data arrives the frame
        // index stays 0.
        receive(-121, 7, x, y, (byte) 1, (byte) 2, 3);
        Effect effect = (Effect) GameCanvas.effects.elementAt(0);
        canvas.update();
        assertEquals(0, effect.frameIndex);
        // the answer to requestBullet: the data and the sheet at scale 1
        receive(-120, 7, resource("/effect/1/data"), resource("/effect/1/x1.png"));

        boolean[] framesSeen = new boolean[4];
        int frames = 0;
        // The loop stops after 100 updates, so an effect that never leaves fails the frame count
        // instead of hanging.
        while (GameCanvas.effects.contains(effect) && frames++ < 100) {
            canvas.update();
            // Records which of the four frames the effect shows during its life.
            framesSeen[effect.frame] = true;
            if (frames == 8) {
                // the spark's colour at its place on the screen
                Image screen = Image.createImage(GameCanvas.width, GameCanvas.height);
                canvas.paint(screen.getGraphics());
                int[] p = new int[1];
                // The probe lands at screen (50, 60), because the y offset subtracted here is the
                // same half camera y that was added above.
                screen.getRGB(p, 0, 1, x - Camera.cameraX, y - (Camera.cameraY >> 1), 1, 1);
                assertEquals(0xFFFFE070, p[0]);
            }
        }
        assertTrue(framesSeen[0] && framesSeen[1] && framesSeen[2] && framesSeen[3]);
        // two loops of 12 steps, each followed by a pause of 3 frames
        assertEquals(26, frames);
    }

    @Test
    public void theDataOfEffectsStillOnScreenStaysCachedWhenManyArrive() throws Exception {
        GameCanvas canvas = emptyBoard();
        GameCanvas.effects.removeAllElements();
        // Twelve distinct ids, none of them followed by data.
        for (int id = 200; id < 212; id++) {
            receive(-121, id, 10, 10, (byte) 1, (byte) -1, 3);
        }
        canvas.update();
        canvas.paint(Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics());
        // All twelve effects are still listed after one update and one paint.
        assertEquals(12, GameCanvas.effects.size());
        GameCanvas.effects.removeAllElements();
    }

    @Test
    public void dataBlockIsReadAndItsSpriteDrawnPlainOrMirrored() {
        Emulator.init();
        SpriteData data = new SpriteData();
        data.loadBytes(DATA);
        assertEquals(2, data.frames.length);
        assertEquals(4, data.frames[1].x);
        assertEquals(2, data.frames[1].height);
        assertEquals(6, data.sprites[0].dx[1]);
        assertEquals(1, data.sprites[0].frameIds[1]);
        assertEquals(3, data.indices.length);

        // Mutable images start white and the default colour is black, so the filled 8×2 sheet
        // stands out wherever it is drawn.
        ScaledGraphics.scale = 1;
        data.image = Image.createImage(8, 2);
        data.image.getGraphics().fillRect(0, 0, 8, 2);
        boolean[] plain = drawnRow(data, 0);
        boolean[] mirrored = drawnRow(data, 1);
        // Drawn at x = 20, pixels 20, 23 and 26 are covered and pixel 19 is not.
        assertTrue(plain[20] && plain[23] && plain[26] && !plain[19]);
        // the mirror image about x = 20 (MicroEmulator's right anchor takes in the anchor pixel)
        for (int x = 1; x < 40; x++) {
            // Plain x and mirrored 40 − x must agree, which is a reflection about x = 20.
            assertEquals("x " + x, plain[x], mirrored[40 - x]);
        }
    }

    private static boolean[] drawnRow(SpriteData data, int mode) {
        Image screen = Image.createImage(40, 10);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = screen.getGraphics();
        data.draw(g, 0, 20, 0, mode);
        int[] row = new int[40];
        screen.getRGB(row, 0, 40, 0, 0, 40, 1);
        boolean[] drawn = new boolean[40];
        for (int x = 0; x < 40; x++) {
            // A pixel counts as drawn when its RGB part is not white; alpha is ignored.
            drawn[x] = (row[x] & 0xFFFFFF) != 0xFFFFFF;
        }
        return drawn;
    }
}
