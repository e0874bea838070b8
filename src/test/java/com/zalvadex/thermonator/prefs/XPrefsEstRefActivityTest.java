/*
 * Opens the reference-state screen for two substances and reads its private mode spinner. Water
 * leaves the spinner enabled, while perfect-gas air disables it and keeps code 1012.
 */
package com.zalvadex.thermonator.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.ui.controls.CodeSpinner;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The reference-state preferences (main menu 105): a saturated reference (P or T with liquid) can
// be chosen only for a substance that has a saturation region; otherwise the mode is P, T.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPrefsEstRefActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
    }

    /**
     * Replaces the project before the screen is built, so the spinner reflects that substance;
     * then it launches through the helper, builds the screen from the recorded intent and reads
     * the spinner by reflection.
     */
    private CodeSpinner modeOf(int substance) throws Exception {
        XApp.getTrackerB().replaceProject(substance, null);
        XActivity.launchActivity(main, XPrefsEstRefActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        XPrefsEstRefActivity screen = Robolectric.buildActivity(XPrefsEstRefActivity.class, intent).setup().get();
        Field field = XPrefsEstRefActivity.class.getDeclaredField("modeSpinner");
        field.setAccessible(true);
        return (CodeSpinner) field.get(screen);
    }

    @Test
    public void water_mayTakeASaturatedReference() throws Exception {
        assertTrue(modeOf(9501).isEnabled());
    }

    @Test
    public void perfectGasAir_staysOnPressureAndTemperature() throws Exception {
        CodeSpinner mode = modeOf(9201);
        assertFalse(mode.isEnabled());
        // Being disabled is not enough: the code the spinner holds must also be 1012.
        assertEquals(1012, mode.getCode());
    }
}
