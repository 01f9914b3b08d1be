package unnamed;

import java.util.Vector;

// A Vector with a name, used for every list of game objects
public final class EffectData extends Vector {
    public String name;

    /**
     * name only labels the list; all behaviour is Vector's.
     */
    public EffectData(String name) {
        this.name = name;
    }
}
