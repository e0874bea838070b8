/*
 * Creates fluids through StatePoint.createPoint and createPointWith, then solves SimState objects
 * from two known properties under the default settings. solve records the given pair in phase
 * through Resolver.encodeMove and fails the test when solve reports trouble. solveAndBack then
 * solves again from pressure with enthalpy and with entropy, to show each inverse returns the
 * starting temperature. Further tests cover the custom gas and its serialised form, gauge-pressure
 * and density inputs, refused inputs with their stage codes, and the Newton solver when the first
 * Jacobian is singular.
 */
package app.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import engine.Resolver;
import engine.SimState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The gas models as the screens create and solve them, in internal units (Pa, K, m3/kg, J/kg).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GasModelTest {

    /**
     * The default settings, which these tests treat as the internal units.
     */
    private static final SteamState SI = StatePoint.DEFAULT_SETTINGS;
    /**
     * Universal gas constant in J/(kmol K); divided by a molar mass in kg/kmol it gives R in J/(kg
     * K), for example 8314.34 / 28.016 ≈ 296.77.
     */
    private static final double RU = 8314.34;

    private static SimState solve(StatePoint point, int first, double a, int second, double b) {
        SimState state = new SimState();
        // solve returns true when it fails, as the rejection test below shows, hence assertFalse
        // here.
        state.phase = Resolver.encodeMove(first, second);
        state.setValue(first, a);
        state.setValue(second, b);
        assertFalse("no state for " + state.phase, point.solve(state, SI));
        return state;
    }

    // Solves (P, T), then (P, h) and (P, s) from the result, which must give the temperature back.
    private static SimState solveAndBack(StatePoint point, double pressure, double temperature) {
        SimState state = solve(point, 101, pressure, 102, temperature);
        // Enthalpy and entropy are taken from the forward result, so each inverse solve starts
        // from exactly the values the forward solve produced.
        assertEquals(temperature, solve(point, 101, pressure, 104, state.getValue(104)).temperature, 1e-6);
        assertEquals(temperature, solve(point, 101, pressure, 105, state.getValue(105)).temperature, 1e-6);
        return state;
    }

    @Test
    public void perfectGasNitrogen_fromPressureAndTemperatureAndBack() {
        StatePoint n2 = StatePoint.createPoint(9211);
        assertTrue(n2 instanceof SubstanceModel);
        SimState state = solveAndBack(n2, 101325.0, 300.0);
        // v = R T / P = 296.77 × 300 / 101325 ≈ 0.8787 m3/kg.
        double r = RU / 28.016;
        assertEquals(r * 300.0 / 101325.0, state.velocity, 1e-9);
        assertEquals(1043.0, state.getValue(111), 0.01); // cp
        // The derived properties of a perfect gas: Z = 1, gamma = cp/cv, C = sqrt(gamma R T).
        double gamma = 1043.0 / (1043.0 - r);
        // cv = cp - R = 1043.0 - 296.77 = 746.23, so gamma ≈ 1.3977 and C = sqrt(1.3977 × 296.77 ×
        // 300) ≈ 352.8 m/s.
        assertEquals(1.0, state.getValue(300), 1e-9);
        assertEquals(gamma, state.getValue(116), 1e-6);
        assertEquals(Math.sqrt(gamma * r * 300.0), state.getValue(325), 1e-3);
        assertEquals(101325.0, state.getValue(322), 1e-3); // isothermal modulus Kt = P
        assertEquals(0.0, state.getValue(321), 1e-6); // internal pressure
    }

    @Test
    public void nasaAir_cpFollowsTemperature_andStatesComeBack() {
        StatePoint air = StatePoint.createPoint(9301);
        assertTrue(air instanceof NasaPolySpecies);
        SimState cold = solveAndBack(air, 101325.0, 300.0);
        assertEquals(RU / 28.964 * 300.0 / 101325.0, cold.velocity, 1e-9);
        // cp is checked to 0.5% at 300 K and again at 1000 K (1005 against 1141), so a constant cp
        // would fail the second check.
        assertEquals(1005.0, cold.getValue(111), 1005.0 * 0.005);
        SimState hot = solveAndBack(air, 101325.0, 1000.0);
        assertEquals(1141.0, hot.getValue(111), 1141.0 * 0.005);
    }

    @Test
    public void customGas_isAPerfectGasWithTheGivenMolarMassAndCp() throws Exception {
        // Molar mass 44.0 and cp 850.0 give R = 8314.34 / 44.0 ≈ 188.96, so at 2 bar and 400 K, v
        // = 188.96 × 400 / 2e5 ≈ 0.3779 m3/kg.
        Stream stream = new Stream(44.0, 850.0, SI);
        StatePoint gas = StatePoint.createPointWith(9200, stream);
        assertTrue(gas instanceof MixingPoint);
        SimState state = solveAndBack(gas, 2.0e5, 400.0);
        assertEquals(RU / 44.0 * 400.0 / 2.0e5, state.velocity, 1e-9);
        assertEquals(850.0, state.getValue(111), 1e-6);
        assertEquals(850.0, gas.createDetail().valueFor(SI), 1e-9);

        // Saved with a project and read back, it is the same fluid; a preset is another one.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerialWriter writer = new SerialWriter(bytes);
        gas.createDetail().write(writer);
        writer.close();
        // sameFluid is given the id together with each stream, so the check covers the parameters
        // that were read back, not only the id.
        Stream read = new Stream(new SerialReader(new ByteArrayInputStream(bytes.toByteArray())));
        assertTrue(FluidTables.sameFluid(9200, stream, 9200, read));
        assertNotEquals(stream, Stream.fromId(9204));

        // The nitrogen preset gives the built-in perfect gas nitrogen.
        StatePoint fromPreset = StatePoint.createPointWith(9200, Stream.fromId(9211));
        // The two specific volumes must agree to 1e-12, so the preset has to carry the built-in
        // nitrogen constants exactly.
        assertEquals(solve(StatePoint.createPoint(9211), 101, 1e5, 102, 350.0).velocity,
                solve(fromPreset, 101, 1e5, 102, 350.0).velocity, 1e-12);
    }

    @Test
    public void realFluids_derivedPropertiesMatchTextbookValues() {
        // Nitrogen at 300 K and 1 atm: Z = 0.9998, speed of sound 353.2 m/s.
        SimState n2 = solve(StatePoint.createPoint(9014), 101, 101325.0, 102, 300.0);
        assertEquals(0.9998, n2.getValue(300), 2e-4);
        assertEquals(353.2, n2.getValue(325), 353.2 * 0.005);
        // Liquid water at 25 C and 1 atm: sound at 1497 m/s, expansivity 2.57e-4 1/K, isothermal
        // compressibility 4.52e-10 1/Pa (Kt is its inverse).
        SimState water = solve(StatePoint.createPoint(9501), 101, 101325.0, 102, 298.15);
        assertEquals(1497.0, water.getValue(325), 1497.0 * 0.005);
        assertEquals(2.57e-4, water.getValue(324), 2.57e-4 * 0.01);
        // Kt is the inverse compressibility, 1 / 4.52e-10 ≈ 2.21e9 Pa, checked to 1% like the
        // expansivity.
        assertEquals(1.0 / 4.52e-10, water.getValue(322), 1.0 / 4.52e-10 * 0.01);
    }

    @Test
    public void gaugePressureAndDensity_areSolvedAsPressureAndVolume() {
        StatePoint air = StatePoint.createPoint(9301);
        // The dead state is the standard state, 101325 Pa and 298.15 K.
        SimState gauge = solve(air, 320, 1.0e5, 102, 300.0);
        // 1.0e5 gauge + 101325 = 201325 Pa absolute, while reading the gauge value back returns
        // the input with zero tolerance.
        assertEquals(201325.0, gauge.pressure, 1e-6);
        assertEquals(1.0e5, gauge.getValue(320), 0.0);
        SimState dense = solve(air, 108, 2.0, 102, 300.0);
        // 2.0 kg/m3 becomes v = 1 / 2.0 = 0.5 m3/kg, and P = 287.06 × 300 / 0.5 ≈ 172234 Pa.
        assertEquals(0.5, dense.velocity, 1e-12);
        assertEquals(RU / 28.964 * 300.0 / 0.5, dense.pressure, 1e-6);
        // The flow exergy of the dead state itself is zero.
        assertEquals(0.0, solve(air, 101, 101325.0, 102, 298.15).getValue(110), 1e-6);
    }

    @Test
    public void negativePressure_isRejectedWithTheModelsError() {
        StatePoint n2 = StatePoint.createPoint(9211);
        SimState state = new SimState();
        // The state is built by hand so the failed solve can be inspected: a true return comes
        // with a negative stage code and a NaN volume.
        state.phase = 1012;
        state.pressure = -1000.0;
        state.temperature = 300.0;
        assertTrue(n2.solve(state, SI));
        assertEquals(-5, state.stage);
        assertTrue(Double.isNaN(state.velocity));
        // A pair the model does not take, temperature with enthalpy, is refused as such.
        assertFalse(n2.isAllowedProperty(1024));
        state.phase = 1024;
        state.setValue(104, 3.0e5);
        assertTrue(n2.solve(state, SI));
        assertEquals(-3, state.stage);
    }

    @Test
    public void newtonSystem_singularFirstJacobianIsNotTakenAsSolved() {
        // y = 2 and x = 1, with f1 flat in x at the start so the first Jacobian is singular.
        double[] point = {0.0, 0.0};
        // The lambda fills v with the residuals at p. At (0, 0) neither residual changes with x:
        // v[0] ignores x and v[1] is -1 below 5e-6, so the x column of the first Jacobian is zero.
        // The solver must still reach x = 1, y = 2 and return false.
        assertFalse(RootFinder.solveSystem((id, p, v, a, b) -> {
            v[0] = p[1] - 2.0;
            v[1] = p[0] < 5e-6 ? -1.0 : p[0] - 1.0;
            return false;
        }, 0, point, 0.0, 0.0));
        assertEquals(1.0, point[0], 1e-6);
        assertEquals(2.0, point[1], 1e-6);
    }
}
