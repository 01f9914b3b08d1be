package unnamed;

// One projectile flying along a path the server computed
public final class Bullet {
    public byte type;
    public short[] xs;
    public short[] ys;
    public byte side;
    public int id;
    public short[] hitA;
    public short[] hitB;
    public int index;
    public int angle;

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

    public Bullet(byte type, short[] xs, short[] ys, byte side, short[] hitA, short[] hitB) {
        this(type, xs, ys, side, -1);
        this.hitA = hitA;
        this.hitB = hitB;
    }

    private void updateAngle() {
        int next = Math.min(this.index + 1, this.xs.length - 1);
        this.angle = CollisionUtil.angleOf(this.xs[next] - this.xs[this.index], this.ys[next] - this.ys[this.index]);
    }

    // one step along the path; at its end the bullet lands
    public final void update() {
        if (this.index < this.xs.length - 1) {
            this.index++;
            this.updateAngle();
            return;
        }
        int x = this.xs[this.index];
        int y = this.ys[this.index];
        boolean hit = y < MapManager.h && x >= 0 && x < MapManager.w;
        if (hit) {
            GameData.terrain.applyAt(x, y, this.type);
            new Effect2(x, y, (byte) 0);
            GameData.map.addSmoke(x, y, (byte) 0);
        }
        GameData.shooter.onBulletRemoved(this, hit, x, y, x, y, this.side);
    }

    public final void draw(ScaledGraphics g) {
        g.setColor(0x202020);
        g.fillRect(this.xs[this.index] - 2, this.ys[this.index] - 2, 4, 4);
    }

    // bullets that carry the shooter to where they land
    public static boolean movesShooter(int type) {
        return type == 14 || type == 40;
    }

    // bullets whose fire request carries a second force
    public static boolean needsForce(byte type) {
        return type == 3;
    }

    // the first solid point on the segment, or null
    public static int[] findLandingPoint(int x0, int y0, int x1, int y1) {
        int steps = Math.max(CollisionUtil.abs(x1 - x0), CollisionUtil.abs(y1 - y0));
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x0 : x0 + (x1 - x0) * i / steps;
            int y = steps == 0 ? y0 : y0 + (y1 - y0) * i / steps;
            if (GameData.terrain.isBlocked(x, y)) {
                return new int[] {x, y};
            }
        }
        return null;
    }
}
