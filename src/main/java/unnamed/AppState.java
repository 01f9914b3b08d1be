package unnamed;

/**
 * Shared state reached from any screen, held in static fields.
 */
public final class AppState {
    // the room the player is in, null outside rooms
    public static RoomScreen currentRoom;
}
