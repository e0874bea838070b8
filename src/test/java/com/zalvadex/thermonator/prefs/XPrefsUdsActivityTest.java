/*
 * Sets water as the project, opens the units screen and reaches into its converter view by
 * reflection to read the molar-mass field, expecting 18.015 within 0.001.
 */
package com.zalvadex.thermonator.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.thermo.MolarMassView;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The units preferences (main menu 103) end with the unit converter, whose molar mass starts at the
// molar mass of the project's substance.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPrefsUdsActivityTest {

    /**
     * Takes the declaring class explicitly, because the second read is a private field of the
     * converter view rather than of the screen.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theConverter_startsAtTheSubstancesMolarMass() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        XApp.getTrackerB().replaceProject(9501, null);
        XActivity.launchActivity(main, XPrefsUdsActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The project is replaced before launch, so the converter starts from water's molar mass
        // when the screen is built.
        XPrefsUdsActivity screen = Robolectric.buildActivity(XPrefsUdsActivity.class, intent).setup().get();

        MolarMassView converter = (MolarMassView) field(XPrefsUdsActivity.class, screen, "molView");
        // Two reflective steps: first the screen's converter, then the converter's input field.
        NumericEditText molarMass = (NumericEditText) field(MolarMassView.class, converter, "massInput");
        // Water, 18.015 kg/kmol.
        assertEquals(18.015, molarMass.readValue(false), 0.001);
    }
}
