package unnamed;

import coreLG.MyMidlet;

public final class PlayerManager {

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
	
	public final void updatePositions (short[] xs, short[] ys, short[] ts, short[] predXs) {
		this.activeCount = 0;
		this.playerCount = 0;
		int count = 8;
		if(AttackHandler.mode == 7){
			count = playerLimit;
		}
		for (int i = 0; i < count; i++) {
			if (players[i] != null) {
				boolean b = MyMidlet.currentPlayer.playerId != players[i].playerId;
				// update posX/Y, next position
				players[i].initPosition(xs[i], ys[i], b, (i % 2 == 0) ? 2 : 0, ts[i], predXs[i]);
				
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
	
    public final void collectQueued() {
        this.playerCount += GameCanvas.roomScreen.pendingPlayers.size();
        GameCanvas.roomScreen.pendingPlayers.removeAllElements();
    }
	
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
		Boss f;
		for (int i = 0; i < players.length; i++) {
			if ((f = players[i]) != null)
				if (f.playerId == id)
					return f;
		}		
		return null;
	}
	
    public static void updateLocal() {
        players[GameData.myIndex].updateControl();
    }
	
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

    public final void updateAll() {

        boolean bulletsSk = false;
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
            bulletsSk = true;
        }
        
        updateBlink();
        
        if (BulletShooter.blocked && !bulletsSk) {
            ServerRequests.getInstance().requestAction();
            Boss.actionLocked = false;
            BulletShooter.blocked = false;
        }
    }

    public static void renderPlayers(ScaledGraphics g) {
        int i;
        for (i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            if (PlayerManager.isLocalActive() &&  GameData.myIndex == players[i].index && players[i].state != 8) {
            	players[i].drawAim(g);
            }          
        }
        for (i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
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
				int y;
				int x = y = 1;
				int posX = players[i].posX;
				int posY = players[i].posY - 17;
				
				// check if the player is offscreen left and right
				if(posX < (Camera.cameraX + 5))
					posX = Camera.cameraX + 5;
				else if(posX > (Camera.cameraX + GameScreen.screenWidth - 10))
					posX = Camera.cameraX + GameScreen.screenWidth - 10;
				else if(posY > Camera.cameraY + 20 && posY < Camera.cameraY + GameScreen.screenHeight - 30)
					x = 0;
			
				// check if the player is offscreen top and bottom
				if(posY < Camera.cameraY + 20)
					posY = Camera.cameraY + 20;
				else if(posY > Camera.cameraY + GameScreen.screenHeight - 30)
					posY = Camera.cameraY + GameScreen.screenHeight - 30;
				else if(posX > Camera.cameraX + 5 && posX < Camera.cameraX + GameScreen.screenWidth - 10)
					y = 0;

				// draw a blinking marker at the screen edge
				if(x != 0 && y != 0){
					g.setColor(16711680);
					g.fillRect(posX, posY, 2, 2);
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
	
	public static void setNextPlayer(byte playerId, int x, int y){
		if(GameData.errorText != "") return;
		players[playerId].myTurn = true;
		if(players[playerId].state != 8){
			players[playerId].state = 0;
			players[playerId].resetAnimation();
		}
		players[playerId].jumpForce = 0.0f;
		players[playerId].pendingAction = -1;
		players[playerId].posX = x;
		players[playerId].posY = y;
		players[playerId].setFacing(players[playerId].facing);
		if(players[playerId].frozen)
			players[playerId].frozen = false;
		if (players[playerId].status != 15)
			players[playerId].busy = true;
		
		for (int j = 0; j < players.length; j++) {
			if (players[j] != null) {
				if (players[j].state != 5)
					players[j].bulletActive = false;
				BulletShooter.bulletCount = 0;
				
				if (j == GameData.myIndex && !players[j].positionSent){
					ServerRequests.getInstance().sendSmallMove((short)players[j].posX, (short)players[j].posY);
					players[j].positionSent = true;
				}
			}
		}
		GameCanvas.countdown.restart();
		
		activePlayer = playerId;
		
		GameData.camera.setFollowId(playerId);
	}
	
	public static void setNextPosition(int playerIndex, short nextX, short nextY) {
		
		players[playerIndex].nextX = nextX;
		players[playerIndex].nextY = nextY;
		players[playerIndex].hasNext = true;
		players[playerIndex].moveTick = 0;
	}
	
	public static void movePlayer(int i, short x, short y){
		players[i].moveTo(x, y);
	}
	
	public static void teleportPlayer(int player, short x, short y) {
		PlayerManager.players[player].posX = x;
		PlayerManager.players[player].posY = y;
		PlayerManager.players[player].nextX = x;
		PlayerManager.players[player].lastX = x;
		PlayerManager.players[player].nextY = y;
	}
	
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
    
    public static void clearPausedFlags() {
        for (int i = 0; i < players.length; ++i) {
            if (players[i] == null) continue;
            players[i].myTurn = false;
        }
    }
}
