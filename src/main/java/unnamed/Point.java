/*
 * Mutable holder for an x, y position and a short index.
 */
package unnamed;

public final class Point {

	public int x;
	public int y;
	public short index;

}
