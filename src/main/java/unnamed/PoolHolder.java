/*
 * Allocates an EmptyHolder array whose length depends on type (4, 10, 10, 7, 2 or 1 for types 0 to
 * 5), with every slot null; any other type leaves entries null.
 */
package unnamed;

public final class PoolHolder {
    public EmptyHolder[] entries;

    public PoolHolder(int type) {
        if (type == 0) {
            this.entries = new EmptyHolder[4];
        }

        if (type == 1) {
            this.entries = new EmptyHolder[10];
        }

        if (type == 2) {
            this.entries = new EmptyHolder[10];
        }

        if (type == 3) {
            this.entries = new EmptyHolder[7];
        }

        if (type == 4) {
            this.entries = new EmptyHolder[2];
        }

        if (type == 5) {
            this.entries = new EmptyHolder[1];
        }

    }
}
