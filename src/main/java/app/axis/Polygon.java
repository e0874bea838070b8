/*
 * Stores vertices in two parallel float arrays of equal length, which setPoints and clear keep in
 * step. Callers fill it with setPoints, move it with translate, and pass
 * getRoundedXValues/getRoundedYValues to the int-array drawing calls. getBounds and the centroid
 * getters derive box and centre from the same arrays.
 */
package app.axis;

/**
 * Closed polygon with float vertices, such as the arrow heads and entry marks of a process line.
 */
public class Polygon {

    /**
     * Starts as empty arrays rather than null, so the count, rounding and loops work on a new
     * polygon.
     */
    private float[] xs = new float[0];
    private float[] ys = new float[0];

    public Polygon() {
    }

    public Polygon(float[] xs, float[] ys) {
        setPoints(xs, ys);
    }

    /**
     * Copies the vertices; the shorter array sets the point count.
     */
    public void setPoints(float[] xs, float[] ys) {
        // Example: four x values and three y values give three points. Copying into new arrays
        // means later changes to the caller's arrays do not move the polygon.
        int count = Math.min(xs.length, ys.length);
        this.xs = new float[count];
        this.ys = new float[count];
        System.arraycopy(xs, 0, this.xs, 0, count);
        System.arraycopy(ys, 0, this.ys, 0, count);
    }

    public void clear() {
        xs = new float[0];
        ys = new float[0];
    }

    public int getPointCount() {
        return xs.length;
    }

    /**
     * A new array of getPointCount() values, each coordinate rounded to the nearest pixel.
     */
    public int[] getRoundedXValues() {
        return round(xs);
    }

    public int[] getRoundedYValues() {
        return round(ys);
    }

    private static int[] round(float[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Math.round(values[i]);
        }
        return result;
    }

    public void translate(float dx, float dy) {
        // Indexing ys by xs.length relies on the two arrays always having the same length.
        for (int i = 0; i < xs.length; i++) {
            xs[i] += dx;
            ys[i] += dy;
        }
    }

    /**
     * Area centroid; a polygon without area (a point or a line) gives the mean of its vertices,
     * and an empty one NaN.
     */
    public double getCentroX() {
        return centroid(xs, ys);
    }

    public double getCentroY() {
        // Swapping the arrays gives the y coordinate from the same code, as the note on centroid
        // explains.
        return centroid(ys, xs);
    }

    // Centroid coordinate along a. Swapping a and b flips the sign of both the area and the
    // moment, so the same code serves x and y.
    private static double centroid(float[] a, float[] b) {
        int n = a.length;
        double area = 0;
        double moment = 0;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            // Taken relative to the first vertex so large pixel offsets do not cost precision.
            double a0 = a[i] - a[0], b0 = b[i] - b[0], a1 = a[j] - a[0], b1 = b[j] - b[0];
            // The cross terms sum to twice the signed area, so dividing the moment by 3 * area
            // equals the usual division by 6A. Example: the square (0,0),(2,0),(2,2),(0,2) gives
            // area 8 and moment 24, so x = 0 + 24 / 24 = 1.
            double cross = a0 * b1 - a1 * b0;
            area += cross;
            moment += (a0 + a1) * cross;
            sum += a[i];
        }
        // Checked after the loop, which does not run for n = 0, so a[0] is never read on an empty
        // polygon.
        if (n == 0) {
            return Double.NaN;
        }
        // Example: the two vertices (0,0) and (4,0) give zero cross terms, so the mean x of 2 is
        // returned.
        if (Math.abs(area) < 1e-9) {
            return sum / n;
        }
        return a[0] + moment / (3 * area);
    }

    /**
     * Fills r (a new rectangle when null) with the smallest box around the vertices and returns
     * it; an empty polygon gives a zero box at the origin.
     */
    public Rectangle getBounds(Rectangle r) {
        if (r == null) {
            r = new Rectangle();
        }
        if (xs.length == 0) {
            r.setRect(0, 0, 0, 0);
            return r;
        }
        // Seeding the box with the first vertex at zero size keeps the origin out of the box
        // unless a vertex lies there.
        r.setRect(xs[0], ys[0], 0, 0);
        for (int i = 1; i < xs.length; i++) {
            r.includePoint(xs[i], ys[i]);
        }
        return r;
    }
}
