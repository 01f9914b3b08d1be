package unnamed;

import javax.microedition.lcdui.Image;

// A player's character: its look, its position on the map and its turn state
public final class Boss {
    public static Boss current;
    public static Image shadowImage = GameCanvas.loadImage("/gui/shadow.png");
    public static boolean shooting;
    public static boolean actionLocked;
    public static boolean defeated;

    public int playerId = -1;
    public String name = "";
    public byte index;
    public int team;
    public boolean ready;
    public short hairId;
    public short hatId;
    public short weaponId;
    public short pantsId;
    public short shirtId;
    public short shoesId;

    public int posX;
    public int posY;
    // 0 faces right, 2 faces left
    public int facing;
    public int nextX;
    public int nextY;
    public int lastX;
    public boolean hasNext;
    public int moveTick;
    public int state;
    public int status;
    public int effectId;
    public boolean busy;
    public boolean bulletActive;
    public boolean hidden;
    public boolean visible;
    public boolean alive = true;
    public boolean myTurn;
    public float jumpForce;
    public int pendingAction = -1;
    public boolean frozen;
    public boolean positionSent;
    public int pauseTurns;
    public boolean paused;
    public boolean standing;
    public boolean needsFall;
    public boolean needsUpdate;
    public int actionType;
    public int dropY;
    public int target = -1;
    public int frame;

    public final void initPosition(short x, short y, boolean remote, int facing, short t, short predX) {
        this.posX = this.nextX = this.lastX = x;
        this.posY = this.nextY = y;
        this.hasNext = false;
        this.facing = facing;
        this.target = t;
        this.standing = false;
        this.needsFall = true;
        this.positionSent = !remote;
    }

    public final void resetAnimation() {
        this.frame = 0;
    }

    public final void setFacing(int facing) {
        this.facing = facing;
    }

    // walks to a point sent by the server
    public final void moveTo(short x, short y) {
        this.lastX = this.posX;
        this.nextX = x;
        this.nextY = y;
        this.hasNext = true;
        this.moveTick = 0;
    }

    public final void togglePause() {
        this.paused = !this.paused;
    }

    // the ground under the player was dug: it falls on the next update
    public final void onGroundDug() {
        this.standing = false;
        this.needsFall = true;
        this.busy = true;
    }

    public final void update() {
        this.frame++;
        if (this.hasNext) {
            this.moveTick++;
            if (this.nextX != this.posX) {
                this.facing = this.nextX > this.posX ? 0 : 2;
                this.posX += this.nextX > this.posX ? Math.min(3, this.nextX - this.posX) : -Math.min(3, this.posX - this.nextX);
            } else {
                this.posY = this.nextY;
                this.hasNext = false;
                this.needsFall = true;
            }
        }
        if (this.needsFall && GameData.terrain != null && this.state != 5) {
            this.fall();
        }
    }

    // drops the player until it stands on the ground, or marks it out of play below the map
    private void fall() {
        if (GameData.terrain.isBlocked(this.posX, this.posY + 1)) {
            while (GameData.terrain.isBlocked(this.posX, this.posY) && this.posY > 0) {
                this.posY--;
            }
            this.needsFall = false;
            this.standing = true;
            if (this.status != 15) {
                this.busy = false;
            }
            return;
        }
        this.busy = true;
        this.posY += 4;
        for (int i = 0; i < 4; i++) {
            if (GameData.terrain.isBlocked(this.posX, this.posY - 3 + i)) {
                this.posY = this.posY - 4 + i;
                break;
            }
        }
        if (this.posY > MapManager.h + 50) {
            this.state = 5;
            this.needsFall = false;
            this.busy = false;
        }
    }

    // the local player's input on its turn
    public final void updateControl() {
        if (!this.myTurn || this.state == 5 || Boss.shooting) {
            return;
        }
        if (GameCanvas.keyDown[4] || GameCanvas.keyDown[6]) {
            this.facing = GameCanvas.keyDown[4] ? 2 : 0;
            int x = this.posX + (GameCanvas.keyDown[4] ? -2 : 2);
            if (x > 0 && x < MapManager.w && !GameData.terrain.isBlocked(x, this.posY - 10)) {
                this.posX = x;
                this.needsFall = true;
                if (GameCanvas.frameCount % 4 == 0) {
                    ServerRequests.getInstance().sendMove((short) this.posX, (short) this.posY);
                }
            }
        }
    }

    public final void drawAim(ScaledGraphics g) {
    }

    public final void draw(ScaledGraphics g) {
        if (this.state == 5) {
            return;
        }
        this.draw(g, this.posX, this.posY);
        FontManager.textFont.drawString(g, this.name, this.posX, this.posY - 44, 2);
    }

    // the character standing with its feet at (x, y)
    public final void draw(ScaledGraphics g, int x, int y) {
        int t = this.facing == 2 ? 2 : 0;
        SpriteCache.drawSprite(g, this.shoesId, x, y, t, 33);
        SpriteCache.drawSprite(g, this.pantsId, x, y - 6, t, 33);
        SpriteCache.drawSprite(g, this.shirtId, x, y - 14, t, 33);
        SpriteCache.drawSprite(g, this.hairId, x, y - 26, t, 33);
        SpriteCache.drawSprite(g, this.hatId, x, y - 32, t, 33);
        SpriteCache.drawSprite(g, this.weaponId, x + (t == 0 ? 8 : -8), y - 14, t, 3);
    }
}
