/*
 * Opens the substance information screen in two ways and reads it back as a label-to-value map
 * built from its two-cell table rows, then checks molar mass, formula and critical point. The
 * first test names the substance in the intent. The second lets the screen fall back on the
 * project's substance: it records the intent that the menu helper starts and builds the screen
 * from it.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import app.strings.ThermoLabels;
import app.util.DoubleFormat;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Substance information, as the substance search opens it (extra TIPO = substance id) and as the
// substance menu opens it (no extra: the project's substance).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSustInfoActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
    }

    // Label -> value of every two-cell row on the screen.
    private static void rows(View view, Map<String, String> out) {
        // Only rows of exactly two cells count as a label and a value; a label met twice keeps the
        // later value.
        if (view instanceof TableRow && ((TableRow) view).getChildCount() == 2) {
            TableRow row = (TableRow) view;
            out.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Any other group, including table rows of other sizes, is searched child by child.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Runs the full create-start-resume setup, so the map holds whatever the screen has laid out
     * by then.
     */
    private Map<String, String> open(Intent intent) {
        XSustInfoActivity screen = Robolectric.buildActivity(XSustInfoActivity.class, intent).setup().get();
        Map<String, String> out = new HashMap<>();
        rows(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static double number(String text) {
        // Keeps the text before the first space and drops the unit: "18.015 kg/kmol" gives 18.015.
        return DoubleFormat.parseDouble(text.split(" ")[0], true);
    }

    @Test
    public void water_molarMassAndCriticalPoint() {
        // As SubstanceSearchView.openInfo makes it.
        Intent intent = new Intent(main, XSustInfoActivity.class);
        intent.putExtra("TIPO", 9501);
        Map<String, String> rows = open(intent);

        // Keys carry the ": " that the screen appends to each label, so a bare label would not
        // match.
        assertEquals(18.015, number(rows.get(ThermoLabels.firstLabel + ": ")), 0.001);
        assertEquals("H2O", rows.get(ThermoLabels.thirdRule + ": "));
        // IAPWS: 22.064 MPa, 647.096 K; the default units are bar and K.
        assertEquals(220.64, number(rows.get(ThermoLabels.criticalPressureAbbrev + ": ")), 0.05);
        // The tolerance of 0.05 lets 647.096 K pass whether it is shown in full or rounded to
        // 647.1.
        assertEquals(647.1, number(rows.get(ThermoLabels.criticalTempAbbrev + ": ")), 0.05);
    }

    @Test
    public void fromTheMenu_showsTheProjectsSubstance_aPerfectGasHasNoCriticalPoint() {
        // The project's substance is set before the menu helper runs, since the intent carries no
        // extra that names another one.
        XApp.getTrackerB().replaceProject(9201, null);
        XActivity.launchActivityFromContext(main, XSustInfoActivity.class);
        // The helper only records the intent on the main screen's shadow; getNextStartedActivity
        // takes that intent and the screen is built from it.
        Map<String, String> rows = open(shadowOf(main).getNextStartedActivity());

        assertEquals(28.964, number(rows.get(ThermoLabels.firstLabel + ": ")), 0.001);
        // The Pv row still appears for the perfect gas, while the critical rows are left out.
        assertTrue(rows.containsKey(ThermoLabels.Pv + ": "));
        assertFalse(rows.containsKey(ThermoLabels.criticalPressureAbbrev + ": "));
    }
}
