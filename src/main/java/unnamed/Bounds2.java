/*
 * Mutable holder for either a point (x, y) or an edge rectangle; each constructor sets only its
 * own fields and leaves the others at zero.
 */
package unnamed;

public final class Bounds2 {
    public int x;
    public int y;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Bounds2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
