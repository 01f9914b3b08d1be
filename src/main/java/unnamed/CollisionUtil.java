/*
 * Small shared helpers: random numbers, angles with fixed-point sine and cosine, rectangle tests,
 * pixel solidity, big-endian short reads, string splitting and console logging.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class CollisionUtil {
    private static final Random rnd = new Random();

    // sky colour behind each background id
    public static int[] backgroundColors = {
        0x7ec8f0, 0x8fd4f5, 0x6fb6e8, 0x9ad0f0, 0x7ec8f0, 0x86c0e8, 0x1a2a4a, 0xf0b070,
        0x5a6a8a, 0x7ec8f0, 0x7ec8f0, 0xa0d8f8, 0x304060, 0x7ec8f0, 0x90c8e0, 0xc0a0d0
    };

    // a random number from min up to, but not including, max
    public static int random(int min, int max) {
        // An empty or reversed range returns min instead of taking a remainder by zero or by a
        // negative span.
        if (max <= min) {
            return min;
        }
        // Masking the sign bit keeps the remainder non-negative; random(-4, 5) gives -4 plus 0..8,
        // that is -4..4.
        return min + (rnd.nextInt() & 0x7fffffff) % (max - min);
    }

    public static int random(int n) {
        return random(0, n);
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    // angle of the vector in degrees, 0..359, screen coordinates
    public static int angleOf(int dx, int dy) {
        return MathUtil.direction(dx, dy);
    }

    public static int normalizeAngle(int deg) {
        // Java's % keeps the dividend's sign, so -90 stays -90 here and is moved up to 270; 450
        // becomes 90.
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }

    // sine and cosine of an angle in degrees, times 1024
    public static int sin(int deg) {
        // Rescales MathUtil's value by 1024/1000; a result of 500 becomes 512.
        return MathUtil.sin(deg) * 1024 / 1000;
    }

    public static int cos(int deg) {
        return MathUtil.cos(deg) * 1024 / 1000;
    }

    public static boolean inRect(int px, int py, int rx, int ry, int rw, int rh) {
        // Left and top edges are inside, right and bottom are not: a point at rx + rw is outside.
        return px >= rx && py >= ry && px < rx + rw && py < ry + rh;
    }

    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Strict comparisons: two rectangles that only touch along an edge do not overlap.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    // a pixel is terrain unless it is fully transparent
    public static boolean isSolid(int argb) {
        // The unsigned shift brings the alpha byte down, so any alpha above 0 counts as solid.
        return (argb >>> 24) != 0;
    }

    public static int readShort(int off, byte[] b) {
        // Reads two bytes big-endian and casts to short, so 0xFF 0xFE gives -2, not 65534.
        return (short) ((b[off] & 0xff) << 8 | (b[off + 1] & 0xff));
    }

    public static String[] split(String s, String sep, int from) {
        Vector parts = new Vector();
        int start = from;
        int i;
        // Adjacent separators give an empty part between them, text with no separator gives a
        // single element, and characters before from are skipped.
        while ((i = s.indexOf(sep, start)) != -1) {
            parts.addElement(s.substring(start, i));
            start = i + sep.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void log(String text) {
        System.out.println(text);
    }
}
