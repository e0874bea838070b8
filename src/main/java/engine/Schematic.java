package engine;

import app.axis.IndexedCallback;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.ArrayUtil;
import chart.view.AxisGridLayer;
import chart.view.PainterListener;
import app.formula.StatePoint;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;

public class Schematic implements ParamCodes.ParamProps {
    private PainterListener listener;
    private ArrayList nodes;
    private ArrayList wires;
    private SteamState uds;
    private StatePoint context;
    private boolean busy;
    private boolean frozen;
    // totals accumulated over all stages
    private CycleStage stats;

    /**
     * Numbers this node and then, depth-first, every node reachable over outgoing links,
     * continuing the counter. It returns the next unused number. For example, start 1 on a node
     * with a chain of two downstream nodes gives 1, 2, 3 and returns 4. It returns -1 when frozen
     * or given null.
     */
    private int assignNumbers(StateNode stateNode, int i) {
        if (frozen || stateNode == null) {
            return -1;
        }
        // Only nodes whose name is still the blank " " get a number. Returning early for numbered
        // nodes ends the recursion when links form a loop.
        if (!stateNode.getName2().equals(" ")) {
            return i;
        }
        stateNode.setName(String.valueOf(i), true);
        int i2 = i + 1;
        ArrayList links = stateNode.getLinks();
        // Only links that start at this node are followed, so numbering runs in flow direction.
        ArrayList arrayList = new ArrayList(links.size());
        Connection connection = null;
        for (int i3 = 0; i3 < links.size(); i3++) {
            connection = (Connection) links.get(i3);
            if (connection.getStart() == stateNode) {
                arrayList.add(connection);
            }
        }
        while (arrayList.size() > 0) {
            double d = -1.0E20d;
            for (int i4 = 0; i4 < arrayList.size(); i4++) {
                connection = (Connection) arrayList.get(i4);
                double abs = Math.abs(connection.getStart().getProps2().temperature - connection.getEnd().getProps2().temperature);
                if (abs >= d) {
                    d = abs;
                }
            }
            // Each outgoing link is removed once it is handled, so the loop ends after every
            // outgoing link has been visited.
            i2 = assignNumbers(connection.getEnd(), i2);
            arrayList.remove(connection);
        }
        return i2;
    }

