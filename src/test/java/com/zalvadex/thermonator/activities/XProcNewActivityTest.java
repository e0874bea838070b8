/*
 * Builds a one-node project, opens the new-process screen on it and drives its input fields. A
 * temperature the engine cannot solve must keep the accept button off and add nothing. A valid
 * temperature must add a link from the existing node to a new node and make that link the
 * selection. The screen's private controls are reached by reflection, so renaming those fields
 * breaks the test.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.axis.InputUtils;
import app.favorites.ScheduleController;
import app.ui.ResultTable;

import com.zalvadex.thermonator.XApp;

import engine.Connection;
import engine.SimState;
import engine.StateNode;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The new-process form on state 1 of nitrogen (perfect gas) at 1 bar and 300 K, in the app's start
// units (bar, K): the isobaric it offers first keeps P, so only T is typed for the new state.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XProcNewActivityTest {

    /**
     * Reads a private field of the screen by name; a name that does not exist throws
     * NoSuchFieldException and fails the test.
     */
    private static Object field(Object screen, String name) throws Exception {
        Field f = XProcNewActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    @Test
    public void accept_addsAnIsobaricToANewState_anImpossibleStateIsRefused() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's data is set up before any project call, because the trackers read below come
        // from it.
        XApp.initAppOrLoad(main, true);
        ScheduleController tracker = XApp.getTrackerB();
        tracker.replaceProject(9211, null);
        SimState s = new SimState();
        s.selectInputs(1012, true);
        s.pressure = 1.0;
        s.temperature = 300.0;
        tracker.getProject().solve(s, tracker.copySettings(null));
        // The node is added before the screen is built, because the checks right after setup
        // already expect its name "1" in the first field.
        StateNode gas = tracker.addNode(s, true);

        XProcNewActivity screen = Robolectric.buildActivity(XProcNewActivity.class, new Intent(main, XProcNewActivity.class)).setup().get();
        InputUtils.NumericField[] fields = ((ResultTable) field(screen, "inputPanel")).getControls(true);
        View accept = (View) field(screen, "submitButton");
        // The start state is fixed, so its field shows the node's name and is disabled.
        assertEquals("1", fields[0].getTextStr());
        assertFalse(((View) fields[0]).isEnabled());

        // The second control takes the new state's temperature, and the button is checked right
        // after the text is set, so the screen must validate on each change.
        fields[1].setTextStr("-5");
        assertFalse(accept.isEnabled());
        // The engine's own account of the state it cannot compute.
        assertTrue(((TextView) field(screen, "errorText")).getText().toString().contains("-5"));
        // A refused state leaves the node with no links.
        assertTrue(gas.getLinks().isEmpty());

        fields[1].setTextStr("600");
        accept.performClick();
        assertTrue(screen.isFinishing());
        // The new link is the node's first and only link.
        Connection added = (Connection) gas.getLinks().get(0);
        assertEquals(1, added.getParams().getStageType());
        assertSame(gas, added.getStart());
        assertEquals("2", added.getEnd().getName2());
        assertEquals(600.0, added.getEnd().getProps2().temperature, 1e-9);
        assertEquals(1.0, added.getEnd().getProps2().pressure, 1e-9);
        // Accepting also makes the new link the selection held by the other tracker.
        assertSame(added, XApp.getTrackerA().getSelection().getSelectedItem());
    }
}
