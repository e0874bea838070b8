/*
 * Two Robolectric tests of XBalanEnerActivity that run with a plain Application instead of the
 * app's own class. Each starts a bare Activity as the caller, initialises XApp on it, calls
 * launch, and builds the screen from the intent launch started. The first reads the private
 * titleLabel by reflection and compares it with the units text built from the same settings. The
 * second puts one process in the project, launches with a different one in the full-screen mode
 * set through ViewUtils, and clicks the private detailsButton, passing if nothing throws.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.favorites.ScheduleController;
import app.strings.LanguageStrings;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The energy-balance screen (main menu 204) reads the entry prepared by launch when it comes up:
// its units line shows the project's units.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XBalanEnerActivityTest {

    @Test
    public void onResume_readsTheEntryLaunchPrepared() throws Exception {
        // A bare Activity serves only as the context and as the source of the started intent.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        // Launched with a null entry; the resulting intent is taken from the caller's shadow.
        XBalanEnerActivity.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        XBalanEnerActivity screen = Robolectric.buildActivity(XBalanEnerActivity.class, intent).setup().get();

        // The field is private, so it is read by name; renaming it fails this test only at run
        // time.
        Field field = XBalanEnerActivity.class.getDeclaredField("titleLabel");
        field.setAccessible(true);
        String units = ((TextView) field.get(screen)).getText().toString();
        // Expected text uses the same settings described with describe(false).
        String expected = LanguageStrings.unitsLabel + ": " + XApp.getTrackerB().copySettings(null).describe(false);
        assertEquals(expected, units);
    }

    // An isobaric from 300 K to 600 K at 1 bar in a cycle of its own.
    private static Connection isobaric(ScheduleController tracker, String in, String out) {
        // Each call builds a fresh schematic from copied settings, so the two processes below
        // belong to different cycles.
        Schematic cycle = new Schematic(tracker.copySettings(null), tracker.getProject());
        StateNode[] n = new StateNode[2];
        for (int i = 0; i < 2; i++) {
            SimState s = new SimState();
            s.selectInputs(1012, true);
            s.pressure = 1.0;
            // 300.0 * (i + 1) gives 300 K for the first state and 600 K for the second.
            s.temperature = 300.0 * (i + 1);
            tracker.getProject().solve(s, tracker.copySettings(null));
            // The first state takes the label in, the second out.
            n[i] = new StateNode(i == 0 ? in : out, s, cycle);
        }
        // Process code 1, as in the isobaric of the results tests.
        return new Connection(1, 1.0, n[0], n[1]);
    }

    // The entry launched with is not among the project's processes, so the selector shows none
    // (code -1) while the list, and so the details button, is not empty.
    @Test
    public void details_withTheLoadedProcessNotListed_doesNotCrash() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        ScheduleController tracker = XApp.getTrackerB();
        // The 1→2 process enters the project through its descriptor; the 7→8 one launched next is
        // built separately and never added.
        tracker.addChain(isobaric(tracker, "1", "2").getDescriptor(), false);
        XBalanEnerActivity.launch(main, isobaric(tracker, "7", "8"));
        // updateProState is private and static, so it is invoked with a null receiver.
        Method pro = ViewUtils.class.getDeclaredMethod("updateProState", boolean.class, boolean.class);
        pro.setAccessible(true);
        pro.invoke(null, false, true); // the full screen, with its selector
        try {
            XBalanEnerActivity screen = Robolectric.buildActivity(XBalanEnerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
            Field details = XBalanEnerActivity.class.getDeclaredField("detailsButton");
            details.setAccessible(true);
            ((View) details.get(screen)).performClick();
        } finally {
            // Put back to false, false even when the screen throws, so later tests do not inherit
            // the full-screen mode.
            pro.invoke(null, false, false);
        }
    }
}
