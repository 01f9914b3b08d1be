/*
 * Plain pair of an integer value and a name.
 */
package unnamed;

public final class NamedValue
{
    public int value;
    public String name;
}
