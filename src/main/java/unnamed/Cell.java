/*
 * Plain holder for a kind byte, a level byte and a text label.
 */
package unnamed;

public final class Cell {

	public byte kind;
	public byte level;
	public String label;
}
