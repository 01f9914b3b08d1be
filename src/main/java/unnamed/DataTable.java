package unnamed;

public final class DataTable
{
    public byte[] data;
    public short[] indices;
    public short[] weights;
}
