package unnamed;

public final class Bounds
{
    public int left;
    public int top;
    public int width;
    public int height;
    public int extra;
}
