/*
 * Robolectric tests of XInterpolationActivity that prefill the InterpolationState kept in XApp's
 * data, open the screen through XActivity.launchActivity, and read its private result fields by
 * reflection. Each test chooses single or double mode and sets value texts by the index order
 * given below, then checks the computed result or the error state of resultPanel. One test changes
 * a unit spinner after a good result and checks that the stale number is cleared.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.strings.LanguageStrings;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;
import app.util.DoubleFormat;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import thermo.diagram.InterpolationState;

// The interpolation screen (main menu 202) opened on the inputs kept from the last visit. Field
// order of the kept texts: 0 P1, 1 v1, 2 T1, 3 v11, 4 T2, 5 v12, 6 P2, 7 v2, 8-9 (T1, v21),
// 10-11 (T2, v22), 12 P, 13 result, 14 T, 15 double result.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XInterpolationActivityTest {

    /**
     * A bare Activity used as the caller that launches the screen.
     */
    private Activity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
    }

    private XInterpolationActivity open(boolean fourPoint, String... texts) {
        // Writes into the state object XApp keeps, which the screen reads when it is created.
        InterpolationState state = XApp.getData().getInterpolationState();
        state.fourPoint = fourPoint;
        state.unit1 = "P";
        state.unit2 = "T";
        state.unit3 = "v";
        // Only the first texts.length entries are set; later indexes keep whatever the state
        // already held.
        for (int i = 0; i < texts.length; i++)
            state.values.set(i, texts[i]);
        XActivity.launchActivity(main, XInterpolationActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        XInterpolationActivity screen = Robolectric.buildActivity(XInterpolationActivity.class, intent).setup().get();
        // Runs posted main-thread work, so the result is computed before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The cast to T is unchecked: the wrong type fails at the caller's assignment. Names must
     * match the private fields exactly.
     */
    private static <T> T field(XInterpolationActivity screen, String name) throws Exception {
        Field field = XInterpolationActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    @Test
    public void singleInterpolation_liesOnTheLine() throws Exception {
        // v = 10 at P = 1 and 30 at P = 3: at P = 2, v = 20.
        XInterpolationActivity screen = open(false, "1", "10", "", "", "", "", "3", "30", "", "", "", "", "2");

        NumericEditText result = field(screen, "resultPrimary");
        // Parsed back through DoubleFormat, so formatting of the result does not matter; within
        // 1e-9.
        assertEquals(20.0, DoubleFormat.parseDouble(result.getTextStr(), true), 1e-9);
        assertFalse(((ErrorFieldRow) field(screen, "resultPanel")).getIsError());
    }

    @Test
    public void doubleInterpolation_emptyP2_asksForP2() throws Exception {
        // Double mode with index 6 (P2) empty, P = 2 at index 12 and T = 350 at index 14.
        XInterpolationActivity screen = open(true, "1", "", "300", "1", "400", "2", "", "", "", "3", "", "4", "2", "", "350");

        ErrorFieldRow panel = field(screen, "resultPanel");
        assertTrue(panel.getIsError());
        assertEquals("P2: " + LanguageStrings.inputValueLabel, panel.getErrorInfo());
        // The secondary result shows "---" rather than a number while the error stands.
        assertEquals("---", ((NumericEditText) field(screen, "resultSecondary")).getTextStr());
    }

    @Test
    public void anError_leavesNoOldResultOnScreen() throws Exception {
        XInterpolationActivity screen = open(false, "1", "10", "", "", "", "", "3", "30", "", "", "", "", "2");
        NumericEditText result = field(screen, "resultPrimary");
        assertEquals(20.0, DoubleFormat.parseDouble(result.getTextStr(), true), 1e-9);

        // Asking for P itself, the table variable, is refused.
        ((CodeSpinner) field(screen, "unitSpinner3")).setCode(101, true);
        // Lets the spinner's change be handled before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((ErrorFieldRow) field(screen, "resultPanel")).getIsError());
        // NaN means the field no longer holds 20 or any other number.
        assertTrue(Double.isNaN(DoubleFormat.parseDouble(result.getTextStr(), true)));
    }
}
