/*
 * Builds solved states of perfect-gas air from a pressure and one more property, then feeds pairs
 * of them to CycleStage. It checks the derived energies, entropy, polytropic exponent and
 * efficiency against closed-form results, computed in the test from the inlet's own cp and R. The
 * unit set built by units() decides whether W follows Wx (closed system) or Wt (open system) and
 * which sign the work takes. Further cases cover cycle totals, rescaling by mass, checking an
 * outlet against a stage, limits on efficiency, a write-and-read round trip and a process driven
 * by a given heat.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.formula.StatePoint;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A process of 2 kg of perfect-gas air in the app's start units (bar, K, m3, kg, kJ), its values
// against the textbook formulas: cp and R constant, so dH = m cp dT and P v = R T.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CycleStageTest {

    /**
     * Mass of the process in kg; every expected energy is a per-kg value times this mass.
     */
    private static final double MASS = 2.0;

    /**
     * One point object serves every state in a test and solves each state against the unit set
     * passed in.
     */
    private final StatePoint air = StatePoint.createPoint(9201);

    /**
     * Feeds both codes to the same setter in turn. The tests pair system 40 with closed-system
     * results and 41 with open-system ones, and sign 20 reverses the work sign that 21 gives.
     */
    private static SteamState units(int system, int sign) {
        SteamState uds = new SteamState();
        uds.trySetTemp(system);
        uds.trySetTemp(sign);
        return uds;
    }

    // The state at a pressure and one more property (T, h or s).
    private SimState state(SteamState uds, int code, double pressure, double value) {
        SimState s = new SimState();
        // The phase field is set to the input pair encoded from 101 and the chosen code, and the
        // pressure and that property are stored next.
        s.phase = Resolver.encodeMove(101, code);
        s.pressure = pressure;
        s.setValue(code, value);
        // solve returns false when it succeeds, so a state that cannot be solved fails the test
        // here instead of giving bad numbers later.
        assertFalse(air.solve(s, uds));
        return s;
    }

    private static double gasConstant(SimState s) {
        // Gives R = P v / T from the state's velocity field. For example, 1 bar, 300 K and 0.861
        // give 100 × 1 × 0.861 / 300 ≈ 0.287 kJ/(kg K).
        return 100.0 * s.pressure * s.velocity / s.temperature; // bar m3 = 100 kJ
    }

    @Test
    public void isobaricHeating_closedSystem() {
        SteamState uds = units(40, 21);
        SimState in = state(uds, 102, 1.0, 300.0);
        SimState out = state(uds, 102, 1.0, 500.0);
        CycleStage stage = new CycleStage();
        stage.mode = 1;
        stage.changeBase(MASS);
        // The mass is set before computeDerived, so the derived values are totals for 2 kg.
        stage.computeDerived(in, out, air, uds);

        // cp is read from the solved inlet's normalX, so the expected values use the same cp that
        // the engine used.
        double cp = in.normalX;
        double r = gasConstant(in);
        // 300 K to 500 K gives dT = 200, so dH = 2 × cp × 200 = 400 cp in kJ.
        assertEquals(MASS * cp * 200.0, stage.valueOf(155), 1e-6);          // dH
        assertEquals(MASS * (cp - r) * 200.0, stage.valueOf(151), 1e-6);    // dU
        assertEquals(MASS * cp * 200.0, stage.valueOf(153), 1e-6);          // Q = dH
        assertEquals(MASS * r * 200.0, stage.valueOf(152), 1e-6);           // Wx = P dV
        assertEquals(0.0, stage.valueOf(154), 1e-9);                         // Wt
        assertEquals(MASS * r * 200.0, stage.valueOf(170), 1e-6);           // W = Wx, closed
        // The entropy change at constant pressure is m cp ln(T2/T1) = 2 cp ln(5/3) ≈ 1.022 cp.
        assertEquals(MASS * cp * Math.log(500.0 / 300.0), stage.valueOf(162), 1e-6);
        assertEquals(0.0, stage.valueOf(107), 1e-12);                        // n of an isobar
        // A physically possible heating passes both checks.
        assertTrue(stage.isFeasible(uds));
        assertTrue(stage.isSupported(uds));
    }

    @Test
    public void polytropicCompression_workAndHeat() {
        SteamState uds = units(40, 21);
        double n = 1.3;
        // Uses T2/T1 = (P2/P1)^((n-1)/n): 300 × 5^(0.3/1.3) ≈ 434.9 K.
        double t2 = 300.0 * Math.pow(5.0, (n - 1.0) / n);
        SimState in = state(uds, 102, 1.0, 300.0);
        SimState out = state(uds, 102, 5.0, t2);
        CycleStage stage = new CycleStage();
        stage.mode = 6;
        // Under mode 6 the exponent n is carried in gain.
        stage.gain = n;
        stage.changeBase(MASS);
        stage.computeDerived(in, out, air, uds);

        double cv = in.normalX - gasConstant(in);
        // Wx = m R (T1 - T2) / (n - 1), about 2 × R × (-134.9) / 0.3 ≈ -899 R; it is negative
        // because work is done on the gas under this sign set.
        double wx = MASS * gasConstant(in) * (300.0 - t2) / (n - 1.0);
        assertEquals(wx, stage.valueOf(152), 1e-6);
        assertEquals(MASS * cv * (t2 - 300.0) + wx, stage.valueOf(153), 1e-6);   // Q = dU + Wx
        assertEquals(n * wx, stage.valueOf(154), 1e-6);                           // Wt = n Wx
        assertTrue(stage.checkConstraint(out, true, air, uds));
        // A 5 bar state at the inlet temperature lies off the polytrope, so the outlet check
        // refuses it.
        assertFalse(stage.checkConstraint(state(uds, 102, 5.0, 300.0), true, air, uds));
    }

    @Test
    public void cycleTotals_sumTheProcesses() {
        SteamState uds = units(40, 21);
        SimState a = state(uds, 102, 1.0, 300.0);
        SimState b = state(uds, 102, 1.0, 600.0);
        CycleStage heating = new CycleStage();
        heating.mode = 1;
        heating.changeBase(MASS);
        heating.computeDerived(a, b, air, uds);
        // Built from heating with the states swapped; its own results are then computed on the
        // next line, retracing the isobar backwards.
        CycleStage cooling = new CycleStage(heating, b, a);
        cooling.computeDerived(b, a, air, uds);

        CycleStage totals = new CycleStage();
        // The totals start from reset(false) and take the mass before any stage is added.
        totals.reset(false);
        totals.changeBase(MASS);
        totals.accumulate(heating);
        totals.accumulate(cooling);
        // Heating and cooling along the same isobar cancel, so the net heat and net work are zero.
        assertEquals(0.0, totals.valueOf(153), 1e-9);
        assertEquals(0.0, totals.valueOf(170), 1e-9);
        // The scale factor is the mass set by changeBase and is compared exactly.
        assertEquals(MASS, totals.getScaleFactor(), 0.0);

        // A new mass carries the totals of a process in proportion.
        heating.changeBase(2.0 * MASS);
        // At 4 kg the stage's dH must equal 4 × the difference of the two states' altitude fields,
        // so rescaling carries the totals in proportion.
        assertEquals(2.0 * MASS * (b.altitude - a.altitude), heating.valueOf(155), 1e-6);
    }

    @Test
    public void isentropicCompression_openSystem_andSignConvention() {
        SteamState uds = units(41, 21);
        SimState in = state(uds, 102, 1.0, 300.0);
        // The outlet keeps the inlet's code-105 value (its sound field) at 10 bar; the temperature
        // check below confirms that this is the isentropic outlet.
        SimState out = state(uds, 105, 10.0, in.sound);
        CycleStage stage = new CycleStage();
        stage.mode = 4;
        stage.changeBase(MASS);
        stage.computeDerived(in, out, air, uds);

        double cp = in.normalX;
        double r = gasConstant(in);
        // For an isentropic ideal gas T2 = T1 (P2/P1)^(R/cp); with R/cp near 0.286 this gives 300
        // × 10^0.286 ≈ 579 K.
        double t2 = 300.0 * Math.pow(10.0, r / cp);
        assertEquals(t2, out.temperature, 1e-6);
        assertEquals(0.0, stage.valueOf(153), 1e-9);                              // Q
        assertEquals(MASS * cp * (300.0 - t2), stage.valueOf(154), 1e-6);         // Wt = -dH
        assertEquals(MASS * (cp - r) * (300.0 - t2), stage.valueOf(152), 1e-6);   // Wx = -dU
        assertEquals(stage.valueOf(154), stage.valueOf(170), 1e-9);               // W = Wt, open
        // With cv = cp - R this is cp/cv, about 1.4 for air.
        assertEquals(cp / (cp - r), stage.valueOf(107), 1e-6);                     // n = k
        assertTrue(stage.checkConstraint(out, true, air, uds));

        // With W > 0 for compression the works change sign and the heat does not.
        stage.computeDerived(in, out, air, units(41, 20));
        // Under sign 20 Wt becomes m cp (T2 - T1), the negative of its earlier value.
        assertEquals(MASS * cp * (t2 - 300.0), stage.valueOf(154), 1e-6);
        assertEquals(0.0, stage.valueOf(153), 1e-9);
    }

    @Test
    public void turbineEfficiency_isComputedAndChecked() {
        SteamState uds = units(41, 21);
        // A 10 bar, 800 K inlet; the ideal outlet below shares its code-105 value at 1 bar.
        SimState in = state(uds, 102, 10.0, 800.0);
        SimState ideal = state(uds, 105, 1.0, in.sound);
        // The real outlet's code-104 value falls by 85% of the ideal fall, so (in - out) / (in -
        // ideal) = 0.85.
        SimState out = state(uds, 104, 1.0, in.altitude - 0.85 * (in.altitude - ideal.altitude));
        CycleStage stage = new CycleStage();
        stage.mode = 21;
        stage.changeBase(MASS);
        stage.computeDerived(in, out, air, uds);

        // Value 115 reads back that ratio.
        assertEquals(0.85, stage.valueOf(115), 1e-9);
        assertTrue(stage.isAvailable());
        assertTrue(stage.checkConstraint(out, true, air, uds));
        assertTrue(stage.valueOf(179) > 0.0);                 // entropy generated inside
        assertTrue(stage.isSupported(uds));
        // setInput refuses a value by returning a non-null result, so 1.2 is refused and 0.9 is
        // accepted with null.
        assertNotNull(stage.setInput(1.2));                   // an efficiency above 1 is refused
        assertEquals(null, stage.setInput(0.9));
        // After the stage takes 0.9, the stored outlet, which was built for 0.85, no longer
        // matches.
        assertFalse(stage.checkConstraint(out, true, air, uds));

        // An outlet below the isentropic one would destroy entropy.
        SimState impossible = state(uds, 104, 1.0, ideal.altitude - 10.0);
        stage.computeDerived(in, impossible, air, uds);
        assertFalse(stage.isSupported(uds));
    }

    @Test
    public void writeAndReadBack_giveTheSameStage() throws IOException {
        SteamState uds = units(40, 21);
        CycleStage stage = new CycleStage();
        stage.mode = 6;
        stage.gain = 1.3;
        stage.changeBase(MASS);
        stage.computeDerived(state(uds, 102, 1.0, 300.0), state(uds, 102, 3.0, 390.0), air, uds);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The writer is closed before the bytes are read, so everything it buffered is in the
        // array.
        SerialWriter writer = new SerialWriter(bytes);
        stage.writeState(writer);
        writer.close();
        CycleStage back = new CycleStage(new SerialReader(new ByteArrayInputStream(bytes.toByteArray())));

        // sameValues compares the whole restored stage, while gain is checked separately and
        // exactly.
        assertTrue(back.sameValues(stage));
        assertEquals(1.3, back.getGain(), 0.0);
    }

    @Test
    public void dataProcess_worksFollowTheEnergyBalance() {
        SteamState uds = units(40, 21);
        CycleStage stage = new CycleStage();
        stage.mode = 12;
        stage.setStates(state(uds, 102, 1.0, 300.0), state(uds, 102, 2.0, 500.0), 0.0, 0.0);
        // 100.0 is the heat passed in, and the energy balance then fixes both works.
        stage.computeFlowDelta(air, uds, MASS, 100.0, 0.0);
        // s is the factor the unit set gives for work, and both checks scale the work by it.
        double s = uds.getSpeed();
        // For example, with s = 1 and dU = 60, Wx must be 100 - 60 = 40.
        assertEquals(s * (100.0 - stage.valueOf(151)), stage.valueOf(152), 1e-6); // Q = dU + s Wx
        assertEquals(s * (100.0 - stage.valueOf(155)), stage.valueOf(154), 1e-6); // Q = dH + s Wt
    }
}
