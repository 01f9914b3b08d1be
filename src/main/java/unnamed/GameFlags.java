/*
 * Holds one global on/off switch as a static field shared by all code.
 */
package unnamed;

public final class GameFlags {
    public static boolean enabled;
}
