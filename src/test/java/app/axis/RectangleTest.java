/*
 * Checks the plain geometry classes with small cases worked by hand. It covers Rectangle clipping,
 * intersection and growth on the 100 x 50 area from area(), then Polygon bounds, centroid and
 * rounding, then the LineGeometry and Point helpers. Float coordinates are compared within EPS and
 * doubles within 1e-9.
 */
package app.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The geometry the process lines rest on: clipping a route to the plot area, the repaint bounds
// and the arrow polygons. None of it touches Android.
public class RectangleTest {

    private static final float EPS = 1e-4f;

    // The plot area of a 100 x 50 chart.
    private static Rectangle area() {
        // create takes left, top, width and height, so this box's right edge is 100, as the
        // intersect test below reads.
        return Rectangle.create(0, 0, 100, 50);
    }

    @Test
    public void clipLine_tellsWhetherASegmentTouchesTheArea() {
        Rectangle r = area();
        assertTrue("inside", r.clipLine(10, 10, 20, 20));
        assertTrue("crossing it with both ends outside", r.clipLine(-10, 25, 110, 25));
        assertTrue("one end on the edge", r.clipLine(-10, 0, 0, 0));
        assertFalse("both ends beyond the left edge", r.clipLine(-10, 0, -1, 40));
        // Ends beyond different edges, passing outside the corner: the bounding-box test that
        // CurveSubdivision.segmentOverlapsBox makes would not reject this one.
        assertFalse("past the corner", r.clipLine(-20, 10, 10, -20));
        assertFalse("NaN end", r.clipLine(Float.NaN, 10, 20, 20));
    }

    @Test
    public void clipLineInto_givesTheEntryPointWalkingFromTheFirstEnd() {
        Rectangle r = area();
        Point p = new Point();
        // The line y = 20, walked from x = -10, meets x = 0 first.
        r.clipLineInto(p, -10, 20, 30, 20);
        assertEquals(0, p.x, EPS);
        assertEquals(20, p.y, EPS);
        // Walked the other way the same segment starts inside, so the entry is its first end.
        r.clipLineInto(p, 30, 20, -10, 20);
        assertEquals(30, p.x, EPS);
        assertEquals(20, p.y, EPS);
        // Entering through the bottom edge on a slant: from (50, 70) to (70, 30) it meets y = 50
        // half way.
        r.clipLineInto(p, 50, 70, 70, 30);
        // Half way along, x = 50 + 0.5 × 20 = 60.
        assertEquals(60, p.x, EPS);
        assertEquals(50, p.y, EPS);
        // Every point of this segment has x + y = -10, while every point of the area has x + y ≥
        // 0, so there is no entry. p.x becomes NaN, replacing the 60 left by the call before.
        r.clipLineInto(p, -20, 10, 10, -20);
        assertTrue("a miss leaves NaN", Double.isNaN(p.x));
    }

    @Test
    public void intersect_returnsANewOverlapOrAnEmptyBox() {
        Rectangle r = area();
        Rectangle b = Rectangle.create(80, -10, 40, 30);
        // b spans x 80 to 120 and y -10 to 20; clipped to 0..100 by 0..50, that leaves x 80 to 100
        // and y 0 to 20.
        Rectangle overlap = r.intersect(b);
        assertEquals(80, overlap.left, EPS);
        assertEquals(0, overlap.top, EPS);
        assertEquals(20, overlap.getWidth(), EPS);
        assertEquals(20, overlap.getHeight(), EPS);
        assertEquals("the operands stay as they were", 100, r.right, EPS);
        Rectangle none = r.intersect(Rectangle.create(200, 200, 5, 5));
        assertEquals(0, none.getWidth(), EPS);
        assertEquals(0, none.getHeight(), EPS);
    }

    @Test
    public void boundsGrowByIncludePointAndInflate() {
        // As RoutePainter.getTransform builds them: a zero box at one end, the other end
        // included, then the handle radius added on every side.
        Rectangle r = Rectangle.create(10, 40, 0, 0);
        r.includePoint(30, 20);
        // Worked example: after includePoint the box is 10..30 by 20..40; growing by 7 on each
        // side gives 3..37 by 13..47, which is 34 each way.
        r.inflate(7, 7);
        assertEquals(3, r.left, EPS);
        assertEquals(13, r.top, EPS);
        assertEquals(34, r.getWidth(), EPS);
        assertEquals(34, r.getHeight(), EPS);
        // Shifted to the origin, the box spans 0..34 on both axes; 34 itself counts as inside, but
        // 34.5 does not.
        r.translate(-3, -13);
        assertTrue(r.contains(0, 0));
        assertTrue("edges are inside", r.containsPoint(new Point(34, 34)));
        assertFalse(r.contains(34.5f, 10));
    }

