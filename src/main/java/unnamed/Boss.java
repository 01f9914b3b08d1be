package unnamed;

import javax.microedition.lcdui.Image;

// A player's character: its look, its position on the map and its turn state
public final class Boss {
    public static Boss current;
    /**
     * Loaded once, when Boss is first used.
     */
    public static Image shadowImage = GameCanvas.loadImage("/gui/shadow.png");
    // a shot is under way: no input until it has ended
    public static boolean shooting;
    // the end of the shot is not yet synchronised with the server
    public static boolean actionLocked;
    // the local player is out of the match
    public static boolean defeated;

    /**
     * -1 until a server id is set.
     */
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

    // the feet on the map
    public int posX;
    public int posY;
    // 0 faces right, 2 faces left
    public int facing;
    public int nextX;
    public int nextY;
    // the last x the server was told (the local player) or walked from (the others)
    public int lastX;
    public boolean hasNext;
    public int moveTick;
    // 5 out of the match, 8 no aim
    public int state;
    public int status;
    public int effectId;
    public boolean busy;
    public boolean bulletActive;
    public boolean hidden;
    public boolean visible;
    public boolean alive = true;
    public boolean myTurn;
    // the force being set while fire is held, 0..100
    public float heldForce;
    // the first force of a bullet that needs two, -1 for none
    public int pendingForce = -1;
    public boolean frozen;
    public boolean positionSent;
    public int pauseTurns;
    public boolean paused;
    public boolean standing;
    public boolean needsFall;
    public boolean needsUpdate;
    public int actionType;
    public int dropY;
    /**
     * -1 for no target.
     */
    public int target = -1;
    public int frame;
    // the aim above the horizon, 0..90 degrees
    public int angle = 45;

    /**
     * predX becomes lastX, so the local player reports a move only once it walks off that x.
     * remote true counts the position as already sent.
     */
    public final void initPosition(short x, short y, boolean remote, int facing, short newTarget, short predX) {
        this.posX = this.nextX = x;
        this.posY = this.nextY = y;
        this.lastX = predX;
        this.hasNext = false;
        this.facing = facing;
        this.target = newTarget;
        this.state = 0;
        this.busy = false;
        this.myTurn = false;
        this.standing = false;
        this.needsFall = true;
        this.positionSent = remote;
    }

