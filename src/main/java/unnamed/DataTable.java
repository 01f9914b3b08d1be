/*
 * Plain holder for a byte array of frame ids and two short arrays, dx and dy.
 */
package unnamed;

public final class DataTable
{
    public byte[] frameIds;
    public short[] dx;
    public short[] dy;
}
