package unnamed;

import java.util.Hashtable;

// A Hashtable with a name
public final class StringHashMap extends Hashtable {
    /**
     * The name is only a label. It takes no part in lookups or equality.
     */
    public String name;

    public StringHashMap(String name) {
        this.name = name;
    }
}
