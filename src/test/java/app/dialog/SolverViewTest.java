/*
 * Selects water, constructs a SolverView and, with no further call, reads its two private SimState
 * results by reflection. The test compares their pressures and qualities, then compares their
 * temperature, specific volumes and enthalpy and entropy differences with saturated-water values
 * at 100 kPa.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zalvadex.thermonator.XApp;

import engine.SimState;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

// The saturation solver dialog as the main menu opens it: it solves the state at the entered
// pressure for the chosen side and the other side at the same pressure, and keeps both (liquid in
// the first column, vapour in the second) for its table. The two sides are read from the view,
// which offers them to nothing but its own table.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolverViewTest {

    /**
     * Reads a private SimState field by name. If SolverView renames the field, the test stops with
     * NoSuchFieldException instead of a failed assertion, so these names must follow the class.
     */
    private static SimState side(SolverView view, String name) throws Exception {
        Field field = SolverView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (SimState) field.get(view);
    }

    @Test
    public void waterAtOneBar_liquidAndVapourSideBySide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the main screen starts: default settings (bar, K, m3/kg, kJ/kg), then water.
        XApp.initAppOrLoad(activity, true);
        // The fluid is chosen before the view exists, because both results are read straight after
        // the constructor with nothing else called.
        XApp.getTrackerB().replaceProject(9501, null);

        // The dialog opens on pressure, 1 bar, saturated liquid.
        SolverView view = new SolverView(activity);
        SimState liquid = side(view, "resultA");
        SimState vapour = side(view, "resultB");

        // Cengel and Boles, table A-5 at 100 kPa: Tsat 99.61 C, vf 0.001043, vg 1.6941 m3/kg,
        // hfg 2257.5 kJ/kg, sfg 6.0562 kJ/(kg K).
        assertEquals(1.0, liquid.pressure, 1e-9);
        assertEquals(1.0, vapour.pressure, 1e-9);
        assertEquals(0.0, liquid.xCoord, 1e-9);
        assertEquals(1.0, vapour.xCoord, 1e-9);
        // 99.61 °C + 273.15 = 372.76 K, the temperature unit of the default settings; 0.05 K
        // covers the table's rounding.
        assertEquals(372.76, liquid.temperature, 0.05);
        assertEquals(372.76, vapour.temperature, 0.05);
        // Relative tolerances, 1% for the liquid and 0.5% for the vapour, because the two volumes
        // differ by more than three orders of magnitude.
        assertEquals(0.001043, liquid.velocity, 0.001043 * 0.01);
        assertEquals(1.6941, vapour.velocity, 1.6941 * 0.005);
        // Only differences are asserted, so neither check depends on the reference state that
        // enthalpy and entropy are measured from.
        assertEquals(2257.5, vapour.altitude - liquid.altitude, 1.0);
        assertEquals(6.0562, vapour.sound - liquid.sound, 0.01);
    }
}
