/*
 * Checks the main screen's chart under Robolectric. One test reads the two saturation lines held
 * by the chart's renderer, switches to water, and goes through three chart types. Two more tests
 * drive the state-placing mode with touch events and watch the placed state's temperature. Frames
 * are paused, so each step advances the looper by a second to lay out and draw. dome() reaches the
 * private members updateIfDirty, renderer, primarySeries and secondarySeries by reflection, and
 * takes each series' line as the first wire of a Schematic.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.axis.Point;
import app.favorites.ModeController;
import chart.view.GraphLayer;
import chart.view.PlotUtils;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.XMainActivity;
import engine.Connection;
import engine.Resolver;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

// The saturation dome on the main screen's chart: GraphLayer's liquid (x = 0) and vapour (x = 1)
// series, as a frame of the chart leaves them; and a state dragged on the chart.
@RunWith(RobolectricTestRunner.class)
public class SketchViewTest {

    private SketchView chart;

    /**
     * Depth-first, the root first and then its children in order; the instanceof guard in the loop
     * condition ends it at once for a leaf view.
     */
    private static SketchView find(View view) {
        if (view instanceof SketchView)
            return (SketchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SketchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Before
    public void framesOnlyAsTimePasses() {
        // Frames run only when the looper clock is advanced, and the app is loaded fresh for each
        // test before any activity is built.
        ShadowChoreographer.setPaused(true);
        XApp.initAppOrLoad(RuntimeEnvironment.getApplication(), true);
    }

    // A second of frames (layout first), the chart's update as its onDraw makes it, then its
    // liquid and vapour lines.
    private Connection[] dome() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // updateIfDirty is private and normally runs from onDraw; calling it here makes the update
        // happen now, whether or not a draw has run since the last change.
        Method update = SketchView.class.getDeclaredMethod("updateIfDirty");
        update.setAccessible(true);
        update.invoke(chart);
        Field layer = SketchView.class.getDeclaredField("renderer");
        layer.setAccessible(true);
        Connection[] lines = new Connection[2];
        // Index 0 reads primarySeries, the liquid line, and index 1 secondarySeries, the vapour
        // line; a renamed field makes getDeclaredField throw NoSuchFieldException.
        String[] names = {"primarySeries", "secondarySeries"};
        for (int i = 0; i < 2; i++) {
            Field series = GraphLayer.class.getDeclaredField(names[i]);
            series.setAccessible(true);
            lines[i] = (Connection) ((Schematic) series.get(layer.get(chart))).getWires().get(0);
        }
        return lines;
    }

    @Test
    public void dome_followsTheSubstanceAndTheChartType() throws Exception {
        XMainActivity activity = Robolectric.buildActivity(XMainActivity.class).setup().get();
        chart = find(activity.findViewById(android.R.id.content));
        // The app starts on air as a real substance, whose dome tops at 132.5 K.
        assertEquals(132.5, dome()[0].getStart().getProps2().temperature, 0.1);

        // Water, as the substance menu picks it; then T-s, P-v and h-s, as the chart menu does.
        XApp.getTrackerB().replaceProject(9501, null);
        // Each chart type is set and dome() read again; the critical-point checks run on all three
        // types, the midpoint check only on T-s, code 1025.
        for (int kind : new int[] {1025, 1013, 1045}) {
            XApp.getTrackerA().setResolution(kind);
            Connection[] lines = dome();
            for (Connection line : lines) {
                // Both lines start at the critical point, and so does their route on this chart.
                SimState top = line.getStart().getProps2();
                assertEquals(647.1, top.temperature, 0.1);
                assertEquals(220.64, top.pressure, 0.01);
                // Coordinates are pixels, and the first pair must equal the critical point's pixel
                // rounded the way toPixelPoint rounds it.
                int[] xs = line.getView().getPainter().getCoords(true);
                int[] ys = line.getView().getPainter().getCoords(false);
                // More than two points, so the line runs through intermediate states and is not
                // just its two ends.
                assertTrue(kind + ": " + xs.length + " points", xs.length > 2);
                Point at = PlotUtils.toPixelPoint(chart, top);
                assertEquals(at.getRoundedX(), xs[0]);
                assertEquals(at.getRoundedY(), ys[0]);
            }
            if (kind == 1025) {
                // Half-way along the liquid line lies saturated liquid: the s of the liquid at
                // that T, within the pixels' rounding.
                int[] xs = lines[0].getView().getPainter().getCoords(true);
                int[] ys = lines[0].getView().getPainter().getCoords(false);
                // The midpoint index length / 2 is used for both arrays, which assumes xs and ys
                // are the same length; with 9 points it is point 4.
                Point ts = PlotUtils.pixelToValue(chart, xs[xs.length / 2], ys[xs.length / 2], null);
                SimState liquid = new SimState();
                // The liquid state is fixed by temperature with xCoord 0, the liquid side, and a
                // false return from solve is taken as success.
                liquid.phase = Resolver.encodeMove(102, 106);
                liquid.temperature = ts.y;
                liquid.xCoord = 0;
                assertFalse(chart.getSust().solve(liquid, chart.getUds()));
                // liquid.sound is the s the solver found, and it must match the pixel's x value
                // within 0.15, which allows for pixel rounding.
                assertEquals(liquid.sound, ts.x, 0.15);
            }
        }
    }

    private ModeController start() {
        // Builds and lays out the main screen, stores its chart for the touch helpers, and returns
        // tracker A's mode controller.
        chart = find(Robolectric.buildActivity(XMainActivity.class).setup().get().findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return XApp.getTrackerA().getModeController();
    }

    // A finger at (x, y) of the chart, as the screen reports it (raw, on screen).
    private MotionEvent at(int action, long time, float x, float y) {
        // getLocationOnScreen gives the chart's top-left corner on screen; adding it turns chart
        // coordinates into raw ones, so with the chart at (0, 80) the point (100, 50) is sent as
        // (100, 130).
        int[] loc = new int[2];
        chart.getLocationOnScreen(loc);
        return MotionEvent.obtain(0, time, action, loc[0] + x, loc[1] + y, 0);
    }

    @Test
    public void placedState_followsTheFinger() {
        // Mode 130 with -1 places a state where the finger goes down, and the test expects it as
        // tracker A's primary selection.
        start().setMode(130, -1, XApp.getTrackerB());
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        // The down event uses view coordinates, while the move goes through at(), because the drag
        // is read from screen positions.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        StateNode placed = XApp.getTrackerA().getSelection().getPrimary();
        double t = placed.getProps2().temperature;
        chart.onTouchEvent(at(MotionEvent.ACTION_MOVE, 500, x / 2, y / 2));
        // The finger moves to half the chart's width and height, and the temperature must change
        // by more than 1 for the state to count as moved.
        assertNotEquals(t, placed.getProps2().temperature, 1.0);
    }

    @Test
    public void stateWithTwoProcesses_staysPutWhileThePremiumPromptIsUp() {
        ModeController mode = start();
        mode.setMode(130, -1, XApp.getTrackerB());
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up place the state and end the gesture, so the process-tool events start a
        // new one.
        chart.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        StateNode state = XApp.getTrackerA().getSelection().getPrimary();
        // Two processes drawn out of it with the process tool; a third asks for premium.
        for (int i = 0; i < 3; i++) {
            // Each pass picks the process tool again; the first two passes draw a process with a
            // down and an up, and the third sends only a down, which brings up the premium prompt
            // and leaves it open.
            mode.setMode(140, 1, XApp.getTrackerB());
            ((View) state.getView()).onTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
            if (i < 2) ((View) state.getView()).onTouchEvent(MotionEvent.obtain(100, 150, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // Temperature before the drag, which must stay exactly the same, with zero tolerance,
        // while the prompt is up.
        double t = state.getProps2().temperature;
        ((View) state.getView()).onTouchEvent(at(MotionEvent.ACTION_MOVE, 1000, x / 2, y / 2));
        assertEquals(t, state.getProps2().temperature, 0.0);
    }
}