    /**
     * Depth-first flood fill over links in both directions. The first list holds the visited
     * nodes, and the second holds the walked links, so each connection is followed once. Recursion
     * depth grows with the size of the component.
     */
    private void collectConnected(StateNode stateNode, ArrayList arrayList, ArrayList arrayList2) {
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (stateNode == arrayList.get(size)) {
                return;
            }
        }
        arrayList.add(stateNode);
        for (int size2 = stateNode.getLinks().size() - 1; size2 >= 0; size2--) {
            Connection connection = (Connection) stateNode.getLinks().get(size2);
            boolean z = false;
            for (int size3 = arrayList2.size() - 1; size3 >= 0; size3--) {
                if (connection == arrayList2.get(size3)) {
                    z = true;
                }
            }
            if (!z) {
                arrayList2.add(connection);
                collectConnected(connection.getStart(), arrayList, arrayList2);
                collectConnected(connection.getEnd(), arrayList, arrayList2);
            }
        }
    }

    /**
     * Walks away from the given connection through nodes with exactly two links. It stops at the
     * first neighbour whose tryCommit returns true and reports true. Any node without exactly two
     * links ends the walk with false. Round a closed loop the walk comes back to the connection it
     * began from and stops there: a probe reports false (no block), a reversal reports true, so that
     * tryRemove does not turn the loop back from the other side.
     */
    private boolean checkChain(Connection connection, StateNode stateNode, boolean z, Connection first) {
        ArrayList links = stateNode.getLinks();
        int size = links.size();
        boolean z2 = false;
        if (size == 2) {
            Connection connection2 = (Connection) links.get(0);
            if (connection2 == connection) {
                connection2 = (Connection) links.get(1);
            }
            if (connection2 == first) {
                return !z;
            }
            z2 = connection2.tryCommit(z);
            if (!z2) {
                StateNode start = connection2.getStart();
                if (start == stateNode) {
                    start = connection2.getEnd();
                }
                z2 = checkChain(connection2, start, z, first);
            }
        }
        return z2;
    }

    public void renumberAuto() {
        // Uses the start node's current name as the first number when it parses as an integer,
        // otherwise 1. NodeFinder needs a non-empty node list.
        StateNode pickStartNode = NodeFinder.pickStartNode(this.nodes, this.wires);
        int i = 1;
        try {
            i = Integer.parseInt(pickStartNode.getName2());
        } catch (Exception e) {
        }
        applyNumbering(pickStartNode, i);
    }

    public void renumberFrom(StateNode stateNode) {
        if (stateNode == null) {
            return;
        }
        int i = 1;
        try {
            i = Integer.parseInt(stateNode.getName2());
        } catch (Exception e) {
        }
        applyNumbering(stateNode, i);
    }

    public void applyNumbering(StateNode stateNode, int i) {
        if (this.frozen) {
            return;
        }
        // Blanks every name first, so assignNumbers treats all nodes as unnumbered. The start's
        // reachable set is numbered first; each still-blank node in list order then continues the
        // count, so disconnected nodes are numbered too.
        int size = this.nodes.size();
        for (int i2 = 0; i2 < size; i2++) {
            ((StateNode) this.nodes.get(i2)).setName(" ", false);
        }
        int assignNumbers = assignNumbers(stateNode, i);
        for (int i3 = 0; i3 < size; i3++) {
            assignNumbers = assignNumbers((StateNode) this.nodes.get(i3), assignNumbers);
        }
        if (this.listener != null) {
            this.listener.repaint();
        }
    }

    public void setListener(PainterListener painterListener) {
        this.listener = painterListener;
    }

    public void refreshAll() {
        for (int i = 0; i < this.nodes.size(); i++) {
            ((StateNode) this.nodes.get(i)).updateAmbient(this);
        }
        for (int i2 = 0; i2 < this.wires.size(); i2++) {
            ((Connection) this.wires.get(i2)).reset(this);
        }
        recalculate();
    }

    public void moveBy(double d, double d2, double d3) {
        for (int i = 0; i < this.nodes.size(); i++) {
            ((StateNode) this.nodes.get(i)).move(this, d, d2, d3);
        }
        for (int i2 = 0; i2 < this.wires.size(); i2++) {
            ((Connection) this.wires.get(i2)).setGeometry(this, d, d2, d3);
        }
        recalculate();
    }

    public boolean adjustLength(double d, Connection connection) {
        // Returns true when the length is rejected (NaN or not positive), false when it was
        // applied.
        if (Double.isNaN(d) || d <= 0.0d) {
            return true;
        }
        if (connection == null) {
            // Scales every wire so that the largest load maps to d. For example, d = 2 with a max
            // load of 4 gives each wire a length of its scale factor times 0.5.
            double computeMaxLoad = d / computeMaxLoad(false);
            for (int size = this.wires.size() - 1; size >= 0; size--) {
                Connection connection2 = (Connection) this.wires.get(size);
                connection2.setLength(connection2.getParams().getScaleFactor() * computeMaxLoad);
            }
        } else {
            ConnectedElements.scaleChain(d, connection);
        }
        recalculate();
        return false;
    }

    public void setContext(StatePoint statePoint) {
        this.context = statePoint;
        for (int i = 0; i < this.nodes.size(); i++) {
            if (((StateNode) this.nodes.get(i)).getView() != null) {
                ((StateNode) this.nodes.get(i)).getView().invalidate();
            }
        }
        for (int i2 = 0; i2 < this.wires.size(); i2++) {
            if (((Connection) this.wires.get(i2)).getView() != null) {
                ((Connection) this.wires.get(i2)).getView().invalidate();
            }
        }
        recalculate();
    }

    public void setUds(SteamState steamState) {
        // Records whether the load was normalised to 1 before the state changes.
        // computeMaxLoad(true) returns -1 once an outcome exists, which counts as not normalised.
        boolean z = Math.abs(computeMaxLoad(true) - 1.0d) < 1.0E-5d;
        Iterator it = this.nodes.iterator();
        // Nodes and wires convert using both the old and new state, so this.uds must only be
        // overwritten after them.
        while (it.hasNext()) {
            ((StateNode) it.next()).applyTo(this.uds, steamState);
        }
        Iterator it2 = this.wires.iterator();
        while (it2.hasNext()) {
            ((Connection) it2.next()).shift(this.uds, steamState);
        }
        this.uds.copyFrom(steamState);
        // If the load was normalised and the change broke that, it is rescaled to 1. adjustLength
        // recalculates itself.
        if (!z || Math.abs(computeMaxLoad(true) - 1.0d) < 1.0E-5d) {
            recalculate();
        } else {
            adjustLength(1.0d, null);
        }
    }

    public void read(SerialReader serialReader, SteamState steamState, StatePoint statePoint) throws IOException {
        int readInt;
        int readInt3 = serialReader.readInt();
        this.nodes.clear();
        this.wires.clear();
        this.context = statePoint;
        this.uds.copyFrom(steamState);
        // 2350 tags this record. Any other value skips the body and hands -1 to check as the
        // closing value.
        if (readInt3 == 2350) {
            this.stats.readState(serialReader);
            this.frozen = serialReader.readBool();
            int readInt4 = serialReader.readInt();
            for (int i = 0; i < readInt4; i++) {
                new StateNode(serialReader, this);
            }
            int readInt2 = serialReader.readInt();
            int i2 = 0;
            // each pass reads a start index; the value read after the last connection is the closing marker
            while (true) {
                readInt = serialReader.readInt();
                if (i2 >= readInt2) {
                    break;
                }
                // Each connection record is start index, end index, then its own data, matching
                // write. The indices refer to positions in nodes, so nodes are read first.
                new Connection(serialReader, (StateNode) this.nodes.get(readInt), (StateNode) this.nodes.get(serialReader.readInt()));
                i2++;
            }
        } else {
            readInt = -1;
        }
        serialReader.check(this, readInt3, readInt, 2350);
    }

    public void write(SerialWriter serialWriter) throws IOException {
        int version = serialWriter.getVersion();
        // Versions 101 to 105 share one layout; any other version throws before anything is
        // written.
        switch (version) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                serialWriter.writeInt(2350);
                this.stats.writeState(serialWriter);
                serialWriter.writeBool(this.frozen);
                serialWriter.writeInt(this.nodes.size());
                for (int i = 0; i < this.nodes.size(); i++) {
                    ((StateNode) this.nodes.get(i)).save(serialWriter);
                }
                serialWriter.writeInt(this.wires.size());
                for (int i2 = 0; i2 < this.wires.size(); i2++) {
                    Connection connection = (Connection) this.wires.get(i2);
                    serialWriter.writeInt(this.nodes.indexOf(connection.getStart()));
                    serialWriter.writeInt(this.nodes.indexOf(connection.getEnd()));
                    connection.write(serialWriter);
                }
                break;
            default:
                throw new IOException(LanguageStrings.versionLabel + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
        }
        // The trailing tag is the closing marker that read passes to check.
        serialWriter.writeInt(2350);
    }

    public boolean splitComponents() {
        // busy blocks re-entry while the listener is handed the split-off parts. Returns true only
        // when nodes not reachable from the start node exist; those nodes and their links go to
        // the listener.
        if (this.busy) {
            return false;
        }
        boolean z = true;
        this.busy = true;
        if (this.nodes.size() > 1) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            collectConnected(NodeFinder.pickStartNode(this.nodes, this.wires), arrayList, arrayList2);
            if (arrayList.size() != this.nodes.size()) {
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                Iterator it = this.nodes.iterator();
                while (it.hasNext()) {
                    StateNode stateNode = (StateNode) it.next();
                    if (!arrayList.contains(stateNode)) {
                        arrayList3.add(stateNode);
                    }
                }
                Iterator it2 = this.wires.iterator();
                while (it2.hasNext()) {
                    Connection connection = (Connection) it2.next();
                    if (!arrayList2.contains(connection)) {
                        arrayList4.add(connection);
                    }
                }
                if (this.listener != null) {
                    this.listener.withPoints(arrayList3, arrayList4);
                }
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        this.busy = false;
        return z;
    }

    @Override // model.Component
    public String label(boolean z) {
        if (!z) {
            return label();
        }
        return ThermoLabels.cyclePrefix + " " + label();
    }

    @Override // model.Component
    public Schematic getDescriptor() {
        return this;
    }

    @Override // model.Component
    public double getValue(int i) {
        return this.stats.valueOf(i);
    }

    @Override // model.Component
    public StatePoint getSettings() {
        return this.context;
    }

    public boolean addNode(StateNode stateNode) {
        if (this.nodes.contains(stateNode)) {
            return false;
        }
        if (stateNode.getDescriptor() != null) {
            stateNode.getDescriptor().removeNode(stateNode, false, false);
        }
        stateNode.setGraf(this);
        this.nodes.add(stateNode);
        return true;
    }

    public void addAll(ArrayList arrayList, ArrayList arrayList2) {
        if (arrayList != null) {
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                addNode((StateNode) arrayList.get(size));
            }
        }
        if (arrayList2 != null) {
            for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                addWire((Connection) arrayList2.get(size2));
            }
        }
    }

    public StateNode split(String str, String str2, StateNode stateNode, int i, boolean z) {
        StateNode stateNode2 = stateNode;
        Connection connection = null;
        // Type 10 splits twice, inserting two nodes. The first split uses the stage type of the
        // first link, the second the stage type of the last link. It needs at least two links,
        // otherwise it returns null.
        if (i == 10) {
            ArrayList links = stateNode.getLinks();
            if (links.size() < 2) {
                return null;
            }
            Connection connection2 = (Connection) links.get(0);
            Connection connection3 = (Connection) links.get(links.size() - 1);
            return split(str2, null, split(str, null, stateNode, connection2.getParams().getStageType(), false), connection3.getParams().getStageType(), false);
        }
        PainterListener listener = stateNode.getDescriptor().getListener();
        ArrayList links2 = stateNode.getLinks();
        int size = links2.size();
        // The new node starts with a copy of the original node's state.
        SimState simState = new SimState(stateNode.getProps2());
        StateNode stateNode3 = new StateNode(str, simState, this);
        if (listener != null) {
            listener.getEdgeView(stateNode3);
        }
        if (size != 0) {
            connection = (Connection) links2.get(0);
        }
        StateNode stateNode4;
        // Decides which of the original and new node becomes the start of the new stage. The first
        // existing link is rewired to the new node unless z is set.
        if (size != 0) {
            if (size == 1) {
                if (connection.getStart() != stateNode) {
                    stateNode4 = stateNode3;
                } else {
                    stateNode4 = stateNode2;
                    stateNode2 = stateNode3;
                }
            } else if (z) {
                stateNode4 = stateNode3;
            } else if (connection.getStart() == stateNode) {
                connection.setStart(stateNode3, false);
                stateNode4 = stateNode3;
            } else {
                connection.setEnd(stateNode3, false);
                stateNode4 = stateNode2;
                stateNode2 = stateNode3;
            }
        } else {
            stateNode4 = stateNode3;
        }
        // The new stage inherits the first link's scale factor, or 1 when the node had no links.
        double d = 1.0d;
        if (connection != null) {
            d = connection.getParams().getScaleFactor();
        }
        CycleStage cycleStage = new CycleStage(i, 1.0d, d, stateNode2, stateNode4);
        Connection connection4 = new Connection(cycleStage, stateNode2, stateNode4);
        if (listener != null) {
            listener.findPainter(connection4);
        }
        if (connection != null) {
            connection.refresh(true, false);
        }
        connection4.refresh(true, false);
        recalculate();
        return stateNode3;
    }

    @Override // model.Component
    public SteamState getUds() {
        return this.uds;
    }

    public boolean addWire(Connection connection) {
        if (this.wires.contains(connection)) {
            return false;
        }
        if (connection.getDescriptor() != null) {
            connection.getDescriptor().removeWire(connection, false, false);
        }
        connection.setNetwork(this);
        if (this.wires.contains(connection)) {
            return false;
        }
        ArrayList arrayList = this.wires;
        arrayList.add(connection);
        return true;
    }

    public void recalculate() {
        int size = this.wires.size();
        double rotationStep = getUds().getSpeed();
        this.stats.reset(false);
        if (size > 0) {
            double computeMaxLoad = computeMaxLoad(true);
            this.stats.changeBase(computeMaxLoad);
        }
        // d and d2 track the lowest and highest stage pressures. d3 sums power, skipping NaN. d4
        // sums positive heat and d5 sums negative heat.
        double d = 1.0E100d;
        double d2 = -1.0d;
        double d3 = 0.0d;
        double d4 = 0.0d;
        double d5 = 0.0d;
        for (int i = 0; i < size; i++) {
            CycleStage params = ((Connection) this.wires.get(i)).getParams();
            this.stats.accumulate(params);
            double d6 = params.inletState.pressure;
            if (d > d6) {
                d = d6;
            }
            double d7 = params.outletState.pressure;
            if (d > d7) {
                d = d7;
            }
            if (d2 < d6) {
                d2 = d6;
            }
            if (d2 < d7) {
                d2 = d7;
            }
            if (!Double.isNaN(params.powerP)) {
                d3 += params.powerP;
            }
            if (params.heatQ > 0.0d) {
                d4 += params.heatQ;
            } else {
                d5 += params.heatQ;
            }
        }
        CycleStage cycleStage = this.stats;
        cycleStage.deltaPower = Double.NaN;
        cycleStage.deltaFlow = Double.NaN;
        // The sign that counts as active is reversed for non-standard state.
        cycleStage.active = getUds().isNonStandard() ? d3 >= 0.0d : d3 <= 0.0d;
        // Ratios are only defined for a series loop. A zero divisor gives an infinite or NaN
        // double here, never an exception.
        if (isSeries()) {
            CycleStage cycleStage2 = this.stats;
            double d8 = cycleStage2.powerP;
            cycleStage2.lossCoefficient = (d8 / d4) * rotationStep;
            cycleStage2.pressureLimit = Double.NaN;
            cycleStage2.heatLoss = (d5 / d8) * rotationStep;
            cycleStage2.enthalpyShift = ((-d4) / cycleStage2.workS) * rotationStep;
        } else {
            CycleStage cycleStage3 = this.stats;
            cycleStage3.lossCoefficient = Double.NaN;
            cycleStage3.pressureLimit = Double.NaN;
            cycleStage3.enthalpyShift = Double.NaN;
            cycleStage3.heatLoss = Double.NaN;
        }
        if (this.listener != null) {
            this.listener.release();
        }
    }

    public PainterListener getListener() {
        return this.listener;
    }

    public ArrayList getNodes() {
        return this.nodes;
    }

    public ArrayList getNodesSorted() {
        int[] order = ArrayUtil.toLongs(ArrayUtil.labelRanks(this.nodes));
        ArrayList arrayList = new ArrayList(this.nodes.size());
        for (int i2 = 0; i2 < this.nodes.size(); i2++) {
            arrayList.add((StateNode) this.nodes.get(order[i2]));
        }
        return arrayList;
    }

    public AxisGridLayer.AxisHost getStyle() {
        if (this.listener == null) {
            return null;
        }
        return this.listener.getGraph();
    }

    /**
     * Starts from the largest wire scale factor. For a node with several links, the absolute
     * factors of the wires are summed while each one's start relation to the node matches that of
     * its first link. The sum only counts if no mismatch stopped the scan.
     */
    public double computeMaxLoad(boolean z) {
        double d = 0.0d;
        for (int size = this.wires.size() - 1; size >= 0; size--) {
            d = Math.max(d, ((Connection) this.wires.get(size)).getParams().getScaleFactor());
        }
        for (int size2 = this.nodes.size() - 1; size2 >= 0; size2--) {
            StateNode stateNode = (StateNode) this.nodes.get(size2);
            if (stateNode.getLinks().size() > 1) {
                boolean z2 = ((Connection) stateNode.getLinks().get(0)).getStart() == stateNode;
                double d2 = 0.0d;
                boolean z3 = true;
                for (int size3 = stateNode.getLinks().size() - 1; size3 >= 0 && z3; size3--) {
                    Connection connection = (Connection) stateNode.getLinks().get(size3);
                    z3 = z3 && z2 == (connection.getStart() == stateNode);
                    d2 += Math.abs(connection.getParams().getScaleFactor());
                }
                if (z3) {
                    d = Math.max(d, d2);
                }
            }
        }
        if (!z) {
            return d;
        }
        // -1 once any node resolves to an outcome
        boolean z4 = false;
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            StateNode stateNode2 = (StateNode) it.next();
            if (z4 || Resolver.evaluateOutcome(stateNode2, false) != null) {
                z4 = true;
            }
        }
        return z4 ? -1.0d : d;
    }

    public String label() {
        // Uses the smallest numeric node name. If none parses, the collator-smallest name is used
        // instead; with no nodes, the result ends in "null".
        int i = Integer.MAX_VALUE;
        for (int i2 = 0; i2 < this.nodes.size(); i2++) {
            try {
                int parseInt = Integer.parseInt(((StateNode) this.nodes.get(i2)).getName2());
                if (parseInt < i) {
                    i = parseInt;
                }
            } catch (Exception e) {
            }
        }
        String valueOf = String.valueOf(i);
        if (i >= Integer.MAX_VALUE) {
            Collator collator = Collator.getInstance();
            valueOf = null;
            for (int i3 = 0; i3 < this.nodes.size(); i3++) {
                String name2 = ((StateNode) this.nodes.get(i3)).getName2();
                if (valueOf == null || collator.compare(name2, valueOf) < 0) {
                    valueOf = name2;
                }
            }
        }
        return "\u04e8" + valueOf;
    }

    public CycleStage getStats() {
        return this.stats;
    }

    public ArrayList getWires() {
        return this.wires;
    }

    public void tryRemove(Connection connection, boolean z, IndexedCallback indexedCallback) {
        // Reverses the connection, with z also its adjacent ones (the whole cycle on a chain).
        // With no connection, or with chain mode on a chain, every wire is probed with
        // tryCommit(true). Any true result blocks the reversal and reports it with nothing changed.
        // Otherwise all wires commit and the nodes are renumbered.
        if (connection == null || (z && isChain())) {
            boolean z2 = false;
            for (int size = this.wires.size() - 1; !z2 && size >= 0; size--) {
                z2 = ((Connection) this.wires.get(size)).tryCommit(true);
            }
            if (!z2) {
                for (int size2 = this.wires.size() - 1; size2 >= 0; size2--) {
                    ((Connection) this.wires.get(size2)).tryCommit(false);
                }
                renumberAuto();
                if (this.listener != null) {
                    this.listener.refresh();
                }
            } else {
                indexedCallback.dispatch(0, ThermoLabels.removeBlocked, null);
                return;
            }
        } else {
            boolean tryCommit = connection.tryCommit(true);
            boolean z3 = false;
            // In chain mode, a blocked neighbour along either two-link run also blocks the
            // reversal.
            if (z && !tryCommit) {
                if (checkChain(connection, connection.getStart(), true, connection) || checkChain(connection, connection.getEnd(), true, connection)) {
                    z3 = true;
                }
                tryCommit = z3;
            }
            if (tryCommit) {
                indexedCallback.dispatch(0, ThermoLabels.removeBlocked, null);
                return;
            }
            connection.tryCommit(false);
            if (z && !checkChain(connection, connection.getStart(), false, connection)) {
                checkChain(connection, connection.getEnd(), false, connection);
            }
        }
        recalculate();
    }

    /**
     * True when every node has exactly two links, one of them outgoing. An empty schematic counts
     * as a chain.
     */
    public boolean isChain() {
        for (int size = this.nodes.size() - 1; size >= 0; size--) {
            StateNode stateNode = (StateNode) this.nodes.get(size);
            ArrayList links = stateNode.getLinks();
            if (links.size() != 2) {
                return false;
            }
            int i = 0;
            if (((Connection) links.get(0)).getStart() == stateNode) {
                i = 1;
            }
            if (((Connection) links.get(1)).getStart() == stateNode) {
                i++;
            }
            if (i != 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isUpdating() {
        return this.busy;
    }

    /**
     * Series means equal node and wire counts, with every node having two links that are not both
     * of stage type 1.
     */
    public boolean isSeries() {
        boolean z = this.nodes.size() == this.wires.size();
        for (int size = this.nodes.size() - 1; z && size >= 0; size--) {
            ArrayList links = ((StateNode) this.nodes.get(size)).getLinks();
            z = links.size() == 2 && (((Connection) links.get(0)).getParams().getStageType() != 1 || ((Connection) links.get(1)).getParams().getStageType() != 1);
        }
        return z;
    }

    /**
     * null when any node is an open end or the total power is NaN.
     */
    public Boolean getOnState() {
        for (int size = this.nodes.size() - 1; size >= 0; size--) {
            if (((StateNode) this.nodes.get(size)).getLinks().size() < 2) {
                return null;
            }
        }
        if (Double.isNaN(this.stats.powerP)) {
            return null;
        }
        return this.stats.active ? Boolean.TRUE : Boolean.FALSE;
    }

    public boolean removeNode(StateNode stateNode, boolean z, boolean z2) {
        if (!this.nodes.remove(stateNode)) {
            return false;
        }
        // With z2 false, the node is only dropped from the list and is not detached.
        if (!z2) {
            return true;
        }
        stateNode.detach(this, z);
        // Removing the last node takes the whole schematic down.
        if (this.nodes.isEmpty()) {
            detach();
        } else if (z) {
            splitComponents();
            recalculate();
        }
        return true;
    }

    public boolean detach() {
        if (this.busy) {
            return false;
        }
        if (this.listener != null) {
            // The listener field is cleared before setStyle is told, so later calls here no longer
            // reach it.
            PainterListener painterListener = this.listener;
            this.listener = null;
            painterListener.setStyle(this);
        }
        // Each removeNode call drops index 0, so the loop ends once the list is empty.
        while (!this.nodes.isEmpty()) {
            removeNode((StateNode) this.nodes.get(0), false, true);
        }
        return true;
    }

    public boolean removeWire(Connection connection, boolean z, boolean z2) {
        if (!this.wires.remove(connection)) {
            return false;
        }
        if (!z2) {
            return true;
        }
        connection.detach(this, z);
        if (z) {
            splitComponents();
            recalculate();
        }
        return true;
    }

    public Schematic(SteamState steamState, StatePoint statePoint) {
        this.uds = new SteamState();
        this.frozen = false;
        this.busy = false;
        this.nodes = new ArrayList(4);
        this.wires = new ArrayList(4);
        this.stats = new CycleStage();
        this.uds.copyFrom(steamState);
        this.frozen = false;
        this.listener = null;
        // setContext calls recalculate, so the lists and stats must exist first.
        setContext(statePoint);
    }

    public Schematic(boolean z, CycleStage cycleStage, SteamState steamState, StatePoint statePoint, PainterListener painterListener) {
        this.uds = new SteamState();
        this.frozen = false;
        this.busy = false;
        this.nodes = new ArrayList(4);
        this.wires = new ArrayList(4);
        this.stats = cycleStage == null ? new CycleStage() : cycleStage;
        this.uds.copyFrom(steamState);
        setContext(statePoint);
        // The listener is assigned after setContext, so the recalculation there does not notify
        // it.
        this.frozen = z;
        this.listener = painterListener;
    }
}
