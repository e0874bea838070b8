/*
 * Builds a LinkageModel as the wizard does and feeds pressures and temperatures for rows 0 and 1
 * through setValue. The tests then inspect the derived nodes, the message from describe and the
 * Schematic from buildGraph. Two tests compare the efficiency read from the finished cycle with a
 * closed form and with a worked example. The other two show that out-of-order inputs are named in
 * the message, and that one unsolvable state blocks the cycle and makes solveParameter return NaN.
 */
package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.formula.StatePoint;
import app.steam.SteamState;
import engine.Schematic;
import engine.SimState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The cycle wizard as XCicloWizardActivity drives it: a LinkageModel for the chosen variant, the
// values typed into the rows (pressure, temperature), describe() for the form's message, then
// buildGraph() for the cycle. Units as the app starts: closed system, bar, K, m3, kg, kJ, kW.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkageModelTest {

    /**
     * A fresh SteamState for every model, so no test sees another's settings.
     */
    private static SteamState userUnits() {
        SteamState uds = new SteamState();
        uds.trySetTemp(40);
        return uds;
    }

    // What FormPresenter.onInputChanged does for row i: pressure in the first column,
    // temperature in the second.
    private static LinkageModel wizard(int variant, StatePoint fluid, double pa, double ta, double pb, double tb) {
        // Values are set after construction, in the order pa, ta, pb, tb, as if typed into the
        // form row by row.
        LinkageModel model = new LinkageModel(variant, userUnits(), fluid);
        model.setValue(true, false, false, 0, pa);
        model.setValue(false, true, false, 0, ta);
        model.setValue(true, false, false, 1, pb);
        model.setValue(false, true, false, 1, tb);
        return model;
    }

    @Test
    public void carnotCycle_hasTheCarnotEfficiency() {
        // Variant 0: two isentropics and two isothermals between 300 K and 1000 K (nitrogen as a
        // perfect gas, 1 bar and 10 bar). Textbook: eta = 1 - TL/TH = 0.7.
        LinkageModel model = wizard(0, StatePoint.createPoint(9211), 1.0, 300.0, 10.0, 1000.0);
        // No violation and a null message together mean the form would accept this input.
        assertFalse(model.hasViolation());
        assertNull(model.describe());
        // The states the wizard derives: c at TH on a's isentrope, d at TL on b's isentrope.
        SimState a = model.getNode(0), c = model.getNode(2), d = model.getNode(3);
        assertEquals(1000.0, c.temperature, 1e-6);
        assertEquals(a.sound, c.sound, 1e-9);
        assertEquals(300.0, d.temperature, 1e-6);

        Schematic cycle = model.buildGraph();
        assertNotNull(cycle);
        assertEquals(4, cycle.getWires().size());
        assertEquals(4, cycle.getNodes().size());
        // TL = 300 K and TH = 1000 K give 1 - 300/1000 = 0.7.
        assertEquals(0.7, cycle.getValue(157), 1e-4); // efficiency
    }

    @Test
    public void rankineCycle_matchesTheTextbookExample() {
        // Variant 10, the simple Rankine cycle with water: turbine inlet 3 MPa and 350 C, condenser
        // at 75 kPa (Cengel and Boles, example 10-1: wnet = 710.0 kJ/kg, qin = 2728.6 kJ/kg,
        // eta = 0.260). Row b takes only the condenser pressure.
        LinkageModel model = new LinkageModel(10, userUnits(), StatePoint.createPoint(9501));
        model.setValue(true, false, false, 0, 30.0);
        // Values are entered in the user units: 3 MPa as 30 bar, 350 °C as 623.15 K, and 75 kPa as
        // 0.75 bar.
        model.setValue(false, true, false, 0, 623.15);
        model.setValue(true, false, false, 1, 0.75);
        // Row b's temperature is never set, yet describe returns null, so for this variant the
        // condenser state is fixed by its pressure alone.
        assertNull(model.describe());
        // Condenser heat, turbine outlet (x = 0.886) down to saturated liquid: qout = 2018.6 kJ/kg.
        assertEquals(0.886, model.getNode(1).xCoord, 0.002);
        assertEquals(0.0, model.getNode(2).xCoord, 1e-9);
        // The altitude difference between the two nodes is compared with the heat rejected, to
        // within 2 kJ/kg.
        assertEquals(2018.6, model.getNode(1).altitude - model.getNode(2).altitude, 2.0);
        Schematic cycle = model.buildGraph();
        assertNotNull(cycle);
        // 710.0 / 2728.6 = 0.2602, the net work over the heat added.
        assertEquals(0.260, cycle.getValue(157), 0.002);
    }

    @Test
    public void wrongOrder_isNamedAndTheFormIsNotReady() {
        // Variant 1 (isentropics and isochorics) needs Ta < Tb and Pa < Pb.
        LinkageModel model = wizard(1, StatePoint.createPoint(9211), 1.0, 900.0, 10.0, 300.0);
        String message = model.describe();
        assertNotNull(message);
        assertTrue(message, message.contains(LabelTable.keyTa));
        assertTrue(message, message.contains(LabelTable.keyTb));
    }

    @Test
    public void stateOutOfRange_givesNoCycle() {
        // A negative pressure cannot be solved: the form names state a and no cycle is built.
        LinkageModel model = wizard(0, StatePoint.createPoint(9211), -1.0, 300.0, 10.0, 1000.0);
        // One bad state is enough for all four outcomes: a violation, a message, no graph and NaN.
        assertTrue(model.hasViolation());
        assertNotNull(model.describe());
        assertNull(model.buildGraph());
        assertTrue(Double.isNaN(model.solveParameter(true, false)));
    }
}
