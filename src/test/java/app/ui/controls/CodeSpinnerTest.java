/*
 * Tests CodeSpinner in its two uses, on a bare Activity with the app loaded: built on a table row
 * from a unit group, and built empty and then filled item by item. Each test sets a selection,
 * drains the main looper so that posted selection work runs, then compares the index, the code and
 * what the listener received.
 */
package app.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TableRow;

import app.steam.UnitTables;
import app.strings.ThermoLabels;

import com.zalvadex.thermonator.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The unit spinners of the units screen (XPrefsUdsActivity): mode 3 lists a unit group by full
// name, the stored unit is restored with setCode, and the screen saves getCode.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeSpinnerTest {

    @Test
    public void pressureUnitsListedByNameAndRestoredByCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        // TableUtils creates a table in root and a row in it, and the spinner is built on that
        // row.
        TableRow row = TableUtils.addRow(TableUtils.createTable(root));

        int[] pressure = UnitTables.getUnitGroup(0);
        // The listener writes the chosen code back through setCode with false, and mode 3 lists
        // the group by description.
        CodeSpinner spinner = new CodeSpinner(row, (s, code) -> s.setCode(code, false), 3, pressure);

        // One adapter row per code, in group order, each showing the unit's description; the first
        // code of group 0 reads as bar.
        assertEquals(pressure.length, spinner.getAdapter().getCount());
        for (int i = 0; i < pressure.length; i++)
            assertEquals(UnitTables.getUnitDescription(pressure[i]), spinner.getAdapter().getItem(i));
        assertEquals(ThermoLabels.bar, spinner.getAdapter().getItem(0));

        // Restoring kPa (7) selects its row; the screen later saves the code it reads back.
        spinner.setCode(7, false);
        // Draining the looper lets any work posted by setCode run before the index is read.
        shadowOf(Looper.getMainLooper()).idle();
        // kPa sits at index 3 of the group, so code 7 maps to row 3 and getCode gives back 7.
        assertEquals(3, spinner.getSelectedIndex());
        assertEquals(7, spinner.getCode());
    }

    @Test
    public void wizardItemsAreCodedByPosition() {
        // The heat-exchanger wizard refills its spinners with clear and addItem, then reads the
        // choice back by position and by code.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        int[] heard = {-1};
        // Built from the activity alone, with no unit list, and the listener records the last code
        // it received.
        CodeSpinner spinner = new CodeSpinner(activity, (s, code) -> heard[0] = code);
        root.addView(spinner);

        spinner.clear();
        spinner.addItem("a");
        spinner.addItem("b");
        spinner.addItem("c");
        // Index 2 is "c"; since items are coded by position its code is also 2, and the idle below
        // lets the listener receive it.
        spinner.setSelectedIndex(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(2, spinner.getSelectedIndex());
        assertEquals(2, spinner.getCode());
        assertEquals(2, heard[0]);
    }
}
