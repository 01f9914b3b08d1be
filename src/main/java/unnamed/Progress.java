package unnamed;

// Speed level of the device: from 48 on, callers halve speeds and double timers
public final class Progress {
    public static int level;
}
