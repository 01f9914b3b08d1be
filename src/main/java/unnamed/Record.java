/*
 * Plain holder for an id, a name, a text, a position and a value.
 */
package unnamed;

public final class Record
{
    public int id;
    public String name;
    public String text;
    public int x;
    public int y;
    public int value;
}
