/*
 * Drives the cycle screen's graph edits on a fresh three-state chain and checks how linked states
 * follow. Edits go through state tables, process values, split, reverse, delete, merge and
 * save/load. The fields are rebuilt before every test, so no test sees another's edits. The
 * StateNode and Connection constructors add themselves to the schematic and link their ends. So,
 * after the split, the chain's three nodes become four. recalculate() is run once the chain is
 * built so that every process's values match its states.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.formula.StatePoint;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The graph edits the cycle screen makes, on a three-state chain of nitrogen (perfect gas) in the
// app's start units (closed system, bar, K): 1 -(isobaric)-> 2 -(isothermal)-> 3.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchematicEditTest {

    /**
     * Shared by all tests and replaced by buildChain before each one.
     */
    private SteamState uds;
    private StatePoint fluid;
    private Schematic cycle;
    private StateNode n1, n2, n3;
    private Connection c12, c23;

    /**
     * Solves a fresh state from a pressure and a temperature with the same units and fluid as the
     * chain, so it can be passed to an edit as-is.
     */
    private SimState state(double p, double t) {
        SimState s = new SimState();
        s.selectInputs(1012, true);
        s.pressure = p;
        s.temperature = t;
        fluid.solve(s, uds);
        return s;
    }

    @Before
    public void buildChain() {
        uds = new SteamState();
        uds.trySetTemp(40);
        fluid = StatePoint.createPoint(9211);
        cycle = new Schematic(uds, fluid);
        n1 = new StateNode("1", state(1.0, 300.0), cycle);
        n2 = new StateNode("2", state(1.0, 600.0), cycle);
        n3 = new StateNode("3", state(4.0, 600.0), cycle);
        // Stage type 1 is the isobaric and 3 the isothermal; the 1.0 is the mass each process
        // carries, which computeMaxLoad adds up.
        c12 = new Connection(1, 1.0, n1, n2);
        c23 = new Connection(3, 1.0, n2, n3);
        cycle.recalculate();
    }

    @Test
    public void editState_linkedStatesResolve() {
        // What PositionChecks.validateAndReport does with a state typed into state 1's table.
        assertNull(n1.checkErrorDefault(state(2.0, 300.0), true));
        assertEquals(2.0, n1.getProps2().pressure, 1e-9);
        // The isobaric pulls state 2 to the new pressure; the isothermal keeps it at state 3's T.
        assertEquals(2.0, n2.getProps2().pressure, 1e-6);
        assertEquals(n3.getProps2().temperature, n2.getProps2().temperature, 1e-6);
    }

    @Test
    public void editProcessValue_bothEndsTakeIt() {
        // The process table's value edit: ScheduleController -> PositionChecks.checkBound.
        assertFalse(PositionChecks.checkBound(c12, 3.0, null));
        assertEquals(3.0, n1.getProps2().pressure, 1e-6);
        assertEquals(3.0, n2.getProps2().pressure, 1e-6);
        assertEquals(n3.getProps2().temperature, n2.getProps2().temperature, 1e-6);
    }

    @Test
    public void refusedEdit_isNamedAndLeavesTheCycleAsItWas() {
        final ArrayList<String> messages = new ArrayList<>();
        // No state of the chain can sit at a negative pressure.
        assertTrue(PositionChecks.checkBound(c12, -5.0, (type, text, payload) -> {
            messages.add(text);
            return 0;
        }));
        assertEquals(1, messages.size());
        assertNotNull(messages.get(0));
        // The refusal must roll back everything: both pressures stay at 1 bar, state 2 stays at
        // 600 K, and no busy flag is left set on the process or its states.
        assertEquals(1.0, n1.getProps2().pressure, 1e-9);
        assertEquals(1.0, n2.getProps2().pressure, 1e-9);
        assertEquals(600.0, n2.getProps2().temperature, 1e-9);
        assertFalse(c12.busy);
        assertFalse(n1.isBusy() || n2.isBusy());
    }

    @Test
    public void splitReverseAndDelete() {
        // Split state 1 and insert an isochoric before it (ElementView's "insert process").
        StateNode added = cycle.split("0", null, n1, 2, false);
        assertNotNull(added);
        assertEquals(4, cycle.getNodes().size());
        assertEquals(3, cycle.getWires().size());
        Connection inserted = (Connection) added.getLinks().get(0);
        assertEquals(2, inserted.getParams().getStageType());
        assertSame(added, inserted.getStart());
        assertSame(n1, inserted.getEnd());

        // Reverse the isobaric: its ends swap, and nothing is reported.
        final ArrayList<String> messages = new ArrayList<>();
        // With false, this call reverses c12 instead of removing it, as the swapped ends below
        // show.
        cycle.tryRemove(c12, false, (type, text, payload) -> {
            messages.add(text);
            return 0;
        });
        assertTrue(messages.isEmpty());
        assertSame(n2, c12.getStart());
        assertSame(n1, c12.getEnd());

        // Delete the isothermal: state 3 is left with no process and goes with it.
        assertTrue(cycle.removeWire(c23, true, true));
        assertEquals(2, cycle.getWires().size());
        assertFalse(cycle.getWires().contains(c23));
        assertFalse(cycle.getNodes().contains(n3));
        assertEquals(3, cycle.getNodes().size());
    }

    @Test
    public void mergedParallelProcesses_invertTurnsEachOnce() {
        // Fusionar of one isobaric's states onto another's: two processes out of one state into
        // the same other state, a loop that runs both ways.
        Schematic first = new Schematic(uds, fluid), second = new Schematic(uds, fluid);
        StateNode a = new StateNode("1", state(1.0, 300.0), first), b = new StateNode("2", state(1.0, 600.0), first);
        StateNode c = new StateNode("3", state(1.0, 350.0), second), d = new StateNode("4", state(1.0, 500.0), second);
        Connection ab = new Connection(1, 1.0, a, b), cd = new Connection(1, 1.0, c, d);
        first.recalculate();
        second.recalculate();
        // false means the merge went through. After both merges, ab and cd both run from c to d,
        // because c takes a's place in ab and d takes b's.
        assertFalse(c.mergeInto(a, null));
        assertFalse(d.mergeInto(b, null));
        assertSame(c, ab.getStart());
        assertSame(c, cd.getStart());
        // Any message fails the test. Both processes must end up starting at d, so the inversion
        // turned each of the two parallel processes exactly once and did not turn one of them
        // back.
        c.getDescriptor().tryRemove(ab, true, (type, text, payload) -> {
            throw new AssertionError(text);
        });
        assertSame(d, ab.getStart());
        assertSame(d, cd.getStart());
    }

    @Test
    public void saveAndLoad_givesTheSameCycle() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerialWriter writer = new SerialWriter(bytes);
        cycle.write(writer);
        writer.close();

        // Loaded into a new schematic, so the links must be rebuilt from the saved data; they are
        // compared by node position, since the objects differ.
        Schematic loaded = new Schematic(uds, fluid);
        loaded.read(new SerialReader(new ByteArrayInputStream(bytes.toByteArray())), uds, fluid);

        assertEquals(cycle.getNodes().size(), loaded.getNodes().size());
        assertEquals(cycle.getWires().size(), loaded.getWires().size());
        for (int i = 0; i < cycle.getNodes().size(); i++) {
            StateNode a = (StateNode) cycle.getNodes().get(i), b = (StateNode) loaded.getNodes().get(i);
            assertEquals(a.getName2(), b.getName2());
            assertTrue(a.getProps2().sameAs(b.getProps2()));
        }
        for (int i = 0; i < cycle.getWires().size(); i++) {
            Connection a = (Connection) cycle.getWires().get(i), b = (Connection) loaded.getWires().get(i);
            assertEquals(a.getParams().getStageType(), b.getParams().getStageType());
            assertEquals(cycle.getNodes().indexOf(a.getStart()), loaded.getNodes().indexOf(b.getStart()));
            assertEquals(cycle.getNodes().indexOf(a.getEnd()), loaded.getNodes().indexOf(b.getEnd()));
            // Equal Q within 1e-9 shows that the loaded cycle's process values were computed
            // again, or kept, to match.
            assertEquals(a.getValue(153), b.getValue(153), 1e-9); // Q
        }
    }

    @Test
    public void mixerNode_maxLoadSumsOnlyItsOwnProcesses() {
        // A second process into state 3: its load is 1 + 1 kg; the isobaric 1 -> 2 is not one of its processes.
        new Connection(1, 1.0, new StateNode("4", state(4.0, 700.0), cycle), n3);
        assertEquals(2.0, cycle.computeMaxLoad(false), 1e-9);
    }
}
