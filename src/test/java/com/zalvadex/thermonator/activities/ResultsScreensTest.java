/*
 * Builds one three-state cycle before each test, then opens the summary, calculations, balances
 * and process-equations screens under Robolectric. Their extracted text is compared with strings
 * produced by the same engine objects (label, describeLink, formatValue, formatTotal), so the
 * tests check that the screens show the engine's values in its own formatting rather than fixed
 * text. Setup reloads XApp, replaces the project, solves each state from pressure and temperature,
 * links the states with connections, recalculates, and adds the schematic to the tracker that the
 * screens read. One test drives the results menu of XMainActivity instead, and two follow the
 * Share extra into the share dialog and the chooser.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.favorites.ScheduleController;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;
import app.util.DoubleFormat;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.XMainActivity;

import engine.Connection;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

// The three result screens of the main screen's results menu (summary, calculations, balances), on
// a power cycle of 1 kg of nitrogen (perfect gas) in the app's start units (closed system, bar, K,
// kJ, dU = Q - W): 1 (1 bar, 300 K) -isochoric-> 3 (2 bar, 600 K) -isothermal-> 2 (1 bar, 600 K)
// -isobaric-> 1, put into the project as the cycle wizard does.
@RunWith(RobolectricTestRunner.class)
public class ResultsScreensTest {

    private Schematic cycle;
    /**
     * The settings copy used both to solve the states and to format expected totals, so the
     * expected strings use the same units as the screens.
     */
    private SteamState uds;
    private StateNode n1, n2, n3;
    private Connection c13, c32, c21;

    /**
     * A fresh SimState gets the inputs chosen by selectInputs(1012, true), then pressure p and
     * temperature t in uds units; the fluid's solve fills in the rest, and the state is returned
     * as solved.
     */
    private SimState state(StatePoint fluid, double p, double t) {
        SimState s = new SimState();
        s.selectInputs(1012, true);
        s.pressure = p;
        s.temperature = t;
        fluid.solve(s, uds);
        return s;
    }

    @Before
    public void buildCycle() {
        // The tour's arrow animation restarts itself: frames only run when a test lets them.
        ShadowChoreographer.setPaused(true);
        // Reloaded before anything reads the tracker, so the project replaced below is the one the
        // screens later open.
        XApp.initAppOrLoad(RuntimeEnvironment.getApplication(), true);
        ScheduleController tracker = XApp.getTrackerB();
        tracker.replaceProject(9211, null);
        // copySettings(null) returns the tracker's current unit settings as a SteamState.
        uds = tracker.copySettings(null);
        StatePoint fluid = tracker.getProject();
        cycle = new Schematic(uds, fluid);
        // In the start units: n1 at 1 bar and 300 K, n2 at 1 bar and 600 K, n3 at 2 bar and 600 K.
        n1 = new StateNode("1", state(fluid, 1.0, 300.0), cycle);
        n2 = new StateNode("2", state(fluid, 1.0, 600.0), cycle);
        n3 = new StateNode("3", state(fluid, 2.0, 600.0), cycle);
        // The first argument is the process code: 2 for 1→3, 3 for 3→2, 1 for 2→1, matching the
        // isochoric, isothermal and isobaric order of the description above; each gets 1.0.
        c13 = new Connection(2, 1.0, n1, n3);
        c32 = new Connection(3, 1.0, n3, n2);
        c21 = new Connection(1, 1.0, n2, n1);
        // Computed before the chain is added, so the totals and stats the tests compare against
        // are already in the schematic the tracker holds.
        cycle.recalculate();
        tracker.addChain(cycle, true);
    }

    /**
     * The whole content frame flattened to one string by Navigator.extractText with both flags
     * false; assertions then use contains on it.
     */
    private static String textOf(Activity activity) {
        return Navigator.extractText((ViewGroup) activity.findViewById(android.R.id.content), false, false);
    }

    /**
     * Builds the screen with no extras; setup runs create, start and resume, so the content exists
     * before its text is read.
     */
    private static String show(Class<? extends Activity> screen) {
        return textOf(Robolectric.buildActivity(screen).setup().get());
    }

    @Test
    public void resultsMenu_opensTheThreeScreens() {
        XMainActivity main = Robolectric.buildActivity(XMainActivity.class).setup().get();
        // Parallel arrays: the menu item's id and group id are both groups[i], the started class
        // must be screens[i] and its Share extra share[i]. For example, 361 opens XSummaryActivity
        // with Share 13, while 350 opens it with 0, which is also the value read when the extra is
        // missing.
        int[] groups = {350, 351, 352, 361, 362, 363};
        Class<?>[] screens = {XSummaryActivity.class, XCalculationsActivity.class, XBalancesActivity.class,
            XSummaryActivity.class, XCalculationsActivity.class, XBalancesActivity.class};
        int[] share = {0, 0, 0, 13, 1, 1};
        for (int i = 0; i < groups.length; i++) {
            RoboMenuItem item = new RoboMenuItem(groups[i]);
            item.setGroupId(groups[i]);
            // onMenuItemClick must report each item as handled.
            assertTrue(main.onMenuItemClick(item));
            Intent started = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(share[i], started.getIntExtra("Share", 0));
        }
    }

    @Test
    public void summary_listsEveryStateProcessAndTheCycle() {
        String text = show(XSummaryActivity.class);
        for (StateNode node : new StateNode[] {n1, n2, n3})
            assertTrue(node.label(true), text.contains(node.label(true)));
        for (Connection conn : new Connection[] {c13, c32, c21})
            assertTrue(conn.describeLink(true, true), text.contains(conn.describeLink(true, true)));
        assertTrue(text.contains(cycle.label(true)));
        // Totals 170 and 157 of the cycle, formatted by formatTotal, must both appear.
        assertTrue(text.contains(XSummaryActivity.formatTotal(170, cycle, uds)));
        assertTrue(text.contains(XSummaryActivity.formatTotal(157, cycle, uds)));
    }

    @Test
    public void summary_ofAnEmptyProjectSaysSo() {
        // Replacing the project after setup leaves the tracker with none of the cycle, so the
        // screen has nothing to list.
        XApp.getTrackerB().replaceProject(9016, null);
        String text = show(XSummaryActivity.class);
        assertTrue(text.contains(LanguageStrings.noDataAvailableLabel));
        assertFalse(text.contains(cycle.label(true)));
    }

    @Test
    public void calculations_workEachStateAndEachProcess() {
        String text = show(XCalculationsActivity.class);
        assertTrue(text.contains(ThermoLabels.referenceHeader));
        for (StateNode node : new StateNode[] {n1, n2, n3})
            assertTrue(node.label(true), text.contains(node.label(true)));
        for (Connection conn : new Connection[] {c13, c32, c21}) {
            assertTrue(text.contains(conn.describeLink(true, true)));
            // Each connection's value 150 appears after "m = ", formatted by formatValue.
            assertTrue(text.contains("m = " + conn.formatValue(150, null, true)));
        }
        // The isothermal's heat is worked as T·ΔS.
        assertTrue(text.contains("T\u00b7\u0394S = " + c32.formatValue(153, null, true)));
    }

    @Test
    public void balances_cycleWorkAndEfficiencyAreTheSchematics() {
        // The cycle must count as on before the balances screen is read.
        assertEquals(Boolean.TRUE, cycle.getOnState());
        String text = show(XBalancesActivity.class);
        assertTrue(text.contains(XSummaryActivity.formatTotal(170, cycle, uds)));
        // The efficiency the screen prints after firstLawEfficiencyLabel, formatted with
        // DoubleFormat.toText.
        double eta = cycle.getStats().lossCoefficient;
        assertTrue(text.contains(ThermoLabels.firstLawEfficiencyLabel + " " + DoubleFormat.toText(eta)));
        // A power cycle between 300 K and 600 K stays below Carnot's 1 - 300/600.
        assertTrue(String.valueOf(eta), eta > 0.0 && eta < 0.5);
    }

    @Test
    public void balances_bothSidesOfEachEnergyBalanceAgree() {
        String text = show(XBalancesActivity.class);
        // The capture group is an optional minus, a digit, then any non-space characters; the
        // right-hand pattern must start a line.
        Matcher left = Pattern.compile("\u0394U \\+ \u0394Ep \\+ \u0394Ek = (-?\\d\\S*)").matcher(text);
        Matcher right = Pattern.compile("\nQ \u2212 W = (-?\\d\\S*)").matcher(text);
        int processes = 0;
        // Pairs by order of appearance: each left match needs a right match after the previous
        // one. The tolerance is 0.1 % of |a| but at least 1e-3; for a = 250 it allows 0.25.
        while (left.find()) {
            assertTrue(right.find());
            double a = Double.parseDouble(left.group(1)), b = Double.parseDouble(right.group(1));
            assertEquals(a, b, 1e-3 * Math.max(1.0, Math.abs(a)));
            processes++;
        }
        // one pair for each of the three processes
        assertEquals(3, processes);
        // The isochoric does no work, so its heat all goes to the internal energy.
        assertEquals(0.0, c13.getValue(152), 1e-9);
    }

    @Test
    public void shareExtra_sharesTheBuiltText() {
        // With Share 1 the screen opens an AlertDialog during setup, and the dialog's EditText
        // holds the text it built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XBalancesActivity.class).putExtra("Share", 1);
        Robolectric.buildActivity(XBalancesActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        assertNotNull(edit);
        assertTrue(edit.getText().toString().contains(XSummaryActivity.formatTotal(170, cycle, uds)));
    }

    @Test
    public void shareExtra_acceptedTextGoesToTheChooserWithOneFooter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XBalancesActivity.class).putExtra("Share", 1);
        Activity screen = Robolectric.buildActivity(XBalancesActivity.class, intent).setup().get();
        // The positive button accepts the text shown for sharing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // one frame lets the dialog's pending layout pass go before its click message
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT; that intent's EXTRA_TEXT is the
        // shared text.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String footer = XApp.getData().appendFooter(null);
        assertTrue(text.endsWith(footer));
        // The first occurrence of the footer is also the trailing one, so the footer appears
        // exactly once.
        assertEquals(text.length() - footer.length(), text.indexOf(footer));
    }

    /**
     * Depth-first: the first EditText in child order, or null if the subtree has none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    // Under dU = Q + W an adiabatic process's work is +\u0394U, in every row of the equations screen.
    @Test
    public void equations_underQPlusW_showNoMinusDeltaU() {
        // trySetTemp(20) on a settings copy, stored back through snapshot before the screen opens,
        // so the screen reads the changed settings.
        SteamState plusW = XApp.getTrackerB().copySettings(null);
        plusW.trySetTemp(20);
        XApp.getTrackerB().snapshot(plusW);
        Activity screen = Robolectric.buildActivity(XProcEquationsActivity.class).setup().get();
        // Collects every TextView under the content frame with the helper of
        // XCicloWizardActivityTest.
        for (TextView view : XCicloWizardActivityTest.all(screen.findViewById(android.R.id.content), TextView.class, new ArrayList<>()))
            assertFalse(view.getText().toString(), view.getText().toString().contains("\u2212 \u0394U"));
    }
}
