package unnamed;

import coreLG.MyMidlet;

// The board's waiting room: its players, their ready state and chat
public final class RoomScreen extends GameScreen implements ActionCallback {
    // players waiting to join the match
    public EffectData pendingPlayers = new EffectData("pending");
    public byte worldId;
    public byte boardId;

    public RoomScreen() {
        this.leftCommand = new MenuItem("Sẵn sàng", this, 1, null);
        this.rightCommand = new MenuItem("Rời", this, 2, null);
    }

    public final void showChat(int playerId, String text, int duration) {
        Boss player = PlayerManager.findPlayerById(playerId);
        if (player != null) {
            new MessagePopup().showMessage(duration, player.posX, player.posY - 45, text);
        }
    }

    public final void setPlayerState(int playerId, byte state) {
        AttackHandler.updatePlayer(playerId, state == 1);
    }

    public final void onAction(int actionId, Object arg) {
        if (actionId == 1) {
            Boss me = PlayerManager.findPlayerById(MyMidlet.currentPlayer.playerId);
            ServerRequests.getInstance().sendFlag(me == null || !me.ready);
        }
        if (actionId == 2) {
            ServerRequests.getInstance().sendZeroAction();
        }
    }

    public final void render(ScaledGraphics g) {
        OptionsScreen.drawBackground(g);
        if (PlayerManager.players != null) {
            for (int i = 0; i < PlayerManager.players.length; i++) {
                Boss player = PlayerManager.players[i];
                if (player != null && player.playerId != -1) {
                    player.draw(g, player.posX, player.posY);
                    FontManager.textFont.drawString(g, player.name, player.posX, player.posY + 2, 2);
                    if (player.ready) {
                        FontManager.countFont.drawString(g, "OK", player.posX, player.posY - 58, 2);
                    }
                }
            }
        }
        super.render(g);
    }
}
