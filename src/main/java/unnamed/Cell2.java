/*
 * Plain holder of three public fields: a kind, a value and a level.
 */
package unnamed;

public final class Cell2 {

    public byte  kind;
    public short value;
    public byte  level;

}
