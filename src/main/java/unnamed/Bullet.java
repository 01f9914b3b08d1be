package unnamed;

// One projectile flying along a path the server computed, one point a frame
public final class Bullet {
    public byte type;
    public short[] xs;
    public short[] ys;
    public byte side;
    public int id;
    // type 48: the points on its way where it breaks through the land
    public short[] hitXs;
    public short[] hitYs;
    public int index;
    // the flight direction, 0..359 degrees on the screen (270 straight up)
    public int angle;
    /**
     * The next hit point not yet exploded; hitXs/hitYs must be in path order.
     */
    private int hitIndex;
    private boolean split;

    public Bullet(byte type, short[] xs, short[] ys, byte side, int id) {
        this.type = type;
        this.xs = xs;
        this.ys = ys;
        this.side = side;
        this.id = id;
        this.updateAngle();
    }

    public Bullet(byte type, short[] xs, short[] ys, byte side) {
        this(type, xs, ys, side, -1);
    }

    public Bullet(byte type, short[] xs, short[] ys, byte side, short[] hitXs, short[] hitYs) {
        this(type, xs, ys, side, -1);
        this.hitXs = hitXs;
        this.hitYs = hitYs;
    }

    private void updateAngle() {
        // The angle runs from this point to the next; at the last point, from the one before. A
        // one-point path keeps angle 0.
        int next = Math.min(this.index + 1, this.xs.length - 1);
        int from = next == this.index ? Math.max(0, this.index - 1) : this.index;
        if (next != from) {
            this.angle = CollisionUtil.angleOf(this.xs[next] - this.xs[from], this.ys[next] - this.ys[from]);
        }
    }

    // one step along the path; at its end the bullet lands
    public final void update() {
        if (this.index < this.xs.length - 1) {
            int px = this.xs[this.index];
            int py = this.ys[this.index];
            this.index++;
            this.updateAngle();
            int x = this.xs[this.index];
            int y = this.ys[this.index];
            // Type 15 leaves laser segments and is not drawn as a bullet.
            if (this.type == 15) {
                BulletShooter.lasers.addElement(new Bounds2(px, py, x, y));
                BulletShooter.hasLaser = true;
            }
            // y growing means falling on the screen: the first step past the top of the flight,
            // once per bullet.
            if (!this.split && y > py && (this.type == 17 || this.type == 19)) {
                // at the top of its flight it lets go of the next bullets
                this.split = true;
                if (this.type == 17) {
                    GameData.shooter.startPoison(px, py, x, y);
                } else {
                    BulletShooter.startSpin(px, py);
                }
            }
            // Explodes every hit point within 3 px of this point, in order. A hit point never
            // passed this close holds back the ones after it.
            while (this.hitXs != null && this.hitIndex < this.hitXs.length && CollisionUtil.abs(this.hitXs[this.hitIndex] - x) <= 3 && CollisionUtil.abs(this.hitYs[this.hitIndex] - y) <= 3) {
                this.explode(this.hitXs[this.hitIndex], this.hitYs[this.hitIndex]);
                this.hitIndex++;
            }
            return;
        }
        int x = this.xs[this.index];
        int y = this.ys[this.index];
        // Only a landing inside the map's width and above its bottom counts; a bullet leaving the
        // map makes no blast but is still removed.
        boolean hit = x >= 0 && x < MapManager.w && y < MapManager.h;
        if (hit) {
            int normalized = CollisionUtil.normalizeAngle(this.angle);
            // Stored as -179..180.
            BulletShooter.angle = normalized > 180 ? normalized - 360 : normalized;
            // Markers make no hole unless the shooter's pattern is 14.
            if (!Bullet.movesShooter(this.type) || GameData.shooter.pattern == 14) {
                this.explode(x, y);
            }
            this.start(x, y);
        }
        // Every bullet that ends is reported, hit or not.
        GameData.shooter.onBulletRemoved(this, hit, x, y, x, y, this.side);
    }

