/*
 * Plain holder for an id, a title and a text.
 */
package unnamed;

public final class TextEntry
{
    public int id;
    public String title;
    public String text;
}
