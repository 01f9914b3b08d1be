/*
 * Keeps the match's players in static arrays indexed by slot, along with per-slot position tables,
 * and drives their per-frame update, drawing and turn changes. The players array must be assigned,
 * and allocateArrays called, before any method here runs, since nearly all of them index into
 * these arrays without checks. updatePositions places each player at the start of a round and
 * resets posX, posY and slots. updateAll then refills the front of those tables each frame with
 * the players whose bulletActive is set. setNextPlayer hands the turn to a slot, clears every
 * bulletActive flag and points the camera at that slot.
 */
package unnamed;

import coreLG.MyMidlet;

public final class PlayerManager {

	/**
	 * Length of every per-slot table that allocateArrays creates; read once there, so changing it
	 * later does not resize existing arrays.
	 */
	public static int maxPlayers;
	public static int playerLimit;
	public static Boss[] players;
	public static int[] posX;
	public static int[] posY;
	public static int[] slots;
	public static byte activePlayer;
	public static short[] snapshotX;
	public static short[] snapshotY;
	public int activeCount;
	public int playerCount;
	public static int blinkTick;
	public static int blinkOffset;
	
	static {
		maxPlayers = 100;
	}
	
	public static void allocateArrays(){
		posX 	 = new int[maxPlayers];
		posY 	 = new int[maxPlayers];
		slots 	 = new int[maxPlayers];
		snapshotX = new short[maxPlayers];
		snapshotY = new short[maxPlayers];
	}
	
	/**
	 * Clears player references
	 */
	public static void clearPlayers(){
		for (int i = 0; i < players.length; i++){
			if (players[i] != null){
				players[i] = null;
			}
		}
		
	}
	
	/**
	 * Only the first 8 slots are placed, or the first playerLimit slots when AttackHandler.mode is
	 * 7, and the four arrays must be at least that long. Even slots get 2 and odd slots get 0 as
	 * the fourth argument to initPosition. Both counters end equal to the number of non-null
	 * slots.
	 */
	public final void updatePositions (short[] xs, short[] ys, short[] targets, short[] predXs) {
		this.activeCount = 0;
		this.playerCount = 0;
		int count = 8;
		if(AttackHandler.mode == 7){
			count = playerLimit;
		}
		for (int i = 0; i < count; i++) {
			if (players[i] != null) {
				boolean remote = MyMidlet.currentPlayer.playerId != players[i].playerId;
				// update posX/Y, next position
				players[i].initPosition(xs[i], ys[i], remote, (i % 2 == 0) ? 2 : 0, targets[i], predXs[i]);
				
				players[i].index = (byte)i;

				this.activeCount++;
			}
		}
		
		playerCount = activeCount;
		
		// reset flag after all updated
		for (int i = 0; i < count; i++){
			PlayerManager.posX[i] = -1;
			PlayerManager.posY[i] = -1;
			PlayerManager.slots[i] = i;
		}
	}
	
	/**
	 * Scans every slot and returns an empty string, not null, when no player has the id.
	 */
	public static String nameOf(int id) {
		Boss p;
		int i = 0;
		while (i < players.length) {
			if ((p = players[i++]) != null && p.playerId == id) {
				return p.name;
			}
		}
		return "";
	}
	
    /**
     * Adds the queued entries to playerCount and then empties the queue, so each entry is counted
     * once.
     */
    public final void collectQueued() {
        this.playerCount += GameCanvas.roomScreen.pendingPlayers.size();
        GameCanvas.roomScreen.pendingPlayers.removeAllElements();
    }
	
	/**
	 * A snapshot of -1,-1 marks an empty slot; positions are narrowed to short.
	 */
	public static void snapshotPositions() {
		Boss boss;
		for (int i = 0; i < players.length; i++)
			if ((boss = players[i]) != null) {
				snapshotX[i] = (short) players[i].posX;
				snapshotY[i] = (short) players[i].posY;
			} else {
				snapshotX[i] = -1;
				snapshotY[i] = -1;
			}
	}
	
