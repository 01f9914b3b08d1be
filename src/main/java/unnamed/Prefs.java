package unnamed;

/**
 * All fields are static, so one value serves the whole game.
 */
public final class Prefs {
    // when set, a match whose lands have loaded is not entered by itself
    public static boolean silentLoad;
    public static String[] levelNames;
    public static int selectedLevel;
}
