package unnamed;

// The board's game mode and its players' ready state; mode 7 seats playerLimit players
public final class AttackHandler {
    public static int mode;

    /**
     * An id with no known player is ignored.
     */
    public static void updatePlayer(int playerId, boolean ready) {
        Boss player = PlayerManager.findPlayerById(playerId);
        if (player != null) {
            player.ready = ready;
        }
    }

    // a player left the board: it no longer waits to join
    public static void removePlayer(int playerId) {
        Boss player = PlayerManager.findPlayerById(playerId);
        if (player != null) {
            player.ready = false;
            // Needs GameCanvas.roomScreen set whenever the player is found.
            GameCanvas.roomScreen.pendingPlayers.removeElement(player);
        }
    }
}
