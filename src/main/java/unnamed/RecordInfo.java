/*
 * Plain holder for kind, level, flag, count, total and label values.
 */
package unnamed;

public final class RecordInfo {

	public byte kind;
	public byte level;
	public byte flag;
	public int count;
	public int total;
	public String label;

}