	/**
	 * Unlike findPlayerById, only the first 8 slots are searched; returns -1 when none match.
	 */
	public static int indexOfId(int bossId) {
		Boss p;
		int i = 0;
		while (i < 8) {
			if ((p = players[i]) != null && p.playerId == bossId) {
				return i;
			}
			++i;
		}
		return -1;
	}
	
	public static Boss getActivePlayer(){
		if (players[activePlayer] != null)
			return players[activePlayer];
		else
			return null;
	}
	
	public static Boss getLocalPlayer() {
		return players[GameData.myIndex];
	}
	public static Boss getPlayer(int i) {
		return players[i];
	}
	
	public static Boss findPlayerById(int id) {
		Boss player;
		for (int i = 0; i < players.length; i++) {
			if ((player = players[i]) != null)
				if (player.playerId == id)
					return player;
		}		
		return null;
	}
	
    public static void updateLocal() {
        players[GameData.myIndex].updateControl();
    }
	
	/**
	 * Runs only on even frames. blinkOffset rises from 1 to 5 over ticks 1 to 5 and falls back to
	 * 1 by tick 9. At tick 10 both values reset to 0 and the same call raises the offset to 1
	 * again, so one cycle spans 20 frames.
	 */
	private static void updateBlink(){
		if(GameCanvas.frameCount % 2 == 0){
			blinkTick++;
			if(blinkTick == 10){
				blinkOffset = 0;
				blinkTick = 0;
			}
			if(blinkTick <= 5)
				blinkOffset++;
			else
				blinkOffset--;
		}		
	}

    /**
     * Bullet-active players are packed into the front of slots, posX and posY in slot order. For
     * example, if only slots 1 and 4 qualify, then slots[0]=1 and slots[1]=4, and entries after
     * those keep their earlier values. A player counts as busy only when busy is set and state is
     * not 5. When BulletShooter.blocked is set and no player is busy, the next action is requested
     * and both locks are released.
     */
    public final void updateAll() {

        boolean anyBusy = false;
        byte count = 0;
        
        for (int i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            
            players[i].update();
            
            if (players[i].bulletActive) {
                slots[count] = i;
                posX[count] = players[i].posX;
                posY[count] = players[i].posY;
                count++;
            }
            if (!players[i].busy || players[i].state == 5) continue;
            anyBusy = true;
        }
        
        updateBlink();
        
        if (BulletShooter.blocked && !anyBusy) {
            ServerRequests.getInstance().requestAction();
            Boss.actionLocked = false;
            BulletShooter.blocked = false;
        }
    }

    public static void renderPlayers(ScaledGraphics g) {
        int i;
        for (i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            // The aim is drawn first, in its own pass, so that every player body is drawn over it.
            if (PlayerManager.isLocalActive() &&  GameData.myIndex == players[i].index && players[i].state != 8) {
            	players[i].drawAim(g);
            }          
        }
        for (i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            // Culls players more than 75 pixels beyond either horizontal edge of the view; with
            // showOnlyMe set, only the local slot is drawn.
            if (!(players[i].posX + 75 <= Camera.cameraX || players[i].posX - 75 >= Camera.cameraX + GameScreen.screenWidth) && (!GameData.showOnlyMe || i == GameData.myIndex)) {
            	players[i].draw(g);
            }
        }
    }
	