    @Test
    public void polygon_boundsCentroidAndRoundedValues() {
        Polygon triangle = new Polygon(new float[] {0, 6, 0}, new float[] {0, 0, 3});
        // For a triangle the area centroid equals the vertex mean: (0 + 6 + 0) / 3 = 2 and (0 + 0
        // + 3) / 3 = 1.
        assertEquals(2, triangle.getCentroX(), 1e-9);
        assertEquals(1, triangle.getCentroY(), 1e-9);
        Rectangle reused = new Rectangle();
        // Given a Rectangle, getBounds fills and returns that same object; given null, it makes a
        // new one, as checked below.
        assertSame(reused, triangle.getBounds(reused));
        assertEquals(6, reused.getWidth(), EPS);
        assertEquals(3, reused.getHeight(), EPS);

        // The 9 px entry mark CurveSubdivision puts around (10, 10); its middle is (9.5, 9.5).
        Polygon mark = new Polygon();
        // The corners span 5 to 14, so the middle is (5 + 14) / 2 = 9.5 and the width is 9.
        mark.setPoints(new float[] {14, 14, 5, 5}, new float[] {14, 5, 5, 14});
        assertEquals(9.5, mark.getCentroX(), 1e-9);
        assertEquals(9.5, mark.getCentroY(), 1e-9);
        Rectangle b = mark.getBounds(null);
        assertNotNull(b);
        assertEquals(5, b.left, EPS);
        assertEquals(9, b.getWidth(), EPS);

        mark.translate(0.6f, -0.4f);
        assertEquals(4, mark.getRoundedXValues().length);
        // 14 + 0.6 = 14.6 gives 15 and 14 - 0.4 = 13.6 gives 14, so the values are rounded to
        // nearest, not truncated.
        assertEquals(15, mark.getRoundedXValues()[0]);
        assertEquals(14, mark.getRoundedYValues()[0]);

        mark.clear();
        assertEquals(0, mark.getPointCount());
        assertEquals(0, mark.getBounds(null).getWidth(), EPS);
        assertTrue(Double.isNaN(mark.getCentroX()));
        // A flat polygon has no area: its centroid is the vertex mean.
        assertEquals(2, new Polygon(new float[] {0, 2, 4}, new float[] {1, 1, 1}).getCentroX(), 1e-9);
    }

    @Test
    public void lineGeometryAndPointRules() {
        // Point last: the distance of (5, 3) from the x axis through (0, 0) and (10, 0), also
        // beyond the two given points.
        assertEquals(3, LineGeometry.pointLineDistance(0, 0, 10, 0, 5, 3), 1e-9);
        // (20, -4) lies past both given points, and the distance is still 4, because it is taken
        // to the whole line.
        assertEquals(4, LineGeometry.pointLineDistance(0, 0, 10, 0, 20, -4), 1e-9);
        // Both line points coincide at (1, 1), so the result is the plain distance to (4, 5): √(9
        // + 16) = 5.
        assertEquals(5, LineGeometry.pointLineDistance(1, 1, 1, 1, 4, 5), 1e-9);

        // The edge crossing between an inside and an outside end, whichever comes first.
        Point exit = LineGeometry.rectEdgeIntersection(50, 25, 150, 25, 0, 0, 100, 50);
        assertEquals(100, exit.x, EPS);
        assertEquals(25, exit.y, EPS);
        // From outside at y = -25 to inside at y = 25, the crossing is the top edge, y = 0.
        Point entry = LineGeometry.rectEdgeIntersection(50, -25, 50, 25, 0, 0, 100, 50);
        assertEquals(50, entry.x, EPS);
        assertEquals(0, entry.y, EPS);
        assertNull(LineGeometry.rectEdgeIntersection(10, 10, 20, 20, 0, 0, 100, 50));

        Point p = new Point(10.4f, 9.6f);
        // 10.4 and 9.5 both give 10, and so do 9.6 and 10.2; the 10.6 below gives 11.
        assertTrue("same rounded pixel", p.isNear(new Point(9.5f, 10.2f)));
        assertFalse(p.isNear(new Point(10.6f, 10)));
        assertFalse("null-safe", p.containsPixel(null));
        assertEquals(5, new Point(0, 0).distanceTo(new Point(3, 4)), 1e-9);
        p.offset(1, -1);
        assertEquals(11.4f, p.x, EPS);
        assertEquals(8.6f, p.y, EPS);
    }
}
