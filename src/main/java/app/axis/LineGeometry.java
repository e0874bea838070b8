/*
 * Static helpers for line hit tests and for clipping process lines at a rectangle's border.
 * rectEdgeIntersection builds a Rectangle and reuses its Liang-Barsky clipRange, keeping one
 * clipping rule for the whole package.
 */
package app.axis;

/**
 * Plane geometry for the process lines: point-to-line distance and where a segment crosses a
 * rectangle's edge.
 */
public final class LineGeometry {

    /**
     * Private, so the class only serves its static methods.
     */
    private LineGeometry() {
    }

    /**
     * Distance from (px, py), the last pair, to the unbounded line through (x1, y1) and (x2, y2);
     * when those two points coincide, the distance to that point.
     */
    public static double pointLineDistance(double x1, double y1, double x2, double y2, double px, double py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.hypot(dx, dy);
        if (length == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        // The cross product of the direction with the vector to the point, divided by the length.
        // Example: line (0,0)-(4,0) and point (1,3) give |4*3 - 0*1| / 4 = 3.
        return Math.abs(dx * (py - y1) - dy * (px - x1)) / length;
    }

    /**
     * Where the segment from (x0, y0) to (x1, y1), walked from (x0, y0), first crosses the edge of
     * the rectangle (left, top, width, height): its entry point when (x0, y0) is outside, its exit
     * point when (x0, y0) is inside. Null when it crosses no edge (both ends inside, or it misses).
     */
    public static Point rectEdgeIntersection(float x0, float y0, float x1, float y1,
                                             float left, float top, float width, float height) {
        float[] t = Rectangle.create(left, top, width, height).clipRange(x0, y0, x1, y1);
        if (t == null) {
            return null;
        }
        float at;
        // A start parameter above 0 means the walk begins outside, so the entry is reported.
        // Example: (0,5) to (20,5) against a box spanning x 10 to 30 gives t = {0.5, 1} and the
        // point (10,5). A start on the edge gives t[0] = 0, so the exit is used.
        if (t[0] > 0) {
            at = t[0];
        } else if (t[1] < 1) {
            at = t[1];
        } else {
            return null;
        }
        return new Point(x0 + at * (x1 - x0), y0 + at * (y1 - y0));
    }
}
