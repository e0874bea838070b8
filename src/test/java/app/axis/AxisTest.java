/*
 * Drives Axis through a stub view and checks the results by pixel arithmetic. Each test builds an
 * axis with axis(), then either reads tick pixels from getTickPositions or replays a touch and
 * reads getMin and getMax. The expected numbers are worked by hand from the pixel length and
 * range, so changing either in a test means redoing them.
 */
package app.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The rulers beside the chart. An Axis places its ticks at the pixels of their values, linear or
// log, and the touches SketchTextView forwards to it (setLayout on a finger down, setDragLayout
// on a move, NaN for a missing second finger) pan and zoom its range so that the values under the
// fingers follow them. Axis(true) is the ruler under the chart (pixels grow with the value),
// Axis(false) the one beside it (pixels count down from the top).
public class AxisTest {

    // What SketchTextView gives its axis: text widths and the repaint requests.
    private static class Ruler implements AxisUtils.AxisView {
        private String name = "";
        String error;

        @Override public String getName() { return name; }
        @Override public void setName(String name) { this.name = name; }
        @Override public void notifyLayout() { }
        @Override public void notifyRepaint() { }
        /**
         * Widths are a fixed 6 px per character, so label measurement gives repeatable numbers.
         */
        @Override public int measureWidth(String text, boolean bold) { return 6 * text.length(); }
        @Override public void showError(String message) { error = message; }
        @Override public String getNameShort() { return "P"; }
        @Override public String getUnidades() { return "bar"; }
    }

    private static Axis axis(boolean underChart, int pixels, double min, double max, boolean log) {
        Axis axis = new Axis(underChart, new Ruler());
        axis.setPixelLength(pixels);
        axis.configure(101, null, min, max, log);
        return axis;
    }

    // A finger put down at (x, y) and moved to (x2, y2), as SketchTextView.onTouchEvent passes it.
    private static void pan(Axis axis, float x, float y, float x2, float y2) {
        axis.setLayout(x, y, Float.NaN, Float.NaN);
        axis.setDragLayout(x2, y2, Float.NaN, Float.NaN);
    }

    @Test
    public void linearTicks_sitAtTheirValuesPixels() {
        // 0..10 over 500 px: a tick per unit, 50 px apart; beside the chart the count starts at
        // the top.
        int[] under = axis(true, 500, 0, 10, false).getTickPositions(false);
        int[] beside = axis(false, 500, 0, 10, false).getTickPositions(false);
        for (int v = 0; v <= 10; v++) {
            // Index v holds the tick of value v; for example, value 2 sits at 100 px under the
            // chart and at 500 - 100 = 400 px beside it.
            assertEquals("value " + v, 50 * v, under[v]);
            assertEquals("value " + v, 500 - 50 * v, beside[v]);
        }
    }

    @Test
    public void logTicks_putEachDecadeAtTheSameDistance() {
        // 1..1000 over 300 px: the decades 1, 10, 100, 1000 fall at 0, 100, 200, 300.
        int[] ticks = axis(true, 300, 1, 1000, true).getTickPositions(false);
        for (int decade = 0; decade <= 3; decade++) {
            boolean found = false;
            // 300 px over three decades gives 100 px each; a tick within 1 px counts, to allow for
            // whole-pixel positions.
            for (int t : ticks) found |= Math.abs(t - 100 * decade) <= 1;
            assertTrue("a tick at decade " + decade, found);
        }
        // inside a decade the ticks crowd towards its top: 5 sits log10(5) of the way, at 70 px
        boolean five = false;
        for (int i = 1; i < ticks.length; i++) {
            assertTrue(ticks[i] >= ticks[i - 1]);
            // log10(5) is about 0.699, so 5 lands near 69.9 px; each tick is also checked not to
            // come before the one before it.
            five |= Math.abs(ticks[i] - 70) <= 1;
        }
        assertTrue("value 5 at 70 px", five);
    }