    public final void resetAnimation() {
        this.frame = 0;
        this.moveTick = 0;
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

    // the ground under the player was dug: it falls, and the local player's new place is sent at the next turn
    public final void onGroundDug() {
        this.standing = false;
        this.needsFall = true;
        this.busy = true;
        if (this.index == GameData.myIndex) {
            this.positionSent = false;
        }
    }

    public final void update() {
        this.frame++;
        if (this.hasNext) {
            this.moveTick++;
            // At most 100 frames of walking; after that, or once there, the player jumps to the
            // server's point.
            if (this.nextX != this.posX && this.moveTick < 100) {
                this.facing = this.nextX > this.posX ? 0 : 2;
                // At most 2 px a frame, never past the goal: 5 px away walks 2, 2, 1.
                int step = this.nextX > this.posX ? Math.min(2, this.nextX - this.posX) : -Math.min(2, this.posX - this.nextX);
                if (!this.walk(step)) {
                    // Blocked: make the next frame jump straight to the server's point.
                    this.moveTick = 100;
                }
            } else {
                // there, or stuck on the way: the place the mover had
                this.posX = this.nextX;
                this.posY = this.nextY;
                this.hasNext = false;
                this.needsFall = true;
            }
        }
        // Players out of the match (state 5) never fall.
        if (this.needsFall && this.state != 5) {
            this.fall();
        }
    }

    // one step along the ground, climbing slopes up to 6 pixels; false when the way is blocked
    private boolean walk(int dx) {
        int x = this.posX + dx;
        // The map edges block like walls.
        if (x < 0 || x >= MapManager.w) {
            return false;
        }
        int climb = 0;
        // Tries posY, then 1 to 6 px higher; the first free height is taken. A 3 px step climbs 3;
        // a 7 px wall blocks.
        while (GameData.terrain.isBlocked(x, this.posY - climb)) {
            if (++climb > 6) {
                return false;
            }
        }
        this.posX = x;
        this.posY -= climb;
        this.needsFall = true;
        return true;
    }

    // drops the player onto the ground, or out of the match below the map
    private void fall() {
        if (GameData.terrain.isBlocked(this.posX, this.posY + 1)) {
            // Embedded in the ground: pushed up until free, but not above y 0.
            while (this.posY > 0 && GameData.terrain.isBlocked(this.posX, this.posY)) {
                this.posY--;
            }
            this.needsFall = false;
            this.standing = true;
            this.busy = false;
            return;
        }
        this.standing = false;
        this.busy = true;
        // Falls up to 5 px a frame, stopping just above ground.
        for (int i = 0; i < 5 && !GameData.terrain.isBlocked(this.posX, this.posY + 1); i++) {
            this.posY++;
        }
        // More than 50 px below the map bottom counts as out of the match.
        if (this.posY > MapManager.h + 50) {
            this.state = 5;
            this.needsFall = false;
            this.busy = false;
            if (this.index == GameData.myIndex) {
                Boss.defeated = true;
            }
        }
    }

    // the local player's input on its turn: walk, aim, hold fire to set the force, release to fire
    public final void updateControl() {
        // Input only on this player's own turn, and only while no shot, sync, turn end or other
        // game work is under way.
        if (!this.myTurn || this.state == 5 || Boss.shooting || Boss.actionLocked || GameCanvas.turnEnded || GameData.busy) {
            return;
        }
        // Walking only when standing and no force is being held.
        boolean walking = (GameCanvas.keyDown[4] || GameCanvas.keyDown[6]) && this.heldForce == 0 && this.standing;
        if (walking) {
            this.facing = GameCanvas.keyDown[4] ? 2 : 0;
            this.walk(GameCanvas.keyDown[4] ? -1 : 1);
            this.moveTick++;
        }
        // While walking the move is sent every 5th frame; once the player stops it is sent again,
        // so the last position always goes out. Only when standing.
        if (this.posX != this.lastX && (!walking || GameCanvas.frameCount % 5 == 0) && this.standing) {
            ServerRequests.getInstance().sendMove((short) this.posX, (short) this.posY);
            this.lastX = this.posX;
        }
        // Key 2 raises and key 8 lowers the aim, kept within 0..90.
        if (GameCanvas.keyDown[2] && this.angle < 90) {
            this.angle++;
        }
        if (GameCanvas.keyDown[8] && this.angle > 0) {
            this.angle--;
        }
        if (GameCanvas.keyDown[5]) {
            // The force grows 2 per frame, so 50 frames (about 2.5 s at 20 fps) reach 100.
            this.heldForce = Math.min(100, this.heldForce + 2);
        } else if (this.heldForce > 0) {
            this.fire((int) this.heldForce);
            this.heldForce = 0;
        }
    }

    // the shot's direction on the screen: 0 right, -90 up, -180 left
    public final int shotAngle() {
        // angle 45 gives -45 facing right and -135 facing left.
        return this.facing == 2 ? this.angle - 180 : -this.angle;
    }

    private void fire(int force) {
        byte bullet = Gun.selectedBullet();
        // The first release of a two-force bullet only stores that force; the next release fires
        // with both.
        if (Bullet.needsForce(bullet) && this.pendingForce == -1) {
            this.pendingForce = force;
            return;
        }
        int firstForce = this.pendingForce == -1 ? force : this.pendingForce;
        ServerRequests.getInstance().sendFire(bullet, (short) this.posX, (short) this.posY, (short) this.shotAngle(), (byte) firstForce, (byte) force, (byte) 1);
        this.pendingForce = -1;
        this.busy = false;
        // Both flags block input until the shot has ended and been synchronised.
        Boss.shooting = true;
        Boss.actionLocked = true;
    }

    // the aim line and the force bar of the local player
    public final void drawAim(ScaledGraphics g) {
        if (!this.myTurn || this.state == 5 || Boss.shooting) {
            return;
        }
        int aim = this.shotAngle();
        int cx = this.posX;
        int cy = this.posY - 12;
        g.setColor(0xffffff);
        // sin and cos are times 1024, so dividing by 1024 gives pixels: a line from 14 to 40 px
        // out, starting 12 px above the feet.
        g.drawLine(cx + 14 * CollisionUtil.cos(aim) / 1024, cy + 14 * CollisionUtil.sin(aim) / 1024, cx + 40 * CollisionUtil.cos(aim) / 1024, cy + 40 * CollisionUtil.sin(aim) / 1024);
        FontManager.textFont.drawString(g, Integer.toString(this.angle), cx, cy - 46, 2);
        // With a stored first force, the red bar shows it and the yellow bar on top the force now
        // held.
        int force = this.pendingForce == -1 ? (int) this.heldForce : this.pendingForce;
        if (force > 0 || this.pendingForce != -1) {
            g.setColor(0x202020);
            g.fillRect(cx - 21, this.posY + 4, 42, 5);
            g.setColor(0xff4020);
            // Force 100 fills the 40 px bar; 50 fills 20 px.
            g.fillRect(cx - 20, this.posY + 5, force * 40 / 100, 3);
            if (this.pendingForce != -1) {
                g.setColor(0xffe040);
                g.fillRect(cx - 20, this.posY + 5, (int) this.heldForce * 40 / 100, 3);
            }
        }
    }

    public final void draw(ScaledGraphics g) {
        if (this.state == 5) {
            return;
        }
        g.drawImage(Boss.shadowImage, this.posX, this.posY, 3);
        this.draw(g, this.posX, this.posY);
        FontManager.textFont.drawString(g, this.name, this.posX, this.posY - 44, 2);
        if (this.myTurn) {
            // a bouncing marker over the player whose turn it is
            g.setColor(0xffe040);
            // blinkOffset makes the marker bounce.
            int y = this.posY - 52 - PlayerManager.blinkOffset;
            for (int i = 0; i < 4; i++) {
                // Rows 8, 6, 4, 2 px wide form a downward triangle.
                g.fillRect(this.posX - 4 + i, y + i, 8 - 2 * i, 1);
            }
        }
    }

    // the character standing with its feet at (x, y)
    public final void draw(ScaledGraphics g, int x, int y) {
        int transform = this.facing == 2 ? 2 : 0;
        // The layers are drawn from shoes up to hat, each over the one before; the weapon is drawn
        // last, 8 px toward the facing side.
        SpriteCache.drawSprite(g, this.shoesId, x, y, transform, 33);
        SpriteCache.drawSprite(g, this.pantsId, x, y - 6, transform, 33);
        SpriteCache.drawSprite(g, this.shirtId, x, y - 14, transform, 33);
        SpriteCache.drawSprite(g, this.hairId, x, y - 26, transform, 33);
        SpriteCache.drawSprite(g, this.hatId, x, y - 32, transform, 33);
        SpriteCache.drawSprite(g, this.weaponId, x + (transform == 0 ? 8 : -8), y - 14, transform, 3);
    }
}
