/*
 * Plain holder for a slot: a 10 by 5 grid of shorts, with id starting at -1.
 */
package unnamed;

public final class ItemSlot {
    public short[][] grid = new short[10][5];
    public String name;
    public byte kind;
    public int id = -1;
    public byte level;

    public ItemSlot() {
    }
}
