/*
 * Builds two single-process cycles, hands both streams to BoardController together with recording
 * fields, and checks how the controller judges the exchanger's energy balance. The @Before step
 * creates the cold and hot streams and sizes every field array from ProofText.getCaseCode. It then
 * picks the hot stream in the second panel, which makes the controller compute each stream's heat.
 * One test leaves the heats unequal and expects the warning and no change on apply. The other
 * types a new hot outlet enthalpy so the heats cancel, then expects the ready label, an
 * effectiveness of 0.5 and a committed outlet near 400 K.
 */
package app.proof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.axis.InputUtils;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import engine.Connection;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The heat-exchanger wizard (XIntercWizardActivity) on its first case, two streams with the same
// mass flow: a cold stream a->b and a hot stream c->d, each an isobaric process of its own cycle.
// Nitrogen as a perfect gas (cp = 1.043 kJ/(kg K)); bar, K, kJ.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoardControllerTest {

    // Stand-ins for the screen's fields, keeping text the way the screen's widgets do.
    static class Field implements InputUtils.NumericField, InputUtils.ErrorDisplay, InputUtils.ComboControl {
        /**
         * The typed text is the only value a Field holds. readValue parses it on every call and
         * setDouble rewrites it, so a number the controller sets reads back through its formatted
         * text.
         */
        String text = "";
        Object value;
        boolean enabled = true, visible = true, error;
        ArrayList<String> items = new ArrayList<>();
        int selected = -1;

        public double readValue(boolean clamp) { return DoubleFormat.parseDouble(text, true); }
        public double parseValue(boolean clamp) { return readValue(clamp); }
        public String getTextStr() { return text; }
        public void setTextStr(String text) { this.text = text; }
        public double getDouble() { return readValue(true); }
        public void setDouble(double value) { text = DoubleFormat.toText(value); }
        public int getCode() { return 0; }
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setVisibleParent(boolean visible) { this.visible = visible; }
        public boolean isVisible() { return visible; }
        public void setVisible(boolean visible) { this.visible = visible; }
        public void setValue(Object value, boolean trigger) { this.value = value; }
        /**
         * setError also puts the title into text, which is why the tests read the controller's
         * message from message.text after checking message.error.
         */
        public void setError(boolean errorOn, String title) { error = errorOn; text = title; }
        public boolean getIsError() { return error; }
        // Like a spinner, the first item is selected once there is one.
        public int getSelectedIndex() { return selected < 0 && !items.isEmpty() ? 0 : selected; }
        public void setSelectedIndex(int index) { selected = index; }
        public void addItem(String item) { items.add(item); }
    }

    /**
     * Only showMessage is recorded; the commit test reads the last recorded message to find the
     * done label.
     */
    static class Screen implements BoardController.BoardView {
        ArrayList<String> messages = new ArrayList<>();
        public void showList(ArrayList list) { }
        public void refresh() { }
        public void showMessage(String message) { messages.add(message); }
        public void setSolved(boolean s) { }
        public void setName(String name) { }
        public Object getSlot(int height, boolean heatLoad) { return null; }
        public Object getSummary(boolean useSum, boolean seperate, boolean combine) { return null; }
        public void setHintsVisible(boolean visible) { }
    }

    private static Field[] fields(int n) {
        Field[] f = new Field[n];
        for (int i = 0; i < n; i++) f[i] = new Field();
        return f;
    }

    private final SteamState uds = new SteamState();
    private final StatePoint n2 = StatePoint.createPoint(9211);
    private final Screen screen = new Screen();
    private final Field message = new Field(), eta = new Field(), hPrime = new Field();
    private Field[] panels, masses, states;
    private Connection cold, hot;
    private BoardController controller;

    /**
     * Solves with the same n2 model and uds settings the streams use. The helper expects solve to
     * return false for these inputs, so a true result stops the test at once.
     */
    private SimState state(double bar, double kelvin) {
        SimState s = new SimState();
        s.phase = 1012;
        s.pressure = bar;
        s.temperature = kelvin;
        assertFalse(n2.solve(s, uds));
        return s;
    }

    /**
     * Each stream gets its own Schematic, so the two streams belong to separate cycles. The 2.0 is
     * the factor the deltas scale by: 2.0 × 1.043 × 100 K gives the cold side's 208.6. recalculate
     * runs once both nodes are attached.
     */
    private Connection stream(String in, double tIn, String out, double tOut) {
        Schematic cycle = new Schematic(uds, n2);
        Connection c = new Connection(1, 2.0, new StateNode(in, state(1.0, tIn), cycle),
                new StateNode(out, state(1.0, tOut), cycle));
        cycle.recalculate();
        return c;
    }

    @Before
    public void openWizard() {
        // The unit setting is fixed before any state is solved, since state() solves with uds.
        uds.trySetTemp(40);
        cold = stream("a", 300.0, "b", 400.0);
        // The hot stream gives up only half the heat the cold one takes.
        hot = stream("c", 500.0, "d", 450.0);
        ArrayList<Connection> both = new ArrayList<>();
        both.add(cold);
        both.add(hot);
        // The field arrays are sized from case 0's code, with one cell per stream and two state
        // cells per stream. states[3] is therefore the second stream's outlet, h[d].
        int cells = ProofText.getCaseCode(0, true, false, false);
        panels = fields(cells);
        masses = fields(cells);
        states = fields(2 * cells);
        // The controller takes its fields in a fixed positional order. The tests read or write
        // only panels, masses, states, message, eta and hPrime; the other fields are fresh ones
        // the controller may write into.
        controller = new BoardController(0, both, screen, new Field(), new Field(), new Field(),
                message, new Field(), fields(cells), panels, new Field(), new Field(), fields(cells),
                fields(cells), fields(cells), masses, fields(2 * cells), states, eta, hPrime,
                new Field(), new Field());
        // Both panels start on the first stream; the user picks the hot one for the second.
        panels[1].setSelectedIndex(1);
        // onItemChanged is what makes the controller react to the new pick; setSelectedIndex alone
        // only changes the field.
        controller.onItemChanged(panels[1]);
    }

    @Test
    public void unbalancedExchanger_isRefusedAndNothingIsWritten() {
        // The @Before pick already ran the balance check: the cold side's +208.6 and the hot
        // side's −104.3 do not cancel, so the message field is in its error state.
        assertTrue(message.error);
        assertEquals(ThermoLabels.energyBalanceWarning, message.text);
        double cp = 1.043;
        assertEquals(2.0 * cp * 100.0, controller.getDelta(0), 0.01);
        assertEquals(-2.0 * cp * 50.0, controller.getDelta(1), 0.01);
        // A true return means the apply was refused, and the hot outlet keeps its 450 K.
        assertTrue(controller.applyChanges());
        assertEquals(450.0, hot.getOutlet().getProps2().temperature, 1e-6);
    }

    @Test
    public void balancedByTheOutletEnthalpy_showsEffectivenessAndCommits() {
        // The user types h[d] = h(1 bar, 400 K): the hot side now gives what the cold side takes.
        states[3].setDouble(state(1.0, 400.0).altitude);
        // onTouch is the event that makes the controller take the typed h[d] and recompute the hot
        // side's delta.
        controller.onTouch(states[3]);
        assertFalse(message.text, message.error);
        assertEquals(ThermoLabels.readyToApplyLabel, message.text);
        // With h[d] at h(1 bar, 400 K) the hot side falls 100 K: −2.0 × 1.043 × 100 = −208.6. This
        // cancels the cold side's +208.6 within 0.1.
        assertEquals(-controller.getDelta(0), controller.getDelta(1), 0.1);
        // Effectiveness (hd - hc) / (h(Pc, Ta) - hc) = 100 K / 200 K for a perfect gas.
        assertTrue(eta.text, eta.text.endsWith("= " + DoubleFormat.toText(0.5)));

        // A false return means the changes were committed: the hot outlet now sits at 400 K and
        // the stream keeps its factor of 2.0.
        assertFalse(controller.applyChanges());
        assertEquals(400.0, hot.getOutlet().getProps2().temperature, 0.05);
        assertEquals(2.0, hot.getStage().getScaleFactor(), 0.0);
        assertTrue(screen.messages.get(screen.messages.size() - 1).contains(ThermoLabels.doneLabel));
    }
}
