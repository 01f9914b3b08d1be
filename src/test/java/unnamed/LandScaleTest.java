/*
 * Draws a 3 x 2 land sprite at scales two and three. It then checks that every screen pixel under
 * the sprite equals what PixelUtil.scaleImage makes from the same pixels, so a drawn land is
 * smoothed the same way as a scaled image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LandScaleTest {

    @Test
    public void aLandDrawsItsPixelsScaledAtTwoAndThree() {
        Emulator.canvas();
        int k = 0xFF000000;
        int g = 0xFF30A030;
        // a 3 x 2 land: a diagonal edge between the black and the green
        int[] land = {k, g, g, g, g, g};
        // With the camera at the origin, the sprite's map position (10, 5) is also its logical
        // screen position.
        Camera.cameraX = 0;
        Camera.cameraY = 0;
        for (int scale = 2; scale <= 3; scale++) {
            ScaledGraphics.scale = scale;
            HoleSprite sprite = new HoleSprite(100 + scale, 10, 5, Image.createRGBImage(land, 3, 2, true), true);
            sprite.update();
            Image screen = Image.createImage(20 * scale, 10 * scale);
            ScaledGraphics sg = new ScaledGraphics();
            sg.graphics = screen.getGraphics();
            sprite.draw(sg);
            int[] drawn = new int[6 * scale * scale];
            // The land covers device pixels from (10 * scale, 5 * scale), so at scale 3 a 9 x 6
            // block is read from (30, 15).
            screen.getRGB(drawn, 0, 3 * scale, 10 * scale, 5 * scale, 3 * scale, 2 * scale);
            int[] expected = PixelUtil.scaleImage(scale, land, 3, 2);
            for (int i = 0; i < 6 * scale * scale; i++) {
                assertEquals("scale " + scale + " pixel " + i, expected[i], drawn[i]);
            }
        }
    }
}
