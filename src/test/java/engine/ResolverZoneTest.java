/*
 * Checks that the panel's zone field names the right water zone for five states, one per zone.
 * Each state is solved in the loaded project and added as a node. It is then selected in tracker
 * A, and the panel is told of the change. The field the assertion reads is found by searching the
 * panel's view tree.
 */
package engine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import app.favorites.ScheduleController;
import app.steam.SteamState;
import app.strings.ThermoLabels;
import app.ui.ControlPanelView;
import app.ui.GraphPanel;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The "Zona" row of the property panel for water states in the app's start units (bar, K), one
// per zone the engine gives; names as in the app's Zona help (Tc = 647.1 K, Pc = 220.6 bar).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResolverZoneTest {

    /**
     * Depth-first, in child order: gives the first NumericEditText with this code, or null if none
     * is found, which makes the assertion fail with a NullPointerException.
     */
    private static NumericEditText field(View view, int code) {
        if (view instanceof NumericEditText && ((NumericEditText) view).getCode() == code) return (NumericEditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumericEditText found = field(((ViewGroup) view).getChildAt(i), code);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void zoneRow_namesTheZoneOfTheSelectedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        ScheduleController schedule = XApp.getTrackerB();
        schedule.replaceProject(9501, null);
        SteamState uds = schedule.copySettings(null);
        // The panel gets the same units and project the states are solved with before any result
        // reaches it.
        ControlPanelView panel = new ControlPanelView(activity, new GraphPanel(activity));
        panel.setUds(uds);
        panel.applySustainInfo(schedule.getProject());
        // pair 1012 is P, T and 1016 is P, x
        double[][] states = {{1012, 50, 300}, {1016, 10, 0.5}, {1012, 10, 573.15}, {1012, 10, 700}, {1012, 300, 700}};
        String[] zones = {ThermoLabels.liquidPhase, ThermoLabels.partialAltLabel, ThermoLabels.vaporPhase,
            ThermoLabels.gasPhase, ThermoLabels.supercriticalPhase};
        for (int i = 0; i < states.length; i++) {
            SimState s = new SimState();
            s.selectInputs((int) states[i][0], false);
            s.setValue(101, states[i][1]);
            // The third column is the second input of the chosen pair, so it goes to 106 for the
            // P, x pair and to 102 otherwise.
            s.setValue(states[i][0] == 1016 ? 106 : 102, states[i][2]);
            schedule.getProject().solve(s, uds);
            // Selecting the new node and then calling onResult is what refreshes the zone field
            // for this state.
            XApp.getTrackerA().getSelection().select(schedule.addNode(s, true));
            panel.onResult(XApp.getTrackerA());
            assertEquals(zones[i], field(panel, 100).getText().toString());
        }
    }
}
