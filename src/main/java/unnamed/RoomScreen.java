/*
 * Keeps the waiting room in step with the server's room message. setRoom either fills
 * PlayerManager.players and places each seat, or, while a match runs, queues newcomers in
 * pendingPlayers. returnFromMatch seats the queued players, clears every ready flag and
 * reactivates the screen. The left command depends on ownership: the owner gets start (action 3)
 * and the others toggle ready (action 1). Leaving clears AppState.currentRoom and asks for the
 * zone list.
 */
package unnamed;

import coreLG.MyMidlet;

// The board's waiting room: its players, their ready state and chat; the owner starts the match
public final class RoomScreen extends GameScreen implements ActionCallback {
    // players who sat down while a match was on: they play from the next one
    public EffectData pendingPlayers = new EffectData("pending");
    public byte worldId;
    public byte boardId;
    public int ownerId = -1;

    public RoomScreen() {
        // The array is made here if it is absent, so render has seats to walk before the first
        // setRoom.
        if (PlayerManager.players == null) {
            PlayerManager.players = new Boss[8];
        }
        this.rightCommand = new MenuItem(Localization.leaveLabel(), this, 2, null);
        // what is written in the chat from here shows over this player to the others in the room
        this.middleCommand = new MenuItem(Localization.chatLabel(), this, 4, null);
    }

    // the board's seats as the server has them; during a match the newcomers wait for the next one
    public final void setRoom(byte worldId, byte boardId, int mode, int limit, int ownerId, Boss[] seats) {
        this.worldId = worldId;
        this.boardId = boardId;
        this.ownerId = ownerId;
        if (MyMidlet.inGame) {
            for (int i = 0; i < seats.length; i++) {
                // Only players the match does not know and who are not already queued are added,
                // so repeated room messages add nobody twice.
                if (seats[i] != null && PlayerManager.findPlayerById(seats[i].playerId) == null && !this.isPending(seats[i].playerId)) {
                    this.pendingPlayers.addElement(seats[i]);
                }
            }
            // Returning here leaves the match's player array, mode and limit untouched.
            return;
        }
        AttackHandler.mode = mode;
        PlayerManager.playerLimit = limit;
        // Mode 7 sizes the seats to the room's limit and any other mode to 8, which matches the
        // array readRoom builds.
        PlayerManager.players = new Boss[mode == 7 ? limit : 8];
        for (int i = 0; i < seats.length && i < PlayerManager.players.length; i++) {
            PlayerManager.players[i] = seats[i];
            if (seats[i] != null) {
                this.seat(seats[i]);
            }
        }
        this.pendingPlayers.removeAllElements();
        // Ownership is recomputed on every room message, so the left command switches when the
        // owner changes.
        boolean owner = MyMidlet.currentPlayer != null && ownerId == MyMidlet.currentPlayer.playerId;
        this.leftCommand = new MenuItem(owner ? Localization.startLabel() : Localization.readyLabel(), this, owner ? 3 : 1, null);
    }

    private boolean isPending(int playerId) {
        for (int i = 0; i < this.pendingPlayers.size(); i++) {
            if (((Boss) this.pendingPlayers.elementAt(i)).playerId == playerId) {
                return true;
            }
        }
        return false;
    }

    // the place of a slot in the room: rows of four
    private void seat(Boss player) {
        // Seats form rows of four. On a 320 by 240 screen, index 5 lands at x 120, y 170, facing
        // 2, on team 1, and index 0 lands at x 40, y 90, facing 0, on team 0.
        player.posX = GameCanvas.width * (2 * (player.index % 4) + 1) / 8;
        player.posY = GameCanvas.height / 3 + 10 + player.index / 4 * (GameCanvas.height / 3);
        player.facing = player.index % 2 == 0 ? 0 : 2;
        player.team = player.index % 2;
    }

    // back from a match: the players who waited sit down
    public final void returnFromMatch() {
        for (int i = 0; i < this.pendingPlayers.size(); i++) {
            Boss player = (Boss) this.pendingPlayers.elementAt(i);
            // A queued player whose index does not fit the seat array is skipped; the queue is not
            // emptied here, and setRoom empties it outside a match.
            if (player.index < PlayerManager.players.length) {
                PlayerManager.players[player.index] = player;
            }
        }
        GameData.playerManager.collectQueued();
        for (int i = 0; i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null) {
                PlayerManager.players[i].ready = false;
                this.seat(PlayerManager.players[i]);
            }
        }
        this.activate();
    }

    public final void activate() {
        AppState.currentRoom = this;
        super.activate();
    }

    public final void showChat(int playerId, String text, int duration) {
        Boss player = PlayerManager.findPlayerById(playerId);
        if (player != null) {
            // The bubble sits 45 pixels above the player's position; an unknown player gets none.
            new MessagePopup().showMessage(duration, player.posX, player.posY - 45, text);
        }
    }

    public final void setPlayerState(int playerId, byte state) {
        AttackHandler.updatePlayer(playerId, state == 1);
    }

    public final void onAction(int actionId, Object arg) {
        if (actionId == 1) {
            Boss me = PlayerManager.findPlayerById(MyMidlet.currentPlayer.playerId);
            // Sends the opposite of this player's ready flag, or ready if their seat is not found.
            ServerRequests.getInstance().sendReady(me == null || !me.ready);
        }
        if (actionId == 2) {
            AppState.currentRoom = null;
            ServerRequests.getInstance().requestZoneList();
            GameCanvas.showWaitDialog(Localization.pleaseWait());
        }
        if (actionId == 3) {
            ServerRequests.getInstance().requestStart();
        }
        if (actionId == 4) {
            GameCanvas.chatScreen.activate();
        }
    }

    public final void render(ScaledGraphics g) {
        OptionsScreen.drawBackground(g);
        FontManager.titleFont.drawString(g, Localization.worldPrefix() + " " + this.worldId + " - " + Localization.zonePrefix() + " " + this.boardId, 10, 3, 0);
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Boss player = PlayerManager.players[i];
            // Seats with a player id of -1 are drawn as empty.
            if (player != null && player.playerId != -1) {
                player.draw(g, player.posX, player.posY);
                FontManager font = player.playerId == this.ownerId ? FontManager.countFont : FontManager.textFont;
                font.drawString(g, player.name, player.posX, player.posY + 2, 2);
                if (player.playerId == this.ownerId) {
                    // The owner shows the owner label instead of ready, 58 pixels above the
                    // position.
                    FontManager.countFont.drawString(g, Localization.ownerLabel(), player.posX, player.posY - 58, 2);
                } else if (player.ready) {
                    FontManager.countFont.drawString(g, Localization.readyLabel(), player.posX, player.posY - 58, 2);
                }
            }
        }
        super.render(g);
    }
}
