/*
 * Each test gets a fresh NumericEditText on a bare Activity with the app loaded, configured with a
 * listener that counts onEditStateChanged calls in edits. Values go in through setDouble or
 * setText and come back through readValue(true), the read the screens use.
 */
package app.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.zalvadex.thermonator.XApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A numeric entry as the settings and wizard screens use it: configured with an edit listener and
// change highlighting, filled with setDouble, and read back with readValue(true). A rejected entry
// reads as NaN; the screens test for that.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumericEditTextTest {

    private NumericEditText field;
    private int edits;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        field = new NumericEditText(activity);
        field.configureWithListener(new NumericEditText.EditListener() {
            // Counts edit-state changes; onEditTouch returns false, leaving touches to the field
            // itself.
            public void onEditStateChanged(NumericEditText f) { edits++; }
            public boolean onEditTouch(NumericEditText f, MotionEvent e) { return false; }
        }, true);
    }

    @Test
    public void emptyOrNonNumericEntryReadsAsNaN() {
        // setDouble stores the value, and reading the untouched text returns it.
        field.setDouble(2.5);
        assertEquals(2.5, field.readValue(true), 0);

        // Empty and non-numeric text both read as NaN, not as zero and not as an exception.
        field.setText("");
        assertTrue(Double.isNaN(field.readValue(true)));
        field.setText("abc");
        assertTrue(Double.isNaN(field.readValue(true)));

        // Exponent notation is accepted: -1.5E3 reads as -1500.
        field.setText("-1.5E3");
        assertEquals(-1500, field.readValue(true), 0);
    }

    @Test
    public void untouchedTextGivesBackTheExactStoredValue() {
        // One third cannot be shown in full, so the displayed text differs from Double.toString of
        // the value.
        double third = 1.0 / 3.0;
        field.setDouble(third);
        // The field shows a rounded text, yet reading it unchanged returns the stored value.
        assertFalse(field.getTextStr().equals(Double.toString(third)));
        // An exact match with zero delta shows that the stored double is returned, not a parse of
        // the rounded text.
        assertEquals(third, field.readValue(true), 0);
        assertFalse(field.isHighlighted());

        // A typed value is parsed from the text; the field is highlighted as changed and the
        // listener hears of it.
        int before = edits;
        // Typing replaces the stored value: 0.5 is parsed from the text, the highlight turns on
        // and the edit counter rises.
        field.setText("0.5");
        assertEquals(0.5, field.readValue(true), 0);
        assertTrue(field.isHighlighted());
        assertTrue(edits > before);
    }
}
