/*
 * Creates water through StatePoint.createPoint, which must yield an ExtraPoint, and checks it in
 * several ways. These cover saturation from a given temperature or pressure with findBoundary, and
 * states solved from a pressure pair and back from enthalpy, entropy or both. Also covered are the
 * upper pressure limit, the fallback for a table fluid without data, and which saturated side a
 * constant-quality stage accepts. solve stores the pair code in phase with the two values and
 * fails the test when the model reports a failure.
 */
package app.gridsearch;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Water (9501) from IAPWS-IF97 as a screen creates and solves it, in the internal units (Pa, K,
// m3/kg, J/kg). Reference values from the IF97 steam tables.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterTest {

    private static final SteamState SI = StatePoint.DEFAULT_SETTINGS;

    private static StatePoint water() {
        StatePoint point = StatePoint.createPoint(9501);
        assertTrue(point instanceof ExtraPoint);
        return point;
    }

    private static SimState solve(StatePoint point, int pair, int firstCode, double first, int secondCode, double second) {
        SimState state = new SimState();
        state.phase = pair;
        state.setValue(firstCode, first);
        state.setValue(secondCode, second);
        assertFalse("no state for pair " + pair, point.solve(state, SI));
        return state;
    }

    @Test
    public void saturationAt100C_isAt101_42kPa() {
        // The first flag chooses the given quantity: false with 100.0 here for 100 °C, true with
        // 1.0 in the next test for 1 bar.
        SimState saturated = water().findBoundary(false, 100.0, 12, SI); // 100 °C
        assertNotNull(saturated);
        assertEquals(101418.0, saturated.pressure, 10.0);
        // coordL and coordM are the liquid and vapour specific volumes at saturation, whose mean
        // the wet-steam test uses.
        assertEquals(0.0010435, saturated.coordL, 1e-6);
        assertEquals(1.6719, saturated.coordM, 1e-3);
    }

    @Test
    public void saturationAt1bar_isAt99_61C() {
        SimState saturated = water().findBoundary(true, 1.0, 3, SI); // 1 bar
        assertNotNull(saturated);
        // 372.756 K - 273.15 = 99.606 °C.
        assertEquals(372.756, saturated.temperature, 0.01);
    }

    @Test
    public void superheatedSteam_fromPressureAndTemperature_andBackFromEnthalpyAndEntropy() {
        StatePoint water = water();
        SimState first = solve(water, 1012, 101, 1.0e6, 102, 573.15); // 1 MPa, 300 °C
        assertEquals(0.25798, first.velocity, 1e-5);
        // Each inverse solve takes its pressure, altitude or sound straight from the first result,
        // so each must land back on 573.15 K within 1 mK.
        SimState fromH = solve(water, 1014, 101, first.pressure, 104, first.altitude);
        assertEquals(573.15, fromH.temperature, 1e-3);
        assertEquals(first.velocity, fromH.velocity, 1e-6);
        SimState fromS = solve(water, 1015, 101, first.pressure, 105, first.sound);
        assertEquals(573.15, fromS.temperature, 1e-3);
        SimState fromHS = solve(water, 1045, 104, first.altitude, 105, first.sound);
        // The (h, s) pair gives no pressure, so it must be recovered too, to a relative 1e-5,
        // which is 10 Pa at 1 MPa.
        assertEquals(1.0e6, fromHS.pressure, 1.0e6 * 1e-5);
        assertEquals(573.15, fromHS.temperature, 1e-3);
    }

    @Test
    public void compressedLiquid_fromPressureAndTemperature_andBackFromEnthalpy() {
        StatePoint water = water();
        SimState first = solve(water, 1012, 101, 1.0e7, 102, 323.15); // 10 MPa, 50 °C
        assertEquals(0.0010078, first.velocity, 1e-7); // 992.3 kg/m3
        SimState back = solve(water, 1014, 101, first.pressure, 104, first.altitude);
        assertEquals(323.15, back.temperature, 1e-3);
    }

    @Test
    public void wetSteam_fromPressureAndQuality_liesBetweenItsSaturatedSides() {
        SimState wet = solve(water(), 1016, 101, 1.0e6, 106, 0.5); // 1 MPa, x = 0.5
        assertEquals(453.036, wet.temperature, 0.01); // 179.88 °C
        // At x = 0.5 the lever rule v = vf + x (vg - vf) reduces to the mean of coordL and coordM.
        assertEquals(0.5 * (wet.coordL + wet.coordM), wet.velocity, 1e-9);
        assertEquals(0.0977, wet.velocity, 2e-4);
        // altitude lies strictly between coordP and coordQ; solving back from that altitude at the
        // same pressure must give x = 0.5 again.
        assertTrue(wet.coordP < wet.altitude && wet.altitude < wet.coordQ);
        SimState back = solve(water(), 1014, 101, wet.pressure, 104, wet.altitude);
        assertEquals(0.5, back.xCoord, 1e-6);
    }

    @Test
    public void pressureBeyond100MPa_isOutOfRange() {
        SimState state = new SimState();
        state.phase = 1012;
        state.pressure = 2.0e8;
        state.temperature = 300.0;
        // 2.0e8 Pa is 200 MPa. The return is true with stage -5, the same code the gas models give
        // for a negative pressure.
        assertTrue(water().solve(state, SI));
        assertEquals(-5, state.stage);
    }

    @Test
    public void tableFluidWithoutData_takesTheFallbackPoint() {
        // With no data PointFactory gives null, and createPoint then returns the shared
        // fallbackPoint itself, checked by identity.
        assertNull(PointFactory.create(9506)); // R-134A
        assertSame(StatePoint.fallbackPoint, StatePoint.createPoint(9506));
    }

    @Test
    public void constantQualityStage_fromSaturatedLiquid_keepsTheLiquidSide() {
        StatePoint water = water();
        engine.CycleStage stage = new engine.CycleStage();
        stage.initialize(11, water, SI); // x = const
        stage.getInletState().xCoord = 0.0;
        SimState node = new SimState();
        // With the stage inlet at x = 0, fixPhaseWith returns false for the node on the liquid
        // side (count 0) and true on the vapour side (count 5).
        node.count = 0; // saturated liquid side
        assertFalse(water.fixPhaseWith(node, stage, SI));
        node.count = 5; // saturated vapour side
        assertTrue(water.fixPhaseWith(node, stage, SI));
    }
}
