package unnamed;

// Integer trigonometry in degrees; sin/cos are scaled by 1000.
public final class MathUtil {

    public static int sin(int deg) {
        // Rounds half up, e.g. sin(30) = 500 and sin(90) = 1000; a negative deg stays negative
        // under %, which Math.sin accepts.
        return (int) Math.floor(Math.sin(Math.toRadians(deg % 360)) * 1000 + 0.5);
    }

    public static int cos(int deg) {
        // cos(d) = sin(d + 90), e.g. cos(0) = sin(90) = 1000.
        return sin(deg % 360 + 90);
    }

    // Angle 0..359 of (dx, dy) in screen coordinates: 0 = right, 90 = down.
    public static int direction(int dx, int dy) {
        final double ax = Math.abs((double) dx);
        final double ay = Math.abs((double) dy);
        // count the half-degree steps k + 0.5 (k = 0..89) below the first-quadrant angle
        int lo = 0;
        int hi = 90;
        while (lo < hi) {
            final int mid = (lo + hi) >> 1;
            final double rad = Math.toRadians(mid + 0.5);
            if (ay * Math.cos(rad) > ax * Math.sin(rad)) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        // Mirror the first-quadrant angle: dx < 0 gives 180 - lo, then dy < 0 gives 360 - angle;
        // (-1, 0) gives 180.
        int angle = dx < 0 ? 180 - lo : lo;
        if (dy < 0) {
            angle = 360 - angle;
        }
        // Turns 360 into 0, e.g. dx > 0 with dy < 0 and lo = 0.
        return angle % 360;
    }
}
