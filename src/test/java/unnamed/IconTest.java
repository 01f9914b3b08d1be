/*
 * Tests the small-icon cache. An icon outside the downloaded table draws blank until a -41 reply
 * fills it and stores it in the record store. An unused icon is dropped from the cache and
 * reloaded from storage, and stored bytes that are no image give the blank again. The second test
 * checks that an icon drawn every frame survives the same number of updates. Both tests share the
 * static SpriteCache, so each resets the scale and the tables first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class IconTest {
    private static final int RED = 0xFFE02020;

    private static ScaledGraphics graphicsOf(Image image) {
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = image.getGraphics();
        return g;
    }

    private static int pixel(Image image, int x, int y) {
        int[] p = new int[1];
        image.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }

    // -41: short id, int length, the PNG at the client's scale
    private static Packet iconReply(int id, int size) throws Exception {
        BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        // Paints every pixel RED; i % size and i / size walk the image row by row.
        for (int i = 0; i < size * size; i++) {
            icon.setRGB(i % size, i / size, RED);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(id);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return new Packet((byte) -41, bytes.toByteArray());
    }

    @Test
    public void anIconFromTheServerIsShownAndKept() throws Exception {
        GameCanvas canvas = Emulator.canvas();
        ScaledGraphics.scale = 2;
        SpriteCache.loadBigImages();
        // the icon table of the download: one icon in /Big0.png; the item 40 lies outside it
        SpriteCache.loadSpriteRects(new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 16, 0, 16});
        Image screen = Image.createImage(64, 64);
        ScaledGraphics g = graphicsOf(screen);

        EffectDrawer.draw(g, 40, 4, 4);
        // Before the reply, the slot holds the shared blank image.
        assertSame(SpriteCache.blankImage, SpriteCache.smallSprites[40].image);

        NetworkConnection.getInstance().listener.onMessage(iconReply(40, 32));
        // The record key joins the scale 2 and the id 40.
        assertNotNull(RecordStorage.loadRecord("2Small40"));
        EffectDrawer.draw(g, 40, 4, 4);
        // At scale 2 the draw at (4, 4) starts at (8, 8), and the 32 px icon reaches (39, 39).
        assertEquals(RED, pixel(screen, 8, 8));
        assertEquals(RED, pixel(screen, 39, 39));

        // unused for two periods it leaves the cache; the next draw takes it from the record store
        GameCanvas.loginScreen.activate();
        // 800 updates on the login screen, with no draw of icon 40, give the cache time to drop
        // it.
        for (int i = 0; i < 800; i++) {
            canvas.update();
        }
        assertNull(SpriteCache.smallSprites[40]);
        EffectDrawer.draw(g, 40, 4, 4);
        // Reloaded from the record store at its stored width of 32 px.
        assertEquals(32, SpriteCache.smallSprites[40].image.getWidth());

        // stored bytes that are no image: a blank until the server sends the icon again
        RecordStorage.saveRecord("2Small42", new byte[] {1, 2, 3, 4});
        EffectDrawer.draw(g, 42, 4, 4);
        assertSame(SpriteCache.blankImage, SpriteCache.smallSprites[42].image);
    }

    @Test
    public void anIconDrawnEveryFrameStaysCached() {
        GameCanvas canvas = Emulator.canvas();
        ScaledGraphics.scale = 1;
        SpriteCache.loadBigImages();
        // With no table, icon 41 can only come from the slot set by hand.
        SpriteCache.spriteRects = null;
        AnimatedImage icon = new AnimatedImage(SpriteCache.blankImage, 41);
        SpriteCache.smallSprites[41] = icon;
        ScaledGraphics g = graphicsOf(Image.createImage(16, 16));
        GameCanvas.loginScreen.activate();
        // 1200 updates, more than the 800 that dropped an unused icon, each followed by a draw.
        for (int i = 0; i < 1200; i++) {
            canvas.update();
            EffectDrawer.draw(g, 41, 0, 0);
        }
        // The very same object must remain, not a reloaded copy.
        assertSame(icon, SpriteCache.smallSprites[41]);
    }
}
