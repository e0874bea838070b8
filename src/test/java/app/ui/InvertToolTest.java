/*
 * Each test drives the main screen under Robolectric with frames paused. It puts the three-state
 * nitrogen cycle into the project through tracker B and starts XMainActivity. A second of frames
 * then lays out the chart. The test then either picks the invert tool through the toolbar's menu
 * handler and sends an ACTION_DOWN to a process or state view, or presses the property panel's
 * invert button. Checks compare connection ends by identity, closure with isChain, the states'
 * inputs, and the sign of two connection values read before and after. The @After teardown depends
 * on screen having been set by startWithoutTool.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.axis.Rectangle;
import app.favorites.ScheduleController;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.ThermoLabels;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.XMainActivity;

import engine.Connection;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

// The tools menu's "invert" (item 160) on the main screen, then a tap on the chart, on a closed cycle
// of nitrogen (perfect gas) in the app's start units: 1 (1 bar, 300 K) -isochoric-> 3 (2 bar,
// 600 K) -isothermal, or isenthalpic-> 2 (1 bar, 600 K) -isobaric-> 1.
@RunWith(RobolectricTestRunner.class)
public class InvertToolTest {

    /**
     * Set anew by startWithoutTool in each test: uds is a copy of the project's unit settings and
     * fluid the project's substance, both used by every state the tests solve.
     */
    private SteamState uds;
    private StatePoint fluid;
    private Schematic cycle;
    private StateNode n1, n2, n3;
    private Connection c13, c32, c21;
    private ActivityController<XMainActivity> screen;

    /**
     * The inputs are selected first, then pressure and temperature are filled in, and fluid.solve
     * works out the rest in the units of uds; fluid and uds must already be set, which
     * startWithoutTool does before its first call.
     */
    private SimState state(double p, double t) {
        SimState s = new SimState();
        s.selectInputs(1012, true);
        s.pressure = p;
        s.temperature = t;
        fluid.solve(s, uds);
        return s;
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included,
     * searching children in index order; it returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Before
    public void framesOnlyAsTimePasses() {
        // With the choreographer paused, frames run only as the main looper's clock is advanced,
        // so layout and drawing happen at the idleFor calls and nowhere else.
        ShadowChoreographer.setPaused(true);
    }

    // Closing the screen runs what its last frame posted, so no refresh of the tour stays pending
    // for the tests that follow.
    @After
    public void close() {
        // Relies on screen having been built; a test that failed before setup leaves it null, and
        // the teardown then throws NullPointerException.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The cycle put into the project, the main screen started and the invert tool chosen.
    private void startWithCycle(int middleType) {
        // The tool is chosen only after the activity is set up and laid out, because its
        // ToolbarView is looked up in the content view.
        startWithoutTool(middleType);
        chooseInvertTool();
    }

    private void startWithoutTool(int middleType) {
        // Loading the app, then replacing the project with the nitrogen one, gives every test the
        // same start; uds is copied only after the replacement, so it carries that project's
        // settings.
        XApp.initAppOrLoad(RuntimeEnvironment.getApplication(), true);
        ScheduleController tracker = XApp.getTrackerB();
        tracker.replaceProject(9211, null);
        uds = tracker.copySettings(null);
        fluid = tracker.getProject();
        cycle = new Schematic(uds, fluid);
        n1 = new StateNode("1", state(1.0, 300.0), cycle);
        n2 = new StateNode("2", state(1.0, 600.0), cycle);
        n3 = new StateNode("3", state(2.0, 600.0), cycle);
        // Connections run 1 to 3, 3 to 2 and 2 to 1, so each state ends one process and starts the
        // next; middleType picks the 3 to 2 process, 3 in most tests and 5 where reversal must be
        // blocked.
        c13 = new Connection(2, 1.0, n1, n3);
        c32 = new Connection(middleType, 1.0, n3, n2);
        c21 = new Connection(1, 1.0, n2, n1);
        // The cycle is recalculated before it is added and before the activity starts, so the
        // screen opens on solved connection values.
        cycle.recalculate();
        tracker.addChain(cycle, true);
        // setup takes the activity to resumed, but with frames paused nothing is laid out until
        // the idleFor below.
        screen = Robolectric.buildActivity(XMainActivity.class).setup();
        // A second of frames lays the chart out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void chooseInvertTool() {
        XMainActivity main = screen.get();
        // Item 160 in group 102 goes straight to the ToolbarView's menu handler; assertTrue checks
        // that the handler accepted it.
        RoboMenuItem item = new RoboMenuItem(160);
        item.setGroupId(102);
        assertTrue(find(main.findViewById(android.R.id.content), ToolbarView.class).onMenuItemClick(item));
    }

    // A tap on the process's arrow, where the chart's process view takes it.
    private static void tap(Connection process) {
        ProcesoView view = (ProcesoView) process.getView();
        Rectangle arrow = view.getPainter().getArrows(true).getBounds(null);
        // The arrow's bounds are in chart coordinates, so subtracting the view's x and y gives the
        // view-local centre that onTouchEvent expects; an arrow at left 100, width 20 on a view at
        // x 90 gives x = 100 + 10 - 90 = 20.
        float x = arrow.left + arrow.getWidth() / 2 - view.getX(), y = arrow.top + arrow.getHeight() / 2 - view.getY();
        // Only a down event is sent, and the view must report that it consumed it.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
    }

    /**
     * Reversal must only swap process ends: the inputs of states 1, 2 and 3 must still match to
     * within 1e-9.
     */
    private void assertStatesKept() {
        assertEquals(300.0, n1.getProps2().temperature, 1e-9);
        assertEquals(600.0, n2.getProps2().temperature, 1e-9);
        assertEquals(2.0, n3.getProps2().pressure, 1e-9);
    }

    @Test
    public void tapOnProcess_reversesTheCycle() {
        startWithCycle(3);
        // Values 153 and 170 of the middle process are read before the tap and must both be
        // nonzero, so the later sign check cannot pass on zeros.
        double q = c32.getValue(153), w = c32.getValue(170);
        assertTrue(q != 0 && w != 0);
        tap(c32);
        // Every process turns, so the cycle stays closed, and the states keep their properties.
        assertSame(n2, c32.getStart());
        assertSame(n1, c13.getEnd());
        assertSame(n2, c21.getEnd());
        assertTrue(cycle.isChain());
        assertEquals(3, cycle.getWires().size());
        assertStatesKept();
        // The tolerance is relative, 1e-9 times the size of q, so it scales with the value;
        // reversal must flip the sign of both values.
        assertEquals(-q, c32.getValue(153), 1e-9 * Math.abs(q));
        assertEquals(-w, c32.getValue(170), 1e-9 * Math.abs(w));
    }

    @Test
    public void tapOnState_reversesItsProcessesOnce() {
        startWithCycle(3);
        // State 1 lies on two processes of the cycle: the first's reversal turns the second too.
        assertTrue(((ElementView) n1.getView()).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        // Each process now starts where it used to end: 1 to 3 becomes 3 to 1, 2 to 1 becomes 1 to
        // 2, and 3 to 2 becomes 2 to 3. The whole cycle turned once, not twice.
        assertSame(n3, c13.getStart());
        assertSame(n1, c21.getStart());
        assertSame(n2, c32.getStart());
        assertStatesKept();
    }

    @Test
    public void blockedReversal_showsTheMessageAndChangesNothing() {
        // middleType 5 makes the 3 to 2 process isenthalpic, while the tap lands on 2 to 1, so the
        // block must come from another process of the same cycle.
        startWithCycle(5);
        double q = c21.getValue(153);
        tap(c21);
        // The isenthalpic cannot be reversed, so neither can its cycle.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The first TextView in the dialog's view order is taken as the message, and it must read
        // ThermoLabels.removeBlocked.
        TextView text = find(shadowOf(dialog).getView(), TextView.class);
        assertEquals(ThermoLabels.removeBlocked, text.getText().toString());
        assertSame(n2, c21.getStart());
        assertSame(n3, c32.getStart());
        assertSame(n1, c13.getStart());
        // A zero tolerance means a blocked reversal must leave the value exactly as it was, not
        // flipped and flipped back with rounding.
        assertEquals(q, c21.getValue(153), 0.0);
        assertStatesKept();
    }

    // The property panel's "Invertir" on the selected process turns the whole cycle once, as the
    // tool does, so the tool can turn it back afterwards.
    @Test
    public void panelInvertThenTool_turnTheCycleAndBack() {
        // Started without the tool, so no tap handler is active while the panel button is used.
        startWithoutTool(3);
        double q = c32.getValue(153), w = c32.getValue(170);
        // The panel acts on the current selection, so the middle process is selected first.
        XApp.getTrackerA().getSelection().selectItem(c32);
        Button invert = null;
        // The button is found by its label among the content's touchable views; if several match,
        // the last one wins, and if none does, the isEnabled call throws NullPointerException.
        for (View v : screen.get().findViewById(android.R.id.content).getTouchables())
            if (v instanceof Button && ThermoLabels.invert.equals(((Button) v).getText().toString())) invert = (Button) v;
        assertTrue(invert.isEnabled());
        invert.performClick();
        assertSame(n2, c32.getStart());
        assertSame(n3, c13.getStart());
        assertSame(n1, c21.getStart());
        assertTrue(cycle.isChain());
        assertStatesKept();
        assertEquals(-q, c32.getValue(153), 1e-9 * Math.abs(q));
        assertEquals(-w, c32.getValue(170), 1e-9 * Math.abs(w));

        // The tool is chosen afterwards and tapped on a different process, c13; it must return all
        // three to their first direction and restore q.
        chooseInvertTool();
        tap(c13);
        assertSame(n3, c32.getStart());
        assertSame(n1, c13.getStart());
        assertSame(n2, c21.getStart());
        assertTrue(cycle.isChain());
        assertEquals(q, c32.getValue(153), 1e-9 * Math.abs(q));
    }
}
