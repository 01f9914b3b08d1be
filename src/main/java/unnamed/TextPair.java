/*
 * Plain holder for a label and its value, both starting null.
 */
package unnamed;

public final class TextPair {
    public String label, value;

    public TextPair() {
    }
}