	public static void renderIndicators(ScaledGraphics g){
		for (int i = 0; i < players.length; i++){
			if (players[i] == null) continue;
			
			if (players[i].state == 5) continue;
			
			if (!players[i].hidden){
				int offscreenY;
				int offscreenX = offscreenY = 1;
				int posX = players[i].posX;
				// The marker is tracked 17 pixels above the player's position.
				int posY = players[i].posY - 17;
				
				// check if the player is offscreen left and right
				if(posX < (Camera.cameraX + 5))
					posX = Camera.cameraX + 5;
				else if(posX > (Camera.cameraX + GameScreen.screenWidth - 10))
					posX = Camera.cameraX + GameScreen.screenWidth - 10;
				else if(posY > Camera.cameraY + 20 && posY < Camera.cameraY + GameScreen.screenHeight - 30)
					offscreenX = 0;
			
				// check if the player is offscreen top and bottom
				if(posY < Camera.cameraY + 20)
					posY = Camera.cameraY + 20;
				else if(posY > Camera.cameraY + GameScreen.screenHeight - 30)
					posY = Camera.cameraY + GameScreen.screenHeight - 30;
				else if(posX > Camera.cameraX + 5 && posX < Camera.cameraX + GameScreen.screenWidth - 10)
					offscreenY = 0;

				// draw a blinking marker at the screen edge
				if(offscreenX != 0 && offscreenY != 0){
					g.setColor(16711680);
					g.fillRect(posX, posY, 2, 2);
					// The outline is drawn on 4 of every 10 frames (frameCount % 10 from 6 to 9),
					// which makes the marker blink.
					if(GameCanvas.frameCount % 10 > 5)
						g.drawRect(posX - 2, posY - 2, 5, 5);
				}
			}
		}
	}
	
	// whether the local player is the active one
	public static boolean isLocalActive(){
		if (activePlayer == GameData.myIndex)
			return true;
		else
			return false;
	}
	
	/**
	 * Nothing is changed while GameData.errorText is set.
	 */
	public static void setNextPlayer(byte slot, int x, int y){
		if(GameData.errorText != "") return;
		players[slot].myTurn = true;
		if(players[slot].state != 8){
			players[slot].state = 0;
			players[slot].resetAnimation();
		}
		players[slot].heldForce = 0.0f;
		players[slot].pendingForce = -1;
		players[slot].posX = x;
		players[slot].posY = y;
		// Calls setFacing with the player's current facing, so any state that depends on facing is
		// refreshed after the move.
		players[slot].setFacing(players[slot].facing);
		if(players[slot].frozen)
			players[slot].frozen = false;
		if (players[slot].status != 15)
			players[slot].busy = true;
		
		for (int j = 0; j < players.length; j++) {
			if (players[j] != null) {
				if (players[j].state != 5)
					players[j].bulletActive = false;
				BulletShooter.bulletCount = 0;
				
				// The local position is sent at most once, until something else clears
				// positionSent.
				if (j == GameData.myIndex && !players[j].positionSent){
					ServerRequests.getInstance().sendSmallMove((short)players[j].posX, (short)players[j].posY);
					players[j].positionSent = true;
				}
			}
		}
		GameCanvas.countdown.restart();
		
		activePlayer = slot;
		
		GameData.camera.setFollowId(slot);
	}
	
	public static void setNextPosition(int playerIndex, short nextX, short nextY) {
		
		players[playerIndex].nextX = nextX;
		players[playerIndex].nextY = nextY;
		players[playerIndex].hasNext = true;
		players[playerIndex].moveTick = 0;
	}
	
	public static void movePlayer(int playerIndex, short x, short y){
		players[playerIndex].moveTo(x, y);
	}
	
	public static void teleportPlayer(int playerIndex, short x, short y) {
		PlayerManager.players[playerIndex].posX = x;
		PlayerManager.players[playerIndex].posY = y;
		PlayerManager.players[playerIndex].nextX = x;
		PlayerManager.players[playerIndex].lastX = x;
		PlayerManager.players[playerIndex].nextY = y;
	}
	
    /**
     * Clears myTurn for every player. For a player with pauseTurns above 0, togglePause is called
     * only when paused already equals the pause argument; a player whose paused flag differs from
     * it is left unchanged.
     */
    public static void applyPauseState(boolean pause) {
        for (int i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            players[i].myTurn = false;
            if (players[i].pauseTurns <= 0) continue;
            if (players[i].paused && pause) {
                players[i].togglePause();
                continue;
            }
            if (players[i].paused || pause) continue;
            players[i].togglePause();
        }
    }
    
    /**
     * Clears only myTurn on each player; paused is left untouched.
     */
    public static void clearPausedFlags() {
        for (int i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            players[i].myTurn = false;
        }
    }
}
