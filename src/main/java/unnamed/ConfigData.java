/*
 * Plain record of strings and small numbers; the string fields start empty rather than null.
 */
package unnamed;

public final class ConfigData {
    public String name = "";
    public String text = "";
    public int score;
    public byte type;
    public byte level;
    public byte count;
    public byte slot;
    public String tag = "";
}
