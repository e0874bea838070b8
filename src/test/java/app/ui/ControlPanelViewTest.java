/*
 * Initializes the app, replaces the project, adds one solved state, and feeds the panel its
 * settings, project and tracker as the main screen would. The tests then work the panel through
 * its own views. field and tap find views with a recursive walk of the panel, and refusals are
 * read from the text of the latest alert dialog. state() solves with the same project and
 * settings, so a state the panel writes can be compared with a fresh solve.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import app.favorites.ScheduleController;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;

import engine.Connection;
import engine.SimState;
import engine.StateNode;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// The property panel under the chart, fed the way the main screen feeds it, with one state of
// nitrogen (perfect gas) at 1 bar and 300 K selected in the app's start units (bar, K): typing P
// and T of the selected state and tapping Calculate puts the engine's state at that P and T in
// its place; any other number of typed properties is refused with the app's message. Invert turns
// the selected process around.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlPanelViewTest {

    private ScheduleController schedule;
    private SteamState uds;
    private StateNode node;
    private ControlPanelView panel;

    /**
     * Tests compare the panel's result with this solve, so it must use the same project and uds as
     * the setup.
     */
    private SimState state(double p, double t) {
        SimState s = new SimState();
        s.selectInputs(1012, true);
        s.pressure = p;
        s.temperature = t;
        schedule.getProject().solve(s, uds);
        return s;
    }

    /**
     * The walk is depth-first with each parent before its children, so the first match in field or
     * tap is the earliest view in the layout.
     */
    private static void collect(View view, ArrayList<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // The primary state's field comes first in its row, the secondary state's second.
    private NumericEditText field(int code) {
        // Returns the first field with that code, which by the note above is the primary state's;
        // it returns null when the panel has no such field.
        ArrayList<View> views = new ArrayList<>();
        collect(panel, views);
        for (View v : views) {
            if (v instanceof NumericEditText && ((NumericEditText) v).getCode() == code) return (NumericEditText) v;
        }
        return null;
    }

    private void tap(String text) {
        ArrayList<View> views = new ArrayList<>();
        collect(panel, views);
        for (View v : views) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // Throwing here makes a label missing from the panel fail at once instead of at a later
        // assert.
        throw new AssertionError("no button " + text);
    }

    private static String latestDialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joins the text of every TextView under the dialog's view, so contains finds the message
        // wherever it sits.
        assertNotNull(dialog);
        ArrayList<View> views = new ArrayList<>();
        collect(shadowOf(dialog).getView(), views);
        StringBuilder text = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView) text.append(((TextView) v).getText());
        }
        return text.toString();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        // States live in tracker B's project while the selection is read from tracker A; the
        // assert below shows that adding a node to B selects it in A.
        schedule = XApp.getTrackerB();
        schedule.replaceProject(9211, null);
        uds = schedule.copySettings(null);
        // Adding the state selects it.
        node = schedule.addNode(state(1.0, 300.0), true);
        assertTrue(node == XApp.getTrackerA().getSelection().getPrimary());

        panel = new ControlPanelView(activity, new GraphPanel(activity));
        // What the main screen replays on start.
        panel.setUds(schedule.copySettings(null));
        panel.applySustainInfo(schedule.getProject());
        panel.applyContext(XApp.getTrackerA());
    }

    @Test
    public void typedPandT_calculateGivesTheEnginesState() {
        // The pressure field shows the selected state's 1 bar before anything is typed, so the
        // panel is bound to that state.
        assertEquals(1.0, field(101).readValue(true), 1e-9);
        field(101).setText("2");
        field(102).setText("400");
        tap(LanguageStrings.calculateLabel);

        // The expected state is solved on its own at 2 bar and 400 K. Every compared property must
        // match it, velocity to within a relative 1e-9.
        SimState expected = state(2.0, 400.0);
        SimState got = node.getProps2();
        assertEquals(0, got.stage);
        assertEquals(expected.pressure, got.pressure, 1e-9);
        assertEquals(expected.temperature, got.temperature, 1e-9);
        assertEquals(expected.velocity, got.velocity, 1e-9 * expected.velocity);
        assertEquals(expected.altitude, got.altitude, 1e-6);
        assertEquals(expected.sound, got.sound, 1e-9);
    }

    @Test
    public void oneProperty_isRefusedAndTheStateStays() {
        field(101).setText("2");
        // Done on the keyboard calculates the state of that field's column.
        field(101).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A single typed value is refused with the one-property message, and the node keeps its 1
        // bar.
        assertTrue(latestDialogText().contains(ThermoLabels.onePropertyNotEnough));
        assertEquals(1.0, node.getProps2().pressure, 1e-9);
    }

    @Test
    public void threeProperties_areRefusedAndTheStateStays() {
        field(101).setText("2");
        field(102).setText("400");
        // A third value on top of P and T is refused as too many, and neither P nor T is written.
        field(103).setText("0.5");
        tap(LanguageStrings.calculateLabel);
        assertTrue(latestDialogText().contains(ThermoLabels.tooManyProperties));
        assertEquals(1.0, node.getProps2().pressure, 1e-9);
        assertEquals(300.0, node.getProps2().temperature, 1e-9);
    }

    @Test
    public void invert_swapsTheSelectedProcessAndTheSelectionFollows() {
        // An isobaric from the state to a second one at 600 K, selected as the chart selects it.
        StateNode end = new StateNode("2", state(1.0, 600.0), node.getDescriptor());
        // The process joins the node to end inside the node's own descriptor, which is
        // recalculated before the process is selected.
        Connection isobaric = new Connection(1, 1.0, node, end);
        node.getDescriptor().recalculate();
        XApp.getTrackerA().getSelection().selectItem(isobaric);
        // onResult hands the tracker's new selection to the panel; Invert acts on that selection.
        panel.onResult(XApp.getTrackerA());

        tap(ThermoLabels.invert);
        // Invert swaps start and end, and the primary selection moves to the new start.
        assertSame(end, isobaric.getStart());
        assertSame(node, isobaric.getEnd());
        assertSame(end, XApp.getTrackerA().getSelection().getPrimary());
    }
}
