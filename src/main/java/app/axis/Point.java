/*
 * A plain float coordinate pair with rounding to pixels and distance helpers.
 */
package app.axis;

/**
 * Mutable point with float coordinates. Chart code uses it for pixel positions and, in the axis
 * code, as a (min, max) pair in x and y.
 */
public class Point {

    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point p) {
        this(p.x, p.y);
    }

    /**
     * Doubles are narrowed to float.
     */
    public void setLocation(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public int getRoundedX() {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(x);
    }

    public int getRoundedY() {
        return Math.round(y);
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public double distanceTo(Point p) {
        return distance(x, y, p.x, p.y);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * True when both points round to the same pixel; a null point is never near.
     */
    public boolean isNear(Point p) {
        // Compares rounded pixels rather than a distance, so (1.4, 0) and (0.6, 0) are near, while
        // (1.4, 0) and (1.6, 0) are not.
        return p != null && getRoundedX() == p.getRoundedX() && getRoundedY() == p.getRoundedY();
    }

    /**
     * Same test as isNear: the given point falls on this point's pixel.
     */
    public boolean containsPixel(Point p) {
        return isNear(p);
    }
}
