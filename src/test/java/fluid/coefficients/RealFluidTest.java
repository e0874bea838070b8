package fluid.coefficients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.formula.StatePoint;
import app.steam.SteamState;
import engine.SimState;
import envelope.FluidProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The real fluids (ids 90xx) as a screen creates and solves them, in internal units (Pa, K, kg/m3).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealFluidTest {

    private static SimState stateAtPT(int id, double pressure, double temperature) {
        StatePoint point = StatePoint.createPoint(id);
        assertTrue(point instanceof FluidProperties);
        SimState state = new SimState();
        state.phase = 1012;
        state.pressure = pressure;
        state.temperature = temperature;
        assertFalse("no state for " + id, point.solve(state, SteamState.getAltDefault(false)));
        return state;
    }

    private static void assertDensity(int id, double expected) {
        double density = stateAtPT(id, 101325.0, 300.0).density;
        assertEquals("density of " + id, expected, density, expected * 0.005);
    }

    @Test
    public void gasesAt300KAnd1atm_haveTheirTextbookDensity() {
        assertDensity(9014, 1.138); // N2
        assertDensity(9029, 0.653); // CH4
        assertDensity(9013, 1.797); // CO2
        assertDensity(9012, 0.699); // NH3
        assertDensity(9016, 1.177); // air
    }

    @Test
    public void liquidsAt300KAnd1atm_haveTheirTextbookDensity() {
        assertDensity(9023, 678.0); // heptane
        assertDensity(9062, 799.0); // 1-propanol
    }

    @Test
    public void stateFromPressureAndEnthalpy_givesBackTheTemperature() {
        SimState first = stateAtPT(9014, 101325.0, 300.0);
        SimState back = new SimState();
        back.phase = 1014;
        back.pressure = first.pressure;
        back.altitude = first.altitude;
        assertFalse(StatePoint.createPoint(9014).solve(back, SteamState.getAltDefault(false)));
        assertEquals(300.0, back.temperature, 0.01);
        assertEquals(first.density, back.density, 1e-4);
    }

    @Test
    public void saturationOfCo2At300K_isAt6_71MPa() {
        SimState saturated = StatePoint.createPoint(9013).findBoundary(false, 300.0, 11, SteamState.getAltDefault(false));
        assertNotNull(saturated);
        assertEquals(6.713e6, saturated.pressure, 6.713e6 * 0.005);
    }

    @Test
    public void refrigerantWithoutData_takesTheFallbackPoint() {
        assertNull(FluidProperties.create(9055));
        assertSame(StatePoint.fallbackPoint, StatePoint.createPoint(9055));
    }

    @Test
    public void polytropicStateFromPressure_keepsPvnConstant() {
        SimState first = stateAtPT(9014, 101325.0, 300.0);
        SimState next = new SimState();
        next.phase = 1017; // P and n
        next.pressure = 2 * 101325.0;
        assertFalse(StatePoint.createPoint(9014).solveFor(next, 1.3, first.pressure, first.velocity, SteamState.getAltDefault(false)));
        assertEquals(first.velocity * Math.pow(0.5, 1 / 1.3), next.velocity, first.velocity * 1e-6);
    }
}
