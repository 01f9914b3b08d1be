/*
 * Plain data holder for one zone's title, id, level range, lock flag, status and population.
 */
package unnamed;

public final class ZoneInfo {

    public String title;
    public byte id;
    public byte minLevel;
    public byte maxLevel;
    public boolean locked;
    public byte status;
    public int population;
}
