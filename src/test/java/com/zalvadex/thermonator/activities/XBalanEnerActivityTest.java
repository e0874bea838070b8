package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.strings.LanguageStrings;

import com.zalvadex.thermonator.XApp;

import java.lang.reflect.Field;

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
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        XBalanEnerActivity.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        XBalanEnerActivity screen = Robolectric.buildActivity(XBalanEnerActivity.class, intent).setup().get();

        Field field = XBalanEnerActivity.class.getDeclaredField("titleLabel");
        field.setAccessible(true);
        String units = ((TextView) field.get(screen)).getText().toString();
        String expected = LanguageStrings.unitsLabel + ": " + XApp.getTrackerB().copySettings(null).describe(false);
        assertEquals(expected, units);
    }
}
