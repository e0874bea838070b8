/*
 * Builds a MolarMassView in a bare activity after initializing the app, and reads its private
 * entries list by reflection. It types 2 into the first cell and checks that the kPa and MPa cells
 * follow from that text alone: 2 bar = 200 kPa = 0.2 MPa.
 */
package app.thermo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The unit converter (main menu 201) opens on pressure (bar, at, atm, kPa, MPa, psia): a value
// typed in one unit is shown in every other.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MolarMassViewTest {

    @Test
    public void typedBar_isShownInKpaAndMpa() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
        MolarMassView converter = new MolarMassView(activity);
        Field field = MolarMassView.class.getDeclaredField("entries");
        field.setAccessible(true);
        ArrayList cells = (ArrayList) field.get(converter);

        ((NumericEditText) cells.get(0)).setTextStr("2");

        // The cells follow the unit order bar, at, atm, kPa, MPa: 2 × 100 = 200 kPa sits at index
        // 3, and 2 / 10 = 0.2 MPa at index 4.
        assertEquals(200.0, ((NumericEditText) cells.get(3)).readValue(false), 1e-6);
        assertEquals(0.2, ((NumericEditText) cells.get(4)).readValue(false), 1e-9);
    }
}