    // the next stage of the special bullets, started where they land
    private void start(int x, int y) {
        // The point before the last, clamped for a one-point path.
        int px = this.xs[Math.max(0, this.index - 1)];
        int py = this.ys[Math.max(0, this.index - 1)];
        switch (this.type) {
            case 4:
                BulletShooter.startCharge(x, y);
                break;
            case 14:
                BulletShooter.startFlash(x, y);
                break;
            case 16:
                GameData.shooter.startMove(x, y);
                break;
            case 23:
                BulletShooter.startSummon(x, y);
                break;
            case 26:
                BulletShooter.startBlast(x, y, px, py);
                break;
            case 28:
                BulletShooter.startBurst(x, y);
                break;
            case 5:
            case 36:
                BulletShooter.addTornado(x, y);
                break;
            default:
                break;
        }
    }

    // a hole, the blast, smoke and flying rock; explosives in the hole go off
    private void explode(int x, int y) {
        GameData.terrain.applyAt(x, y, this.type);
        new Effect2(x, y, (byte) 0);
        GameData.smokeManager.addSmoke(x, y - 6, (byte) 4);
        GameData.smokeManager.addSmoke(x, y, (byte) 0);
        for (int i = 0; i < 4; i++) {
            // Four bits of flying rock, the last of another kind.
            GameData.smokeManager.addSmokeTyped(x, y - 4, CollisionUtil.random(-4, 5), CollisionUtil.random(-9, -3), (byte) (i < 3 ? 2 : 3));
        }
        int w = HoleSprite.getTypeWidth(this.type);
        int h = HoleSprite.getTypeHeight(this.type);
        for (int i = 0; i < GameConfig.clouds.size(); i++) {
            Cloud cloud = (Cloud) GameConfig.clouds.elementAt(i);
            // Clouds in the hole's rectangle, extended 8 px down, are set off.
            if (CollisionUtil.inRect(cloud.x, cloud.y, x - w / 2, y - h / 2, w, h + 8)) {
                cloud.triggered = true;
            }
        }
    }

    public final void draw(ScaledGraphics g) {
        if (this.type == 15) {
            return;
        }
        g.setColor(0x808080);
        // A trail of up to the 3 points before this one.
        for (int i = Math.max(0, this.index - 3); i < this.index; i++) {
            g.fillRect(this.xs[i] - 1, this.ys[i] - 1, 2, 2);
        }
        int x = this.xs[this.index];
        int y = this.ys[this.index];
        g.setColor(0x202020);
        g.fillRoundRect(x - 3, y - 3, 7, 7, 7, 7);
        g.setColor(0xffd040);
        g.fillRect(x - 1, y - 1, 2, 2);
    }

    // markers whose landing point is where their next stage starts (BulletShooter.posX/posY), not an explosion
    public static boolean movesShooter(int type) {
        return type == 4 || type == 14 || type == 16 || type == 23 || type == 26 || type == 28;
    }

    // bullets that let go of more bullets at the top of their flight: the fire request carries their force too
    public static boolean needsForce(byte type) {
        return type == 17 || type == 19;
    }

    // the first solid point on the segment, or null
    public static int[] findLandingPoint(int x0, int y0, int x1, int y1) {
        // One check per pixel along the longer axis, both ends included; a zero-length segment
        // checks only its start.
        int steps = Math.max(CollisionUtil.abs(x1 - x0), CollisionUtil.abs(y1 - y0));
        for (int i = 0; i <= steps; i++) {
            // Division truncates: (0,0) to (4,2) checks (0,0), (1,0), (2,1), (3,1), (4,2).
            int x = steps == 0 ? x0 : x0 + (x1 - x0) * i / steps;
            int y = steps == 0 ? y0 : y0 + (y1 - y0) * i / steps;
            if (GameData.terrain.isBlocked(x, y)) {
                return new int[] {x, y};
            }
        }
        return null;
    }
}
