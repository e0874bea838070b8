/*
 * Holds a cycle diagram of state nodes joined by stage connections, together with a unit state, a
 * context point and totals accumulated over all stages. Editing operations change the members and
 * then call recalculate. These include moving, rescaling, changing units or context, splitting a
 * node, reversing connections and removing members. recalculate rebuilds the totals from every
 * connection and then notifies the attached painter listener. Numbering first blanks every node
 * name and then hands out integers depth first along outgoing links. read and write use a tagged
 * layout in which connections refer to nodes by their position in the node list.
 */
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
    /**
     * Live node list: getNodes hands out this same list, and write stores connection ends as
     * positions in it.
     */
    private ArrayList nodes;
    private ArrayList wires;
    private SteamState uds;
    private StatePoint context;
    /**
     * Set while splitComponents runs; a nested call then returns false at once, and detach refuses
     * to run.
     */
    private boolean busy;
    /**
     * When set, applyNumbering does nothing and assignNumbers returns -1; write saves the flag and
     * read restores it.
     */
    private boolean frozen;
    // totals accumulated over all stages
    private CycleStage stats;

    /**
     * Numbers nodes depth first along outgoing links. A node still carrying the single-space
     * marker that applyNumbering sets gets the current number. A node with any other name counts
     * as numbered and returns the number unchanged, which also ends the walk at loops. The result
     * is the next free number: a node with one outgoing link to an unnamed leaf, given 1, names
     * itself 1, names the leaf 2 and returns 3.
     */
    private int assignNumbers(StateNode stateNode, int number) {
        if (frozen || stateNode == null) {
            return -1;
        }
        if (!stateNode.getName2().equals(" ")) {
            return number;
        }
        stateNode.setName(String.valueOf(number), true);
        int next = number + 1;
        ArrayList links = stateNode.getLinks();
        ArrayList outgoing = new ArrayList(links.size());
        Connection connection = null;
        for (int i = 0; i < links.size(); i++) {
            connection = (Connection) links.get(i);
            if (connection.getStart() == stateNode) {
                outgoing.add(connection);
            }
        }
        // Each pass follows the connection the scan below ends on, which is the last one left in
        // outgoing, and then drops it. Outgoing links are therefore walked from last to first, and
        // the count carries from one branch into the next.
        while (outgoing.size() > 0) {
            double maxDiff = -1.0E20d;
            for (int i = 0; i < outgoing.size(); i++) {
                connection = (Connection) outgoing.get(i);
                double diff = Math.abs(connection.getStart().getProps2().temperature - connection.getEnd().getProps2().temperature);
                if (diff >= maxDiff) {
                    maxDiff = diff;
                }
            }
            next = assignNumbers(connection.getEnd(), next);
            outgoing.remove(connection);
        }
        return next;
    }

    /**
     * Flood fill that ignores direction. visited collects every node reachable from stateNode and
     * walked every connection reached. A node already in visited returns at once and each
     * connection is walked only once, so loops end; both lists are searched linearly.
     */
    private void collectConnected(StateNode stateNode, ArrayList visited, ArrayList walked) {
        for (int i = visited.size() - 1; i >= 0; i--) {
            if (stateNode == visited.get(i)) {
                return;
            }
        }
        visited.add(stateNode);
        for (int i = stateNode.getLinks().size() - 1; i >= 0; i--) {
            Connection connection = (Connection) stateNode.getLinks().get(i);
            boolean seen = false;
            for (int j = walked.size() - 1; j >= 0; j--) {
                if (connection == walked.get(j)) {
                    seen = true;
                }
            }
            // Both ends are followed because the current node may be either the start or the end
            // of the link.
            if (!seen) {
                walked.add(connection);
                collectConnected(connection.getStart(), visited, walked);
                collectConnected(connection.getEnd(), visited, walked);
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
    private boolean checkChain(Connection connection, StateNode stateNode, boolean probe, Connection first) {
        ArrayList links = stateNode.getLinks();
        int size = links.size();
        boolean stopped = false;
        if (size == 2) {
            // Of the node's two links, take the one the walk did not arrive by.
            Connection next = (Connection) links.get(0);
            if (next == connection) {
                next = (Connection) links.get(1);
            }
            if (next == first) {
                return !probe;
            }
            stopped = next.tryCommit(probe);
            if (!stopped) {
                // Step to the far end of that link and continue from there.
                StateNode other = next.getStart();
                if (other == stateNode) {
                    other = next.getEnd();
                }
                stopped = checkChain(next, other, probe, first);
            }
        }
        return stopped;
    }

    /**
     * Numbers from the node NodeFinder chooses. It starts at that node's current name when the
     * name parses as an integer, and at 1 otherwise.
     */
    public void renumberAuto() {
        StateNode start = NodeFinder.pickStartNode(this.nodes, this.wires);
        int first = 1;
        try {
            first = Integer.parseInt(start.getName2());
        } catch (Exception e) {
        }
        applyNumbering(start, first);
    }

    /**
     * Like renumberAuto, but from a node the caller chooses; a null node leaves every name as it
     * is.
     */
    public void renumberFrom(StateNode stateNode) {
        if (stateNode == null) {
            return;
        }
        int first = 1;
        try {
            first = Integer.parseInt(stateNode.getName2());
        } catch (Exception e) {
        }
        applyNumbering(stateNode, first);
    }

    /**
     * Blanks every name to the marker assignNumbers looks for, then numbers the part reachable
     * along outgoing links from stateNode. It then sweeps the whole list so nodes that walk missed
     * still get numbers, in list order and continuing the count. Without the blanking, old names
     * would make assignNumbers skip nodes.
     */
    public void applyNumbering(StateNode stateNode, int first) {
        if (this.frozen) {
            return;
        }
        int size = this.nodes.size();
        for (int i = 0; i < size; i++) {
            ((StateNode) this.nodes.get(i)).setName(" ", false);
        }
        int next = assignNumbers(stateNode, first);
        for (int i = 0; i < size; i++) {
            next = assignNumbers((StateNode) this.nodes.get(i), next);
        }
        if (this.listener != null) {
            this.listener.repaint();
        }
    }

    public void setListener(PainterListener painterListener) {
        this.listener = painterListener;
    }

    /**
     * Nodes update against this schematic first, then connections reset, and only then are the
     * totals rebuilt.
     */
    public void refreshAll() {
        for (int i = 0; i < this.nodes.size(); i++) {
            ((StateNode) this.nodes.get(i)).updateAmbient(this);
        }
        for (int i = 0; i < this.wires.size(); i++) {
            ((Connection) this.wires.get(i)).reset(this);
        }
        recalculate();
    }

    /**
     * Nodes and connection geometry are shifted by the same offsets before the totals are rebuilt.
     */
    public void moveBy(double dx, double dy, double dz) {
        for (int i = 0; i < this.nodes.size(); i++) {
            ((StateNode) this.nodes.get(i)).move(this, dx, dy, dz);
        }
        for (int i = 0; i < this.wires.size(); i++) {
            ((Connection) this.wires.get(i)).setGeometry(this, dx, dy, dz);
        }
        recalculate();
    }

    /**
     * Returns true and changes nothing for a NaN or non-positive length, and returns false once it
     * has rescaled. When a connection is given, only that connection's chain is scaled through
     * ConnectedElements.
     */
    public boolean adjustLength(double length, Connection connection) {
        if (Double.isNaN(length) || length <= 0.0d) {
            return true;
        }
        if (connection == null) {
            // Scales every wire so that the largest load maps to length. For example, length = 2
            // with a max load of 4 gives each wire a length of its scale factor times 0.5.
            double factor = length / computeMaxLoad(false);
            for (int i = this.wires.size() - 1; i >= 0; i--) {
                Connection wire = (Connection) this.wires.get(i);
                wire.setLength(wire.getParams().getScaleFactor() * factor);
            }
        } else {
            ConnectedElements.scaleChain(length, connection);
        }
        recalculate();
        return false;
    }

    /**
     * Stores the new context, invalidates the view of every node and connection that has one, and
     * rebuilds the totals.
     */
    public void setContext(StatePoint statePoint) {
        this.context = statePoint;
        for (int i = 0; i < this.nodes.size(); i++) {
            if (((StateNode) this.nodes.get(i)).getView() != null) {
                ((StateNode) this.nodes.get(i)).getView().invalidate();
            }
        }
        for (int i = 0; i < this.wires.size(); i++) {
            if (((Connection) this.wires.get(i)).getView() != null) {
                ((Connection) this.wires.get(i)).getView().invalidate();
            }
        }
        recalculate();
    }

    /**
     * Each node and connection is converted from the current units to steamState before steamState
     * is copied in, because the conversion needs the old units too. If the largest load was 1
     * before the change but not after, the diagram is rescaled to length 1, which also rebuilds
     * the totals. Otherwise only the totals are rebuilt. A computeMaxLoad result of -1 counts as
     * not normalised.
     */
    public void setUds(SteamState steamState) {
        boolean wasNormalised = Math.abs(computeMaxLoad(true) - 1.0d) < 1.0E-5d;
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            ((StateNode) it.next()).applyTo(this.uds, steamState);
        }
        Iterator it2 = this.wires.iterator();
        while (it2.hasNext()) {
            ((Connection) it2.next()).shift(this.uds, steamState);
        }
        this.uds.copyFrom(steamState);
        if (!wasNormalised || Math.abs(computeMaxLoad(true) - 1.0d) < 1.0E-5d) {
            recalculate();
        } else {
            adjustLength(1.0d, null);
        }
    }

    /**
     * Clears both lists and takes the given context and units before the tag is checked, so any
     * other tag leaves both lists empty. With tag 2350 it reads the totals, the frozen flag and
     * the nodes. Each connection is then read as start index, end index and connection data, the
     * indices being node-list positions as write stored them. Any other tag reads nothing more and
     * hands -1 to check as the closing value.
     */
    public void read(SerialReader serialReader, SteamState steamState, StatePoint statePoint) throws IOException {
        int lastRead;
        int tag = serialReader.readInt();
        this.nodes.clear();
        this.wires.clear();
        this.context = statePoint;
        this.uds.copyFrom(steamState);
        if (tag == 2350) {
            this.stats.readState(serialReader);
            this.frozen = serialReader.readBool();
            int nodeCount = serialReader.readInt();
            for (int i = 0; i < nodeCount; i++) {
                new StateNode(serialReader, this);
            }
            int wireCount = serialReader.readInt();
            int i = 0;
            // each pass reads a start index; the value read after the last connection is the closing marker
            while (true) {
                lastRead = serialReader.readInt();
                if (i >= wireCount) {
                    break;
                }
                // The end index is read while the arguments are evaluated, so it comes before the
                // connection's own data, in the same order write uses.
                new Connection(serialReader, (StateNode) this.nodes.get(lastRead), (StateNode) this.nodes.get(serialReader.readInt()));
                i++;
            }
        } else {
            lastRead = -1;
        }
        serialReader.check(this, tag, lastRead, 2350);
    }

    /**
     * Writes tag 2350, the totals, the frozen flag, the node count and the nodes, and then the
     * connection count. Each connection follows as its start and end positions in the node list
     * plus its data, and a second 2350 closes the block. Writer versions 101 to 105 share this
     * layout; any other version throws before anything is written.
     */
    public void write(SerialWriter serialWriter) throws IOException {
        int version = serialWriter.getVersion();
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
                for (int i = 0; i < this.wires.size(); i++) {
                    Connection connection = (Connection) this.wires.get(i);
                    serialWriter.writeInt(this.nodes.indexOf(connection.getStart()));
                    serialWriter.writeInt(this.nodes.indexOf(connection.getEnd()));
                    connection.write(serialWriter);
                }
                break;
            default:
                throw new IOException(LanguageStrings.versionLabel + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
        }
        serialWriter.writeInt(2350);
    }

    /**
     * Returns true when some nodes cannot be reached from the NodeFinder start node through
     * connections in either direction. Those nodes, and the connections the walk missed, go to the
     * listener if there is one. With one node or none, or when every node is reached, it returns
     * false.
     */
    public boolean splitComponents() {
        if (this.busy) {
            return false;
        }
        boolean separated = true;
        this.busy = true;
        if (this.nodes.size() > 1) {
            ArrayList visited = new ArrayList();
            ArrayList walked = new ArrayList();
            collectConnected(NodeFinder.pickStartNode(this.nodes, this.wires), visited, walked);
            if (visited.size() != this.nodes.size()) {
                ArrayList otherNodes = new ArrayList();
                ArrayList otherWires = new ArrayList();
                Iterator it = this.nodes.iterator();
                while (it.hasNext()) {
                    StateNode stateNode = (StateNode) it.next();
                    if (!visited.contains(stateNode)) {
                        otherNodes.add(stateNode);
                    }
                }
                Iterator it2 = this.wires.iterator();
                while (it2.hasNext()) {
                    Connection connection = (Connection) it2.next();
                    if (!walked.contains(connection)) {
                        otherWires.add(connection);
                    }
                }
                if (this.listener != null) {
                    this.listener.withPoints(otherNodes, otherWires);
                }
            } else {
                separated = false;
            }
        } else {
            separated = false;
        }
        this.busy = false;
        return separated;
    }

    /**
     * The cycle prefix is added only in verbose form.
     */
    @Override // model.Component
    public String label(boolean verbose) {
        if (!verbose) {
            return label();
        }
        return ThermoLabels.cyclePrefix + " " + label();
    }

    @Override // model.Component
    public Schematic getDescriptor() {
        return this;
    }

    /**
     * Values are looked up by code in the accumulated totals.
     */
    @Override // model.Component
    public double getValue(int code) {
        return this.stats.valueOf(code);
    }

    @Override // model.Component
    public StatePoint getSettings() {
        return this.context;
    }

    /**
     * Rejects a node that is already listed. A node owned elsewhere is first taken off its owner's
     * list without being detached, and then this schematic becomes its owner.
     */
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

    /**
     * Nodes are added before connections, each list from its last element to its first; either
     * list may be null.
     */
    public void addAll(ArrayList newNodes, ArrayList newWires) {
        if (newNodes != null) {
            for (int i = newNodes.size() - 1; i >= 0; i--) {
                addNode((StateNode) newNodes.get(i));
            }
        }
        if (newWires != null) {
            for (int i = newWires.size() - 1; i >= 0; i--) {
                addWire((Connection) newWires.get(i));
            }
        }
    }

    /**
     * Inserts a new node next to stateNode and joins the two with a new stage of stageType,
     * returning the new node. The new node's state is built from stateNode's state. The stage
     * scale comes from the first existing link, or is 1 when there is none. stateNode must have an
     * owner, whose listener creates the views. Stage type 10 instead needs at least two links and
     * splits twice; with fewer links it returns null.
     */
    public StateNode split(String name, String secondName, StateNode stateNode, int stageType, boolean keepLinks) {
        StateNode start = stateNode;
        Connection connection = null;
        if (stageType == 10) {
            ArrayList links = stateNode.getLinks();
            if (links.size() < 2) {
                return null;
            }
            Connection firstLink = (Connection) links.get(0);
            Connection lastLink = (Connection) links.get(links.size() - 1);
            // The inner split uses name and the first link's stage type. The outer split acts on
            // the node the inner one returned, using secondName and the last link's stage type,
            // and its new node is the result.
            return split(secondName, null, split(name, null, stateNode, firstLink.getParams().getStageType(), false), lastLink.getParams().getStageType(), false);
        }
        PainterListener listener = stateNode.getDescriptor().getListener();
        ArrayList links = stateNode.getLinks();
        int size = links.size();
        SimState simState = new SimState(stateNode.getProps2());
        StateNode newNode = new StateNode(name, simState, this);
        if (listener != null) {
            listener.getEdgeView(newNode);
        }
        if (size != 0) {
            connection = (Connection) links.get(0);
        }
        StateNode end;
        // Decides which of the original and new node becomes the start of the new stage. The first
        // existing link is rewired to the new node unless keepLinks is set.
        if (size != 0) {
            // With exactly one link nothing is rewired. The new stage leaves stateNode when that
            // link ends there, and enters stateNode when the link starts there.
            if (size == 1) {
                if (connection.getStart() != stateNode) {
                    end = newNode;
                } else {
                    end = start;
                    start = newNode;
                }
            } else if (keepLinks) {
                end = newNode;
            } else if (connection.getStart() == stateNode) {
                connection.setStart(newNode, false);
                end = newNode;
            } else {
                connection.setEnd(newNode, false);
                end = start;
                start = newNode;
            }
        } else {
            end = newNode;
        }
        double scale = 1.0d;
        if (connection != null) {
            scale = connection.getParams().getScaleFactor();
        }
        CycleStage cycleStage = new CycleStage(stageType, 1.0d, scale, start, end);
        Connection newLink = new Connection(cycleStage, start, end);
        if (listener != null) {
            listener.findPainter(newLink);
        }
        // Both the rewired link and the new one are refreshed before the totals are rebuilt.
        if (connection != null) {
            connection.refresh(true, false);
        }
        newLink.refresh(true, false);
        recalculate();
        return newNode;
    }

    @Override // model.Component
    public SteamState getUds() {
        return this.uds;
    }

    /**
     * Like addNode, it rejects duplicates and first takes the connection off its previous owner's
     * list without detaching it. The list is checked again after setNetwork, so it never holds the
     * connection twice.
     */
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
        ArrayList wireList = this.wires;
        wireList.add(connection);
        return true;
    }

    /**
     * Rebuilds the totals from every connection's stage. The base comes from computeMaxLoad(true),
     * so it is -1 when a node resolves to an outcome; changeBase is not called when there are no
     * connections.
     */
    public void recalculate() {
        int size = this.wires.size();
        double rotationStep = getUds().getSpeed();
        this.stats.reset(false);
        if (size > 0) {
            double maxLoad = computeMaxLoad(true);
            this.stats.changeBase(maxLoad);
        }
        // minPressure and maxPressure track the lowest and highest stage pressures. powerSum sums
        // power, skipping NaN. heatIn sums positive heat and heatOut sums negative heat.
        double minPressure = 1.0E100d;
        double maxPressure = -1.0d;
        double powerSum = 0.0d;
        double heatIn = 0.0d;
        double heatOut = 0.0d;
        for (int i = 0; i < size; i++) {
            CycleStage params = ((Connection) this.wires.get(i)).getParams();
            this.stats.accumulate(params);
            double inletPressure = params.inletState.pressure;
            if (minPressure > inletPressure) {
                minPressure = inletPressure;
            }
            double outletPressure = params.outletState.pressure;
            if (minPressure > outletPressure) {
                minPressure = outletPressure;
            }
            if (maxPressure < inletPressure) {
                maxPressure = inletPressure;
            }
            if (maxPressure < outletPressure) {
                maxPressure = outletPressure;
            }
            if (!Double.isNaN(params.powerP)) {
                powerSum += params.powerP;
            }
            // A heat value of zero or NaN falls into heatOut, and a NaN makes heatOut NaN.
            if (params.heatQ > 0.0d) {
                heatIn += params.heatQ;
            } else {
                heatOut += params.heatQ;
            }
        }
        CycleStage cycleStage = this.stats;
        cycleStage.deltaPower = Double.NaN;
        cycleStage.deltaFlow = Double.NaN;
        // With non-standard units the cycle counts as active when the summed power is at least 0;
        // otherwise, when it is at most 0.
        cycleStage.active = getUds().isNonStandard() ? powerSum >= 0.0d : powerSum <= 0.0d;
        // The ratios below use the accumulated power and work in stats, not powerSum, each
        // multiplied by getUds().getSpeed(). With a speed of 1, stats power -30, heatIn 100 and
        // heatOut -70, lossCoefficient is -0.3 and heatLoss is about 2.33.
        if (isSeries()) {
            CycleStage cycleStage2 = this.stats;
            double cyclePower = cycleStage2.powerP;
            cycleStage2.lossCoefficient = (cyclePower / heatIn) * rotationStep;
            cycleStage2.pressureLimit = Double.NaN;
            cycleStage2.heatLoss = (heatOut / cyclePower) * rotationStep;
            cycleStage2.enthalpyShift = ((-heatIn) / cycleStage2.workS) * rotationStep;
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

    /**
     * Returns the live list, so changes a caller makes affect the schematic directly.
     */
    public ArrayList getNodes() {
        return this.nodes;
    }

    /**
     * The order array is read as node indices, one per node, and the result is a new list in that
     * order; the stored list keeps its order.
     */
    public ArrayList getNodesSorted() {
        int[] order = ArrayUtil.toLongs(ArrayUtil.labelRanks(this.nodes));
        ArrayList sorted = new ArrayList(this.nodes.size());
        for (int i = 0; i < this.nodes.size(); i++) {
            sorted.add((StateNode) this.nodes.get(order[i]));
        }
        return sorted;
    }

    public AxisGridLayer.AxisHost getStyle() {
        if (this.listener == null) {
            return null;
        }
        return this.listener.getGraph();
    }

    /**
     * The largest load starts as the biggest connection scale factor, never below 0. It is raised
     * to the summed absolute scale factors at any node whose links all leave it or all enter it. A
     * node with outgoing links of scale 0.6 and 0.4 gives 1.0. A node with mixed directions ends
     * its inner loop early and adds nothing.
     */
    public double computeMaxLoad(boolean checkOutcomes) {
        double max = 0.0d;
        for (int i = this.wires.size() - 1; i >= 0; i--) {
            max = Math.max(max, ((Connection) this.wires.get(i)).getParams().getScaleFactor());
        }
        for (int i = this.nodes.size() - 1; i >= 0; i--) {
            StateNode stateNode = (StateNode) this.nodes.get(i);
            if (stateNode.getLinks().size() > 1) {
                boolean firstOutgoing = ((Connection) stateNode.getLinks().get(0)).getStart() == stateNode;
                double sum = 0.0d;
                boolean sameDirection = true;
                for (int j = stateNode.getLinks().size() - 1; j >= 0 && sameDirection; j--) {
                    Connection connection = (Connection) stateNode.getLinks().get(j);
                    sameDirection = sameDirection && firstOutgoing == (connection.getStart() == stateNode);
                    sum += Math.abs(connection.getParams().getScaleFactor());
                }
                if (sameDirection) {
                    max = Math.max(max, sum);
                }
            }
        }
        // With checkOutcomes, the result becomes -1 as soon as any node resolves to an outcome,
        // and later nodes are not evaluated.
        if (!checkOutcomes) {
            return max;
        }
        // -1 once any node resolves to an outcome
        boolean resolved = false;
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            StateNode node = (StateNode) it.next();
            if (resolved || Resolver.evaluateOutcome(node, false) != null) {
                resolved = true;
            }
        }
        return resolved ? -1.0d : max;
    }

    /**
     * Uses the smallest node name that parses as an integer. If none does, or the smallest equals
     * Integer.MAX_VALUE, it uses the name that sorts first under the default Collator. With no
     * nodes the suffix is the text null, and the result always begins with the same fixed
     * character.
     */
    public String label() {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < this.nodes.size(); i++) {
            try {
                int number = Integer.parseInt(((StateNode) this.nodes.get(i)).getName2());
                if (number < min) {
                    min = number;
                }
            } catch (Exception e) {
            }
        }
        String smallest = String.valueOf(min);
        if (min >= Integer.MAX_VALUE) {
            Collator collator = Collator.getInstance();
            smallest = null;
            for (int i = 0; i < this.nodes.size(); i++) {
                String name = ((StateNode) this.nodes.get(i)).getName2();
                if (smallest == null || collator.compare(name, smallest) < 0) {
                    smallest = name;
                }
            }
        }
        return "\u04e8" + smallest;
    }

    public CycleStage getStats() {
        return this.stats;
    }

    public ArrayList getWires() {
        return this.wires;
    }

    public void tryRemove(Connection connection, boolean chainMode, IndexedCallback indexedCallback) {
        // Reverses the connection, with chainMode also its adjacent ones (the whole cycle on a
        // chain). With no connection, or with chain mode on a chain, every wire is probed with
        // tryCommit(true). Any true result blocks the reversal and reports it with nothing changed.
        // Otherwise all wires commit and the nodes are renumbered.
        if (connection == null || (chainMode && isChain())) {
            boolean blocked = false;
            for (int i = this.wires.size() - 1; !blocked && i >= 0; i--) {
                blocked = ((Connection) this.wires.get(i)).tryCommit(true);
            }
            if (!blocked) {
                for (int i = this.wires.size() - 1; i >= 0; i--) {
                    ((Connection) this.wires.get(i)).tryCommit(false);
                }
                // Names are renumbered from the NodeFinder start node after every connection has
                // been reversed.
                renumberAuto();
                if (this.listener != null) {
                    this.listener.refresh();
                }
            } else {
                // A blocked reversal returns here without rebuilding the totals; indexedCallback
                // must be non-null for this path.
                indexedCallback.dispatch(0, ThermoLabels.removeBlocked, null);
                return;
            }
        } else {
            boolean blocked = connection.tryCommit(true);
            boolean chainBlocked = false;
            // In chain mode, a blocked neighbour along either two-link run also blocks the
            // reversal.
            if (chainMode && !blocked) {
                if (checkChain(connection, connection.getStart(), true, connection) || checkChain(connection, connection.getEnd(), true, connection)) {
                    chainBlocked = true;
                }
                blocked = chainBlocked;
            }
            if (blocked) {
                indexedCallback.dispatch(0, ThermoLabels.removeBlocked, null);
                return;
            }
            // Commits the connection itself, then the chain on its start side. The end side is
            // walked only when the start-side walk returned false. A walk that loops back to the
            // connection returns true, so a loop is not walked twice.
            connection.tryCommit(false);
            if (chainMode && !checkChain(connection, connection.getStart(), false, connection)) {
                checkChain(connection, connection.getEnd(), false, connection);
            }
        }
        recalculate();
    }

    /**
     * True when every node has exactly two links, one leaving it and one entering it; an empty
     * schematic counts as a chain.
     */
    public boolean isChain() {
        for (int i = this.nodes.size() - 1; i >= 0; i--) {
            StateNode stateNode = (StateNode) this.nodes.get(i);
            ArrayList links = stateNode.getLinks();
            if (links.size() != 2) {
                return false;
            }
            int outgoing = 0;
            if (((Connection) links.get(0)).getStart() == stateNode) {
                outgoing = 1;
            }
            if (((Connection) links.get(1)).getStart() == stateNode) {
                outgoing++;
            }
            if (outgoing != 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isUpdating() {
        return this.busy;
    }

    /**
     * True when there are as many connections as nodes and every node has exactly two links that
     * are not both of stage type 1. An empty schematic is also true.
     */
    public boolean isSeries() {
        boolean series = this.nodes.size() == this.wires.size();
        for (int i = this.nodes.size() - 1; series && i >= 0; i--) {
            ArrayList links = ((StateNode) this.nodes.get(i)).getLinks();
            series = links.size() == 2 && (((Connection) links.get(0)).getParams().getStageType() != 1 || ((Connection) links.get(1)).getParams().getStageType() != 1);
        }
        return series;
    }

    /**
     * Null while any node has fewer than two links or the summed power is NaN; otherwise the
     * active flag that recalculate set.
     */
    public Boolean getOnState() {
        for (int i = this.nodes.size() - 1; i >= 0; i--) {
            if (((StateNode) this.nodes.get(i)).getLinks().size() < 2) {
                return null;
            }
        }
        if (Double.isNaN(this.stats.powerP)) {
            return null;
        }
        return this.stats.active ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Returns false when the node is not listed. Detaching the last node also detaches the
     * schematic. Otherwise, with update, the rest is checked for a split and the totals are
     * rebuilt.
     */
    public boolean removeNode(StateNode stateNode, boolean update, boolean detachToo) {
        if (!this.nodes.remove(stateNode)) {
            return false;
        }
        // With detachToo false, the node is only dropped from the list and is not detached.
        if (!detachToo) {
            return true;
        }
        stateNode.detach(this, update);
        if (this.nodes.isEmpty()) {
            detach();
        } else if (update) {
            splitComponents();
            recalculate();
        }
        return true;
    }

    /**
     * Refused while busy. The listener field is cleared before the old listener is handed this
     * schematic, and then each node is removed and detached without updates. Removing the last
     * node calls detach again, which finds no listener and no nodes and returns at once.
     */
    public boolean detach() {
        if (this.busy) {
            return false;
        }
        if (this.listener != null) {
            PainterListener painterListener = this.listener;
            this.listener = null;
            painterListener.setStyle(this);
        }
        while (!this.nodes.isEmpty()) {
            removeNode((StateNode) this.nodes.get(0), false, true);
        }
        return true;
    }

    /**
     * Unlike removeNode, emptying the connection list does not detach the schematic.
     */
    public boolean removeWire(Connection connection, boolean update, boolean detachToo) {
        if (!this.wires.remove(connection)) {
            return false;
        }
        if (!detachToo) {
            return true;
        }
        connection.detach(this, update);
        if (update) {
            splitComponents();
            recalculate();
        }
        return true;
    }

    /**
     * The given units are copied into this schematic's own SteamState. setContext comes last
     * because it rebuilds the totals from the lists and stats created above.
     */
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
        setContext(statePoint);
    }

    /**
     * A given cycleStage becomes the totals object itself, and null gets a new one. setContext
     * runs before frozen and listener are set, so its recalculation sends no release to the
     * listener.
     */
    public Schematic(boolean freeze, CycleStage cycleStage, SteamState steamState, StatePoint statePoint, PainterListener painterListener) {
        this.uds = new SteamState();
        this.frozen = false;
        this.busy = false;
        this.nodes = new ArrayList(4);
        this.wires = new ArrayList(4);
        this.stats = cycleStage == null ? new CycleStage() : cycleStage;
        this.uds.copyFrom(steamState);
        setContext(statePoint);
        this.frozen = freeze;
        this.listener = painterListener;
    }
}
