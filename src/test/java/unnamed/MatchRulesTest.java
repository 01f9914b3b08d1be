/*
 * Each test builds its lands through land(), which registers them with MapManager. setUp clears
 * the maps and the players before each test and fixes the map at 600 x 400, so results depend only
 * on the lands a test places. The assertions read GameData.terrain, Camera, Bullet and
 * BulletShooter directly, with no server involved.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// The rules the match rests on: solid land, digging, the camera's bounds, landing points, markers, two forces
public class MatchRulesTest {
    private GameCanvas canvas;

    @Before
    public void setUp() {
        this.canvas = Emulator.canvas();
        MapManager.maps.removeAllElements();
        PlayerManager.players = new Boss[8];
        MapManager.w = 600;
        MapManager.h = 400;
    }

    // a w x h land whose left `opaque` columns are solid
    private static HoleSprite land(int id, int x, int y, int w, int h, int opaque) {
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            // i % w is the column: the first opaque columns of each row get opaque green and the
            // rest a fully transparent 0.
            argb[i] = i % w < opaque ? 0xff00a000 : 0;
        }
        HoleSprite land = new HoleSprite(id, x, y, Image.createRGBImage(argb, w, h, true), true);
        // Adding the land to MapManager is what makes GameData.terrain see it.
        MapManager.addLand(land);
        return land;
    }

    @Test
    public void onlyOpaquePixelsOfALandBlockAndOnlyLandsUnderTheHoleAreDug() {
        HoleSprite half = land(1, 100, 50, 40, 20, 20);
        HoleSprite other = land(2, 300, 50, 40, 20, 40);
        // Land 1 spans x 100 to 139, with its opaque columns at 100 to 119. So (105, 55) blocks,
        // (125, 55) lies in the clear half, and x 99 is outside the land.
        assertTrue(GameData.terrain.isBlocked(105, 55));
        assertFalse(GameData.terrain.isBlocked(125, 55));
        assertFalse(GameData.terrain.isBlocked(99, 55));
        // Two 10 x 10 rects that meet only at x 10 do not overlap; moved to (9, 9), the second
        // shares one pixel with the first.
        assertFalse(CollisionUtil.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
        assertTrue(CollisionUtil.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));

        int[] untouched = other.pixels.clone();
        // Digging at (110, 55) must clear that point and flag land 1 for update, while land 2 at x
        // 300 is not under the hole and keeps its pixels.
        GameData.terrain.applyAt(110, 55, (byte) 0);
        assertFalse(GameData.terrain.isBlocked(110, 55));
        assertTrue(half.needsUpdate);
        assertArrayEquals(untouched, other.pixels);
    }

    @Test
    public void digHoleClearsTheStampsBlackAndBlackensTheSolidPixelsUnderItsRedRim() {
        HoleSprite land = land(1, 0, 0, 60, 60, 60);
        int[] before = land.pixels.clone();
        land.digHole(30, 30, 0);
        int w = HoleSprite.typeWidth;
        int h = HoleSprite.typeHeight;
        int[] stamp = HoleSprite.typePixels;
        int rim = 0;
        for (int i = 0; i < 60 * 60; i++) {
            // sx and sy place each land pixel in the stamp, which is centred on (30, 30) with its
            // top-left at (30 - w / 2, 30 - h / 2).
            int sx = i % 60 - (30 - w / 2);
            int sy = i / 60 - (30 - h / 2);
            int s = sx >= 0 && sy >= 0 && sx < w && sy < h ? stamp[sy * w + sx] : 0;
            // Opaque black in the stamp makes the land pixel transparent 0, opaque red makes it
            // opaque black, and any other stamp value leaves it unchanged.
            int expected = s == 0xff000000 ? 0 : s == 0xffff0000 ? 0xff000000 : before[i];
            assertEquals("pixel " + i, expected, land.pixels[i]);
            rim += s == 0xffff0000 ? 1 : 0;
        }
        assertTrue(rim > 0);
        // a stamp over the land's corner changes only the land's own pixels
        land.digHole(0, 0, 0);
        assertEquals(0, land.getPixel(0, 0));
    }

    @Test
    public void theCameraStaysInsideTheMap() {
        // A far-off fixed point drives the camera to its limit; 40 updates give it room to get
        // there.
        GameData.camera.setFixedPoint(5000, 5000);
        for (int i = 0; i < 40; i++) {
            GameData.camera.update();
        }
        // The right and bottom limits are the 600 x 400 map less the screen size.
        assertEquals(600 - GameScreen.screenWidth, Camera.cameraX);
        assertEquals(400 - GameScreen.screenHeight, Camera.cameraY);
        GameData.camera.setFixedPoint(-5000, -5000);
        for (int i = 0; i < 40; i++) {
            GameData.camera.update();
        }
        assertEquals(0, Camera.cameraX);
        // The top limit is -1000, not 0, so the camera may rise above the map while x stops at 0.
        assertEquals(-1000, Camera.cameraY);
    }

    @Test
    public void theLandingPointIsTheFirstSolidPointOfTheSegment() {
        land(1, 100, 50, 40, 20, 40);
        // The land covers x 100 to 139 and y 50 to 69. A drop down x 110 first meets it at y 50,
        // and a sweep left along y 60 meets its right column at x 139. A segment along y 0 never
        // touches it, which gives null.
        assertArrayEquals(new int[] {110, 50}, Bullet.findLandingPoint(110, 0, 110, 100));
        assertArrayEquals(new int[] {139, 60}, Bullet.findLandingPoint(200, 60, 0, 60));
        assertNull(Bullet.findLandingPoint(0, 0, 300, 0));
    }

    @Test
    public void aMarkerThatLeavesTheMapEndsTheShotWithoutItsNextStage() {
        // This land fills the map from y 100 down, so every point at y 100 or below is blocked.
        land(1, 0, 100, 600, 300, 600);
        GameData.shooter = new BulletShooter();
        GameData.shooter.posX = 300;
        // Path 0 runs left from x 300 and leaves the map at x -20; paths 1 to 6 are the next
        // stage, falling from y -400 to 100.
        short[][] xs = {{300, 200, 100, 0, -20}, {290, 290}, {300, 300}, {310, 310}, {320, 320}, {330, 330}, {340, 340}};
        short[][] ys = {{90, 60, 50, 60, 80}, {-400, 100}, {-400, 100}, {-400, 100}, {-400, 100}, {-400, 100}, {-400, 100}};
        GameData.shooter.configure((byte) 0, (byte) 0, (byte) 16, xs, ys, (byte) 1, (byte) 16, new short[7][0], new short[7][0], 1);
        for (int i = 0; i < 20 && BulletShooter.active; i++) {
            GameData.shooter.update();
        }
        assertFalse(BulletShooter.active);
        // Without the next stage there are no bullets and bulletCount is 0, the shooter stays at x
        // 300, and the land at (290, 100) is not dug.
        assertEquals(0, GameData.shooter.bullets.size());
        assertEquals(0, BulletShooter.bulletCount);
        assertEquals(300, GameData.shooter.posX);
        assertTrue(GameData.terrain.isBlocked(290, 100));
    }

    @Test
    public void aBulletThatNeedsTwoForcesFiresOnTheSecondRelease() {
        land(1, 0, 100, 600, 300, 600);
        Gun.guns.removeAllElements();
        Gun.guns.addElement(new Gun((short) 19, null, (byte) 0));
        Boss me = new Boss();
        // The player is placed at (300, 99), one pixel above the land's top.
        me.initPosition((short) 300, (short) 99, false, 0, (short) -1, (short) 300);
        me.update();
        me.myTurn = true;
        Boss.shooting = false;
        GameCanvas.turnEnded = false;
        for (int press = 0; press < 2; press++) {
            // Game key 5 is held for 5 updates on the first press and 10 on the second, then
            // released for one update.
            GameCanvas.keyDown[5] = true;
            for (int i = 0; i < 5 + 5 * press; i++) {
                me.updateControl();
            }
            GameCanvas.keyDown[5] = false;
            me.updateControl();
            // After the first release the force, 10, is only held as pendingForce; shooting starts
            // on the second release.
            assertEquals(press == 0, me.pendingForce == 10);
            assertEquals(press == 1, Boss.shooting);
        }
        // needsForce is what sets bullet 19, the gun added above, apart from bullet 0.
        assertTrue(Bullet.needsForce((byte) 19));
        assertFalse(Bullet.needsForce((byte) 0));
    }
}
