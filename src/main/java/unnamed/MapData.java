/*
 * Holds one map's tile bytes and metadata, and derives the map size in tiles from the header of
 * the tile bytes.
 */
package unnamed;

public final class MapData {
    public String mapName;
    public byte[] tiles;
    public byte mapId;
    public short mainTile;
    public byte bgId;
    public short flags;
    public short[] layers = new short[5];
    public int widthTiles, heightTiles;

    public MapData(byte[] tiles, byte id, String name, short width, byte bg) {
        this.tiles = tiles;
        mapId = id;
        bgId = bg;
        flags = width;
        this.mapName = name;
        // tinh toan

        widthTiles = (CollisionUtil.readShort(0, tiles) / 24);
        heightTiles = (CollisionUtil.readShort(2, tiles) / 24);
        applyLayout();
    }

    private void applyLayout() {
        // layers is still all zero at construction, so mainTile starts as 0.
        mainTile = layers[4];
    }
}
