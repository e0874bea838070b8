/*
 * Sets water as the project, opens the ambient-state screen through the launch helper and types a
 * temperature that no state can have. It then expects the error bar to switch on with the
 * invalid-state message. The error bar and the field list are private and are reached by
 * reflection.
 */
package com.zalvadex.thermonator.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.strings.ThermoLabels;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The ambient-state preferences (main menu 106): P0 and T0 that give no state are refused with the
// state error, and Apply stays off.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPrefsEstAmbActivityTest {

    private static Object field(XPrefsEstAmbActivity screen, String name) throws Exception {
        Field field = XPrefsEstAmbActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    @Test
    public void anImpossibleTemperature_showsTheStateError() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        XApp.getTrackerB().replaceProject(9501, null);
        XActivity.launchActivity(main, XPrefsEstAmbActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent the helper recorded, as the system would deliver it.
        XPrefsEstAmbActivity screen = Robolectric.buildActivity(XPrefsEstAmbActivity.class, intent).setup().get();

        ErrorFieldRow bar = (ErrorFieldRow) field(screen, "errorBar");
        // Before any edit the loaded ambient state is valid; the message argument prints the bar's
        // error text if it is not.
        assertFalse(bar.getErrorInfo(), bar.getIsError());

        // Fields in order P0, T0; below absolute zero in K and in C alike.
        NumericEditText temperature = (NumericEditText) ((ArrayList) field(screen, "inputFields")).get(1);
        // -500 is below absolute zero whether the field reads K (0) or C (-273.15).
        temperature.setTextStr("-500");

        // The bar is checked right after the text change, so the screen must validate as the text
        // is set, not when Apply is pressed.
        assertTrue(bar.getIsError());
        assertEquals(ThermoLabels.invalidStateLabel, bar.getErrorInfo());
    }
}