    @Test
    public void oneFingerPan_keepsTheValueUnderTheFinger() {
        // Under the chart: value 5 at x = 250 is dragged to x = 300, so 5 now sits at 300 px.
        Axis x = axis(true, 500, 0, 10, false);
        pan(x, 250, 40, 300, 10);
        // At 50 px per unit the 50 px drag is one unit. Value 5 must move from 250 to 300, so both
        // ends drop by 1, and this axis ignores the y movement.
        assertEquals(-1.0, x.getMin(), 1e-5);
        assertEquals(9.0, x.getMax(), 1e-5);
        // With ticks at -1, 0, 1, and so on, index 6 is value 5, at (5 - (-1)) × 50 = 300 px.
        assertEquals(300, x.getTickPositions(false)[6]); // ticks now run -1, 0, 1, ...

        // Beside the chart the finger moves up: value 5 at y = 250 goes to y = 200, so the range
        // slides down by one unit.
        Axis y = axis(false, 500, 0, 10, false);
        // Beside the chart, y = 250 is 250 px from the bottom, which is value 5. y = 200 is 300 px
        // up, and value 5 there needs min -1.
        pan(y, 20, 250, 25, 200);
        assertEquals(-1.0, y.getMin(), 1e-5);
        assertEquals(9.0, y.getMax(), 1e-5);
    }

    @Test
    public void oneFingerPan_onALogAxisShiftsByAFactor() {
        // 1..1000 over 300 px: value 10 at x = 100 dragged to x = 200 divides both ends by 10.
        Axis x = axis(true, 300, 1, 1000, true);
        pan(x, 100, 0, 200, 0);
        assertTrue(x.isLogScale());
        // One decade is 100 px, so the 100 px drag shifts the range by a factor of 10: 1 / 10 =
        // 0.1 and 1000 / 10 = 100.
        assertEquals(0.1, x.getMin(), 1e-6);
        assertEquals(100.0, x.getMax(), 1e-4);
    }

    @Test
    public void twoFingerSpread_zoomsAboutTheFingers() {
        // Fingers on values 2 and 4 (x = 100 and 200 of 500 px over 0..10) spread to x = 50 and
        // 250: 2 and 4 stay under them, so the view shrinks to 1.5..6.5.
        Axis x = axis(true, 500, 0, 10, false);
        x.setLayout(100, 0, 200, 0);
        x.setDragLayout(50, 0, 250, 0);
        // Values 2 and 4, now 200 px apart, give 100 px per unit. So min = 2 - 50/100 = 1.5 and
        // max = 1.5 + 500/100 = 6.5.
        assertEquals(1.5, x.getMin(), 1e-5);
        assertEquals(6.5, x.getMax(), 1e-5);

        // Fingers that cross over are ignored.
        x.setLayout(100, 0, 200, 0);
        // The first finger ends right of the second (220 against 180), which reverses their order,
        // and the range set above stays as it was.
        x.setDragLayout(220, 0, 180, 0);
        assertEquals(1.5, x.getMin(), 1e-5);
        assertEquals(6.5, x.getMax(), 1e-5);
    }

    @Test
    public void badRanges_areRefusedWithAMessage() {
        Axis x = axis(true, 500, 0, 10, false);
        // an empty range keeps the old one
        assertNotNull(x.setRange(5, 5, false));
        assertEquals(0.0, x.getMin(), 0);
        assertEquals(10.0, x.getMax(), 0);
        // a log scale needs a positive minimum: the range is taken, but stays linear
        assertNotNull(x.applyRange(0, 100, true, false));
        assertFalse(x.isLogScale());
        assertArrayEquals(new double[]{0, 100}, new double[]{x.getMin(), x.getMax()}, 0);
    }

    @Test
    public void logTicks_aPowerOfTenMaxIsTheTopTickOnce() {
        // 1..1000 over 300 px: 1000 at 300 px, with 500 below it rather than a second 1000.
        int[] ticks = axis(true, 300, 1, 1000, true).getTickPositions(false);
        assertEquals(300, ticks[ticks.length - 1]);
        // log10(500) × 100 is about 269.9; the assertion expects 269, so a change that rounds this
        // tick to 270 would fail it.
        assertEquals(269, ticks[ticks.length - 2]);
    }
}
