/*
 * Plain holder for an id together with a position and a size.
 */
package unnamed;

public final class Bounds
{
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
}
