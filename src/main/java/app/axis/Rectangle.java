/*
 * An edge-based float rectangle used for bounds, clipping and hit tests. Width and height are
 * derived from the edges, so setRect, translate and inflate change only the four fields. Line
 * clipping lives in clipRange; clipLine, clipLineInto and LineGeometry.rectEdgeIntersection read
 * its parameters in different ways.
 */
package app.axis;

/**
 * Mutable axis-aligned rectangle held by its edges; right and bottom are left plus width and top
 * plus height. Edges count as inside for contains and for the line clipping.
 */
public class Rectangle {

    /**
     * Public and written directly by intersect and by callers. Nothing keeps left at or below
     * right, so a negative width can arise.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Rectangle() {
    }

    public static Rectangle create(float x, float y, float width, float height) {
        Rectangle r = new Rectangle();
        r.setRect(x, y, width, height);
        return r;
    }

    public void setRect(float x, float y, float width, float height) {
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    /**
     * Grows the rectangle just enough to cover the point.
     */
    public void includePoint(float x, float y) {
        // Example: the box (0,0)-(2,2) with the point (5,-1) becomes (0,-1)-(5,2). A box seeded at
        // one point with zero size thus grows to the exact bounds.
        left = Math.min(left, x);
        top = Math.min(top, y);
        right = Math.max(right, x);
        bottom = Math.max(bottom, y);
    }

    /**
     * Moves each edge outward by dx or dy, so the width grows by 2 * dx.
     */
    public void inflate(float dx, float dy) {
        // A negative dx or dy shrinks the box. Shrinking by more than half the width leaves left
        // past right.
        left -= dx;
        right += dx;
        top -= dy;
        bottom += dy;
    }

    public void translate(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    /**
     * Returns a new rectangle covering the overlap; without overlap it is empty (zero width or
     * height) and lies at the overlap's left and top.
     */
    public Rectangle intersect(Rectangle r) {
        Rectangle result = new Rectangle();
        result.left = Math.max(left, r.left);
        result.top = Math.max(top, r.top);
        // Clamping right to at least left keeps the result from turning inside out. Example: x
        // spans 0 to 10 and 20 to 30 give left 20 and right max(20, 10) = 20, a zero width.
        result.right = Math.max(result.left, Math.min(right, r.right));
        result.bottom = Math.max(result.top, Math.min(bottom, r.bottom));
        return result;
    }

    public boolean contains(float x, float y) {
        // Inclusive on every edge, matching the clipping, so a point on the border counts as
        // inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public boolean containsPoint(Point p) {
        return contains(p.x, p.y);
    }

    /**
     * True when the segment from (x0, y0) to (x1, y1) touches the rectangle, even at one edge
     * point.
     */
    public boolean clipLine(float x0, float y0, float x1, float y1) {
        return clipRange(x0, y0, x1, y1) != null;
    }

    /**
     * Puts into out the point where the segment, walked from (x0, y0) to (x1, y1), first enters
     * the rectangle: (x0, y0) itself when it is inside. When the segment misses the rectangle,
     * out gets NaN coordinates.
     */
    public void clipLineInto(Point out, float x0, float y0, float x1, float y1) {
        float[] t = clipRange(x0, y0, x1, y1);
        if (t == null) {
            out.x = Float.NaN;
            out.y = Float.NaN;
        } else {
            // t[0] is 0 when the start point is inside, so that point itself is written.
            out.x = x0 + t[0] * (x1 - x0);
            out.y = y0 + t[0] * (y1 - y0);
        }
    }

    /**
     * Liang-Barsky clipping: returns the segment parameters {enter, leave}, 0 at (x0, y0) and 1 at
     * (x1, y1), of the part inside the rectangle, or null when no part is inside.
     */
    float[] clipRange(float x0, float y0, float x1, float y1) {
        // Without this check, NaN comparisons in clipEdge would slip through; a NaN point, such as
        // a missed clipLineInto result, counts as a miss.
        if (Float.isNaN(x0) || Float.isNaN(y0) || Float.isNaN(x1) || Float.isNaN(y1)) {
            return null;
        }
        float dx = x1 - x0;
        float dy = y1 - y0;
        // Starts with the whole segment; each edge can only narrow the range.
        float[] t = { 0, 1 };
        // Tests left, right, top and bottom in turn, and stops at the first edge the segment lies
        // wholly outside.
        if (clipEdge(-dx, x0 - left, t) && clipEdge(dx, right - x0, t)
                && clipEdge(-dy, y0 - top, t) && clipEdge(dy, bottom - y0, t)) {
            return t;
        }
        return null;
    }

    // One edge of the clip: p is the direction toward the outside of the edge, q the distance of
    // the start point inside it. Returns false when the segment lies wholly outside that edge.
    private static boolean clipEdge(float p, float q, float[] t) {
        // A zero p means the segment runs parallel to this edge, so it is kept only when its start
        // lies inside (q at or above 0).
        if (p == 0) {
            return q >= 0;
        }
        float r = q / p;
        // Negative p means the segment enters across this edge, which can only raise the start
        // parameter. Example: x from 0 to 20 with left = 10 gives p = -20, q = -10 and r = 0.5, so
        // t[0] becomes 0.5.
        if (p < 0) {
            if (r > t[1]) {
                return false;
            }
            t[0] = Math.max(t[0], r);
        } else {
            // Positive p means the segment leaves across this edge, which can only lower the end
            // parameter. An end before the current start leaves nothing inside.
            if (r < t[0]) {
                return false;
            }
            t[1] = Math.min(t[1], r);
        }
        return true;
    }
}
