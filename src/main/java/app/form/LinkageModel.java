/*
 * Models a closed loop of solved states for one selected variant. configure loads the node count,
 * the index limit and the labels from LabelTable. setValue writes pressures, temperatures or
 * weights into the shared nodes and weights arrays, and hasViolation re-solves the states in a
 * fixed per-variant order through the StatePoint evaluator and the SteamState copy. solveParameter
 * derives up to two branch fractions from the solved altitude values, and buildGraph passes those
 * fractions into Connection objects that link StateNode wrappers into a Schematic. describe turns
 * a failed or inconsistent state into a message, and every reader depends on the node values left
 * by the most recent solve.
 */
package app.form;

import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import engine.Connection;
import engine.Resolver;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

public class LinkageModel {

    public static int DEFAULT_LEVEL = 5;

    /**
     * Solver used for every state solve, reference lookup and range check, and handed to each
     * Schematic that buildGraph creates.
     */
    private StatePoint evaluator;
    /**
     * This model's own SteamState, loaded from the constructor's tracker through copyFrom; it is
     * passed to every solve and range check and to each Schematic.
     */
    private SteamState strings = new SteamState();
    /**
     * Four weights that each start at 1.0. setValue's quality branch writes them, and variant 6
     * reads weights[0], which describe requires to lie between 0 and 1 inclusive.
     */
    private double[] weights = new double[4];
    /**
     * Exclusive upper bound from getColumnSpan(index, true). isAllowed rejects any input index at
     * or past it, and describe reports failures below it by point letter.
     */
    private int limit;
    /**
     * Fixed pool of twenty states; the highest index any variant touches is 11, and only the first
     * nodeCount are scanned or wrapped.
     */
    private SimState[] nodes;
    /**
     * Flag from LabelTable.getFlag, exposed only through getDimension here.
     */
    private int dimension;
    /**
     * Raw variant index; every switch passes it through LabelTable.normalizeCode before it chooses
     * a case.
     */
    private int variant;
    private String label;
    /**
     * From getColumnSpan(index, false); it bounds the unsolved scan in hasViolation and describe
     * and sizes the StateNode array in buildGraph.
     */
    private int nodeCount;

    // Sets up the nodes and weights, copies the steam state, then calls configure() to finalise state.
    public LinkageModel(int variantIndex, SteamState tracker, StatePoint source) {
        // Twenty slots cover every variant, since the largest index used in any case is 11.
        this.nodes = new SimState[20];
        int idx = 0;

        // Each slot gets a fresh SimState that is cleared before use, so no slot is null when a
        // case reads a neighbour it has not solved yet.
        while (idx < nodes.length) {
            nodes[idx] = new SimState();
            nodes[idx].clear();
            ++idx;
        }

        idx = 0;
        // With weights[0] at its default of 1.0, variant 6 applies the full altitude difference.
        // For example, nodes[4] at 3000 and nodes[2] at 1000 give nodes[3] 3000 and nodes[5] 1000.
        while (idx < weights.length) {
            weights[idx] = 1.0;
            ++idx;
        }

        // The steam state has to be loaded before the first solve, because every solve and range
        // check reads it.
        strings.copyFrom(tracker);
        evaluator = source;
        // configure runs last so that the counts match the chosen variant. Calling it again later
        // switches the variant without resetting node values or weights.
        configure(variantIndex);
    }

    /**
     * Returns a wired Schematic for the current inputs. It returns null when a state fails to
     * solve or when the normalized code has no wiring.
     */
    public Schematic buildGraph() {
        // Both fractions are taken before the violation check. On a failed solve they come back as
        // NaN but are never used, because the method returns null first. Variants 20 and 21 get
        // 1.0 from the second call, and variants without branches get 1.0 from both calls.
        double inletQuality = solveParameter(true, false);
        double secondQuality = solveParameter(false, true);

        // Solves again so the nodes hold the current state before StateNode wraps them.
        if (hasViolation()) {
            return null;
        }

        // The array length is nodeCount, so LabelTable must report more states than the highest
        // index a case wires, for example at least 12 for case 22. Otherwise an
        // ArrayIndexOutOfBoundsException is thrown during wiring.
        StateNode[] stateList = new StateNode[nodeCount];
        Schematic topology = new Schematic(strings, evaluator);

        for (int p = 0; p < nodeCount; ++p) {
            // Each StateNode wraps the live SimState from nodes, not a fresh one, under an empty
            // name and bound to the topology.
            stateList[p] = new StateNode("", nodes[p], topology);
        }

        // Every case links its states in a loop that ends at stateList[0]. The second Connection
        // argument is 1 on single-stream legs and a fraction from solveParameter on branch legs.
        switch (LabelTable.normalizeCode(variant)) {
            case 0:
                new Connection(4, (double) 1, stateList[0], stateList[2]);
                new Connection(3, (double) 1, stateList[2], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[3]);
                new Connection(3, (double) 1, stateList[3], stateList[0]);
                break;
            case 1:
                new Connection(4, (double) 1, stateList[0], stateList[2]);
                new Connection(2, (double) 1, stateList[2], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[3]);
                new Connection(2, (double) 1, stateList[3], stateList[0]);
                break;
            case 2:
                new Connection(4, (double) 1, stateList[0], stateList[2]);
                new Connection(1, (double) 1, stateList[2], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[3]);
                new Connection(2, (double) 1, stateList[3], stateList[0]);
                break;
            case 3:
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                new Connection(2, (double) 1, stateList[1], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[2]);
                new Connection(4, (double) 1, stateList[2], stateList[4]);
                new Connection(2, (double) 1, stateList[4], stateList[0]);
                break;
            case 4:
                new Connection(3, (double) 1, stateList[0], stateList[2]);
                new Connection(2, (double) 1, stateList[2], stateList[1]);
                new Connection(3, (double) 1, stateList[1], stateList[3]);
                new Connection(2, (double) 1, stateList[3], stateList[0]);
                break;
            case 5:
                new Connection(4, (double) 1, stateList[0], stateList[2]);
                new Connection(1, (double) 1, stateList[2], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[0]);
                break;
            case 6:
                new Connection(4, (double) 1, stateList[0], stateList[2]);
                new Connection(1, (double) 1, stateList[2], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[4]);
                new Connection(1, (double) 1, stateList[4], stateList[5]);
                new Connection(1, (double) 1, stateList[5], stateList[0]);
                break;
            case 10:
                // setMarker is applied before the connections are created. Across cases, the
                // marked states are exactly those that hasViolation solves with xCoord fixed at
                // 0.0 or 1.0.
                stateList[2].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                new Connection(1, (double) 1, stateList[1], stateList[2]);
                new Connection(4, (double) 1, stateList[2], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[0]);
                break;
            case 11:
                stateList[4].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[1]);
                new Connection(4, (double) 1, stateList[1], stateList[2]);
                new Connection(1, (double) 1, stateList[2], stateList[4]);
                new Connection(4, (double) 1, stateList[4], stateList[5]);
                new Connection(1, (double) 1, stateList[5], stateList[0]);
                break;
            case 12:
                stateList[0].setMarker(106, true, false, null);
                stateList[2].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                new Connection(1, (double) 1, stateList[1], stateList[2]);
                new Connection(5, (double) 1, stateList[2], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[0]);
                break;
            case 20:
                stateList[4].setMarker(106, true, false, null);
                stateList[7].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                // The stream leaving stateList[1] splits into two branches that rejoin at
                // stateList[3]. The share 1 - inletQuality runs through 2 and 3, and inletQuality
                // runs through 7. With inletQuality 0.0227, the legs carry 0.9773 and 0.0227,
                // summing back to 1.
                double ampleIn = 1.0 - inletQuality;
                new Connection(4, ampleIn, stateList[1], stateList[2]);
                new Connection(1, ampleIn, stateList[2], stateList[3]);
                new Connection(1, (double) 1, stateList[3], stateList[4]);
                new Connection(4, (double) 1, stateList[4], stateList[5]);
                new Connection(1, (double) 1, stateList[5], stateList[6]);
                new Connection(1, (double) 1, stateList[6], stateList[0]);
                double topRate = inletQuality;
                new Connection(1, topRate, stateList[1], stateList[7]);
                new Connection(5, topRate, stateList[7], stateList[3]);
                break;
            case 21:
                stateList[3].setMarker(106, true, false, null);
                stateList[5].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                // The inletQuality branch goes directly from stateList[1] to stateList[5], while 1
                // - inletQuality runs through 2, 3 and 4 before both meet at 5.
                double inletAmple = 1.0 - inletQuality;
                new Connection(4, inletAmple, stateList[1], stateList[2]);
                double inletSplit = inletAmple;
                new Connection(1, inletSplit, stateList[2], stateList[3]);
                new Connection(4, inletSplit, stateList[3], stateList[4]);
                new Connection(1, inletSplit, stateList[4], stateList[5]);
                new Connection(4, (double) 1, stateList[5], stateList[6]);
                new Connection(1, (double) 1, stateList[6], stateList[0]);
                new Connection(1, inletQuality, stateList[1], stateList[5]);
                break;
            case 22:
                stateList[5].setMarker(106, true, false, null);
                stateList[9].setMarker(106, true, false, null);
                stateList[11].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                double bodyAmple = 1.0 - inletQuality;
                new Connection(4, bodyAmple, stateList[1], stateList[2]);
                // Two branches leave the main line: inletQuality at stateList[1] and secondQuality
                // at stateList[2]. With fractions 0.1 and 0.08, legs 2→3 and 3→4 carry 0.82. The
                // branches merge at stateList[10], and 0.18 returns at stateList[4], restoring 1
                // for the leg to stateList[5].
                double bodyRemaining = bodyAmple - secondQuality;
                new Connection(4, bodyRemaining, stateList[2], stateList[3]);
                new Connection(1, bodyRemaining, stateList[3], stateList[4]);
                new Connection(1, (double) 1, stateList[4], stateList[5]);
                new Connection(4, (double) 1, stateList[5], stateList[6]);
                new Connection(1, (double) 1, stateList[6], stateList[7]);
                new Connection(1, (double) 1, stateList[7], stateList[8]);
                new Connection(1, (double) 1, stateList[8], stateList[0]);
                double upperFlow = inletQuality;
                new Connection(1, upperFlow, stateList[1], stateList[9]);
                new Connection(5, upperFlow, stateList[9], stateList[10]);
                new Connection(1, secondQuality, stateList[2], stateList[10]);
                double returnFlow = inletQuality + secondQuality;
                new Connection(1, returnFlow, stateList[10], stateList[11]);
                new Connection(5, returnFlow, stateList[11], stateList[4]);
                break;
            case 23:
                stateList[4].setMarker(106, true, false, null);
                stateList[6].setMarker(106, true, false, null);
                stateList[9].setMarker(106, true, false, null);
                new Connection(4, (double) 1, stateList[0], stateList[1]);
                double topAmple = 1.0 - inletQuality;
                new Connection(4, topAmple, stateList[1], stateList[2]);
                // Same two branches as case 22, but the merged flow from stateList[10] rejoins at
                // stateList[6]. The chain 3→4→5→6 carries the remainder, 1 - inletQuality -
                // secondQuality.
                double topRemaining = topAmple - secondQuality;
                new Connection(4, topRemaining, stateList[2], stateList[3]);
                double chainFlow = topRemaining;
                new Connection(1, chainFlow, stateList[3], stateList[4]);
                new Connection(4, chainFlow, stateList[4], stateList[5]);
                new Connection(1, chainFlow, stateList[5], stateList[6]);
                new Connection(4, (double) 1, stateList[6], stateList[7]);
                new Connection(1, (double) 1, stateList[7], stateList[8]);
                new Connection(1, (double) 1, stateList[8], stateList[0]);
                double lowerFlow = inletQuality;
                new Connection(1, lowerFlow, stateList[1], stateList[9]);
                new Connection(5, lowerFlow, stateList[9], stateList[10]);
                new Connection(1, secondQuality, stateList[2], stateList[10]);
                new Connection(1, inletQuality + secondQuality, stateList[10], stateList[6]);
                break;
            // Any other normalized code has no wiring, so null is returned and the Schematic
            // created above is discarded.
            default:
                return null;
        }

        // Renumbering starts from stateList[0] and runs only after every connection exists, and
        // recalculate follows it.
        topology.renumberFrom(stateList[0]);
        topology.recalculate();
        return topology;
    }

    /**
     * Writes at most one input and then re-solves. pressure takes priority over temperature, which
     * takes priority over quality. With all three false, nothing is written but the solve still
     * runs. index selects a node (below 20) for pressure or temperature, and a weight (below 4)
     * for quality. Returns true when a problem remains.
     */
    public boolean setValue(boolean pressure, boolean temperature, boolean quality, int index, double value) {
        if (pressure) {
            nodes[index].pressure = value;
        } else if (temperature) {
            nodes[index].temperature = value;
        } else if (quality) {
            weights[index] = value;
        }

        return hasViolation();
    }

    /**
     * Returns true for an unknown code, or when any of the first nodeCount states is still
     * unsolved after the pass. Each call reassigns the selected inputs and copied fields of the
     * nodes, so shared values are refreshed from the latest entries every time.
     */
    public boolean hasViolation() {
        SimState working;

        // Each case solves the cycle's states in order; the last state is left in `working` and solved below.
        switch (LabelTable.normalizeCode(variant)) {
            case 0:
                // Pressure and temperature are sometimes copied before the source node is solved.
                // sound, velocity and altitude are copied only after the source's solve in this
                // pass, and any edit to a case should keep that ordering.
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Opposite corners share temperatures: node 2 takes node 1's value and node 3
                // takes node 0's, before nodes 2 and 3 are solved.
                nodes[2].temperature = nodes[1].temperature;
                nodes[3].temperature = nodes[0].temperature;
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1025, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1025, true);
                working = nodes[3];
                working.sound = nodes[1].sound;
                break;
            case 1:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1035, true);
                // Node 2 combines node 1's velocity with node 0's sound, and node 3 takes the
                // reverse pairing below.
                nodes[2].velocity = nodes[1].velocity;
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1035, true);
                working = nodes[3];
                working.velocity = nodes[0].velocity;
                working.sound = nodes[1].sound;
                break;
            case 2:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                nodes[2].pressure = nodes[1].pressure;
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1035, true);
                working = nodes[3];
                working.velocity = nodes[0].velocity;
                working.sound = nodes[1].sound;
                break;
            case 3:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Node 3's pressure comes from node 2 and its velocity from node 1. Node 4 then
                // closes the loop with node 0's velocity and node 2's sound.
                nodes[3].pressure = nodes[2].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1012, true);
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1013, true);
                nodes[3].velocity = nodes[1].velocity;
                evaluator.solve(nodes[3], strings);
                nodes[4].selectInputs(1035, true);
                working = nodes[4];
                working.velocity = nodes[0].velocity;
                working.sound = nodes[2].sound;
                break;
            case 4:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Temperatures cross over here: node 2 takes node 0's and node 3 takes node 1's,
                // the reverse of case 0.
                nodes[2].temperature = nodes[0].temperature;
                nodes[3].temperature = nodes[1].temperature;
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1023, true);
                nodes[2].velocity = nodes[1].velocity;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1023, true);
                working = nodes[3];
                working.velocity = nodes[0].velocity;
                break;
            case 5:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                nodes[2].pressure = nodes[1].pressure;
                nodes[3].pressure = nodes[0].pressure;
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1015, true);
                working = nodes[3];
                working.sound = nodes[1].sound;
                break;
            case 6:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                // Nodes 2 and 3 share node 1's pressure, and nodes 4 and 5 share node 0's. These
                // copies follow the solves of nodes 0 and 1.
                nodes[2].pressure = nodes[1].pressure;
                nodes[3].pressure = nodes[1].pressure;
                nodes[4].pressure = nodes[0].pressure;
                nodes[5].pressure = nodes[0].pressure;
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[4].selectInputs(1015, true);
                nodes[4].sound = nodes[1].sound;
                evaluator.solve(nodes[4], strings);

                double hExtract;
                // hExtract is the altitude shift applied to nodes 3 and 5. In the else branch,
                // weights[0] 0.8 with nodes[4] at 3000 and nodes[2] at 1000 gives 1600, so
                // nodes[3] becomes 2600 and nodes[5] becomes 1400. Under isThirdCategory, the
                // lower value comes from a local probe solved at node 0's pressure and node 2's
                // temperature, which leaves nodes untouched.
                if (evaluator.isThirdCategory()) {
                    SimState probe = new SimState();
                    probe.selectInputs(1012, true);
                    probe.pressure = nodes[0].pressure;
                    probe.temperature = nodes[2].temperature;
                    evaluator.solve(probe, strings);
                    hExtract = weights[0] * (nodes[4].altitude - probe.altitude);
                } else {
                    hExtract = weights[0] * (nodes[4].altitude - nodes[2].altitude);
                }

                // Nodes 3 and 5 receive equal and opposite shifts from hExtract, so the two
                // altitude changes cancel out around the loop.
                nodes[3].selectInputs(1014, true);
                nodes[3].altitude = nodes[2].altitude + hExtract;
                evaluator.solve(nodes[3], strings);
                nodes[5].selectInputs(1014, true);
                working = nodes[5];
                working.altitude = nodes[4].altitude - hExtract;
                break;
            case 10:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Node 1 is solved with node 0's sound. Node 2 then takes node 1's pressure with
                // xCoord fixed at 0.0, and node 3 closes the loop at node 0's pressure.
                nodes[1].sound = nodes[0].sound;
                nodes[1].selectInputs(1015, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].pressure = nodes[1].pressure;
                nodes[2].xCoord = 0.0;
                nodes[2].selectInputs(1016, true);
                evaluator.solve(nodes[2], strings);
                working = nodes[3];
                working.pressure = nodes[0].pressure;
                working.sound = nodes[2].sound;
                working.selectInputs(1015, true);
                break;
            case 11:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Node 3 is solved early from node 1's entered pressure and node 0's sound. Node 4
                // then uses node 2's pressure with xCoord 0.0, and node 5 returns to node 0's
                // pressure.
                nodes[3].pressure = nodes[1].pressure;
                nodes[3].sound = nodes[0].sound;
                nodes[3].selectInputs(1015, true);
                evaluator.solve(nodes[3], strings);
                nodes[1].selectInputs(1012, true);
                evaluator.solve(nodes[1], strings);
                nodes[2].sound = nodes[1].sound;
                nodes[2].selectInputs(1015, true);
                evaluator.solve(nodes[2], strings);
                nodes[4].pressure = nodes[2].pressure;
                nodes[4].xCoord = 0.0;
                nodes[4].selectInputs(1016, true);
                evaluator.solve(nodes[4], strings);
                working = nodes[5];
                working.pressure = nodes[0].pressure;
                working.sound = nodes[4].sound;
                working.selectInputs(1015, true);
                break;
            case 12:
                nodes[0].selectInputs(1016, true);
                // nodes[0] is the only state fixed with xCoord 1.0. nodes[2] uses 0.0, and
                // nodes[3] then takes nodes[2]'s altitude unchanged.
                nodes[0].xCoord = 1.0;
                evaluator.solve(nodes[0], strings);
                nodes[2].pressure = nodes[1].pressure;
                nodes[3].pressure = nodes[0].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1016, true);
                nodes[2].xCoord = 0.0;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1014, true);
                working = nodes[3];
                working.altitude = nodes[2].altitude;
                break;
            case 20:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // The pressures of nodes 3 to 7 are copied up front from nodes 0, 1 and 2. Nodes 1
                // and 2 both take node 0's sound, and node 7 feeds node 3's altitude and node 6's
                // temperature.
                nodes[3].pressure = nodes[2].pressure;
                nodes[4].pressure = nodes[2].pressure;
                nodes[5].pressure = nodes[0].pressure;
                nodes[6].pressure = nodes[0].pressure;
                nodes[7].pressure = nodes[1].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[7].selectInputs(1016, true);
                nodes[7].xCoord = 0.0;
                evaluator.solve(nodes[7], strings);
                nodes[3].selectInputs(1014, true);
                nodes[3].altitude = nodes[7].altitude;
                evaluator.solve(nodes[3], strings);
                nodes[4].selectInputs(1016, true);
                nodes[4].xCoord = 0.0;
                evaluator.solve(nodes[4], strings);
                nodes[5].selectInputs(1015, true);
                nodes[5].sound = nodes[4].sound;
                evaluator.solve(nodes[5], strings);
                nodes[6].selectInputs(1012, true);
                working = nodes[6];
                working.temperature = nodes[7].temperature;
                break;
            case 21:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Nodes 3 and 5 are each fixed with xCoord 0.0. Each is followed by a node solved
                // with its sound, and node 6 closes the loop at node 0's pressure.
                nodes[3].pressure = nodes[2].pressure;
                nodes[4].pressure = nodes[1].pressure;
                nodes[5].pressure = nodes[1].pressure;
                nodes[6].pressure = nodes[0].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1016, true);
                nodes[3].xCoord = 0.0;
                evaluator.solve(nodes[3], strings);
                nodes[4].selectInputs(1015, true);
                nodes[4].sound = nodes[3].sound;
                evaluator.solve(nodes[4], strings);
                nodes[5].selectInputs(1016, true);
                nodes[5].xCoord = 0.0;
                evaluator.solve(nodes[5], strings);
                nodes[6].selectInputs(1015, true);
                working = nodes[6];
                working.sound = nodes[5].sound;
                break;
            case 22:
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                // Nodes 1, 2 and 3 all share node 0's sound. Node 9 feeds node 10's altitude and
                // node 8's temperature, and node 11 feeds node 4's altitude and node 7's
                // temperature.
                nodes[4].pressure = nodes[3].pressure;
                nodes[5].pressure = nodes[3].pressure;
                nodes[6].pressure = nodes[0].pressure;
                nodes[7].pressure = nodes[0].pressure;
                nodes[8].pressure = nodes[0].pressure;
                nodes[9].pressure = nodes[1].pressure;
                nodes[10].pressure = nodes[2].pressure;
                nodes[11].pressure = nodes[2].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1015, true);
                nodes[3].sound = nodes[0].sound;
                evaluator.solve(nodes[3], strings);
                nodes[9].selectInputs(1016, true);
                nodes[9].xCoord = 0.0;
                evaluator.solve(nodes[9], strings);
                nodes[10].selectInputs(1014, true);
                nodes[10].altitude = nodes[9].altitude;
                evaluator.solve(nodes[10], strings);
                nodes[11].selectInputs(1016, true);
                nodes[11].xCoord = 0.0;
                evaluator.solve(nodes[11], strings);
                nodes[4].selectInputs(1014, true);
                nodes[4].altitude = nodes[11].altitude;
                evaluator.solve(nodes[4], strings);
                nodes[5].selectInputs(1016, true);
                nodes[5].xCoord = 0.0;
                evaluator.solve(nodes[5], strings);
                nodes[6].selectInputs(1015, true);
                nodes[6].sound = nodes[5].sound;
                evaluator.solve(nodes[6], strings);
                nodes[7].selectInputs(1012, true);
                nodes[7].temperature = nodes[11].temperature;
                evaluator.solve(nodes[7], strings);
                nodes[8].selectInputs(1012, true);
                working = nodes[8];
                working.temperature = nodes[9].temperature;
                break;
            case 23:
                // The solve sequence matches case 22 up to node 10. After that, nodes 4 to 7
                // alternate between solves with xCoord fixed at 0.0 and solves with a copied
                // sound, and node 9's temperature closes the loop at node 8.
                nodes[0].selectInputs(1012, true);
                evaluator.solve(nodes[0], strings);
                nodes[4].pressure = nodes[3].pressure;
                nodes[5].pressure = nodes[2].pressure;
                nodes[6].pressure = nodes[2].pressure;
                nodes[7].pressure = nodes[0].pressure;
                nodes[8].pressure = nodes[0].pressure;
                nodes[9].pressure = nodes[1].pressure;
                nodes[10].pressure = nodes[2].pressure;
                nodes[1].selectInputs(1015, true);
                nodes[1].sound = nodes[0].sound;
                evaluator.solve(nodes[1], strings);
                nodes[2].selectInputs(1015, true);
                nodes[2].sound = nodes[0].sound;
                evaluator.solve(nodes[2], strings);
                nodes[3].selectInputs(1015, true);
                nodes[3].sound = nodes[0].sound;
                evaluator.solve(nodes[3], strings);
                nodes[9].selectInputs(1016, true);
                nodes[9].xCoord = 0.0;
                evaluator.solve(nodes[9], strings);
                nodes[10].selectInputs(1014, true);
                nodes[10].altitude = nodes[9].altitude;
                evaluator.solve(nodes[10], strings);
                nodes[4].selectInputs(1016, true);
                nodes[4].xCoord = 0.0;
                evaluator.solve(nodes[4], strings);
                nodes[5].selectInputs(1015, true);
                nodes[5].sound = nodes[4].sound;
                evaluator.solve(nodes[5], strings);
                nodes[6].selectInputs(1016, true);
                nodes[6].xCoord = 0.0;
                evaluator.solve(nodes[6], strings);
                nodes[7].selectInputs(1015, true);
                nodes[7].sound = nodes[6].sound;
                evaluator.solve(nodes[7], strings);
                nodes[8].selectInputs(1012, true);
                working = nodes[8];
                working.temperature = nodes[9].temperature;
                break;
            default:
                // An unknown code counts as a violation, so buildGraph returns null and
                // solveParameter returns NaN for it.
                return true;
        }

        // Every non-default case assigns working, and its solve has to run before the scan below
        // so that the last state is checked too.
        evaluator.solve(working, strings);

        int index = 0;
        // Stops at the first unsolved state. A nodeCount of zero checks nothing and returns false.
        while (index < nodeCount) {
            if (nodes[index].isUnsolved()) {
                return true;
            }

            ++index;
        }
        return false;
    }

    public int getLimit() {
        return limit;
    }

    public int getDimension() {
        return dimension;
    }

    public int getVariant() {
        return variant;
    }

    /**
     * Returns the first problem found, or null when the states solve, the ordering rules hold and
     * both fractions lie in (0, 1]. Apart from the fraction checks, which re-solve through
     * solveParameter, it reads the nodes as the last solve left them.
     */
    public String describe() {
        // Finds the first node that is flagged or out of the solver's range.
        int failedIndex = -1;
        for (int index = 0; failedIndex < 0 && index < nodeCount; ++index) {
            if (this.nodes[index].isUnsolved() || evaluator.isOutOfRange(this.nodes[index], -1, true, strings)) {
                failedIndex = index;
            }
        }

        // A failure below limit is reported by point letter, from 'a' for index 0 to 'e' for index
        // 4. Indexes from 5 up to limit - 1 get only the bare state label. Failures at or past
        // limit fall through to the ordering checks below.
        if ((failedIndex >= 0) && (failedIndex < limit)) {
            String identifierLabel = ThermoLabels.stateLabel + ": " + LabelTable.getPrimaryLabel(variant, failedIndex);
            String stateWord = ThermoLabels.pointPrefix;

            switch (failedIndex) {
                case 0:
                    return identifierLabel + LanguageStrings.parenthesizeWithSpace(stateWord + LanguageStrings.quoteSingle("a"), false);
                case 1:
                    return identifierLabel + LanguageStrings.parenthesizeWithSpace(stateWord + LanguageStrings.quoteSingle("b"), false);
                case 2:
                    return identifierLabel + LanguageStrings.parenthesizeWithSpace(stateWord + LanguageStrings.quoteSingle("c"), false);
                case 3:
                    return identifierLabel + LanguageStrings.parenthesizeWithSpace(stateWord + LanguageStrings.quoteSingle("d"), false);
                case 4:
                    return identifierLabel + LanguageStrings.parenthesizeWithSpace(stateWord + LanguageStrings.quoteSingle("e"), false);
                default:
                    return ThermoLabels.stateLabel;
            }
        }

        // Each check returns at the first broken rule, so only one message is produced. Variant 0
        // has no ordering rules, and an unknown code returns the unsupported label.
        switch (LabelTable.normalizeCode(variant)) {
            case 0:
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                // The comparison uses <=, so equal values are rejected too. For example, both
                // temperatures at 300 produce the message built from keyTa and keyTb.
                if (nodes[1].temperature <= nodes[0].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyTa, LabelTable.keyTb, false, true);
                }

                if (nodes[1].pressure <= nodes[0].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }
                break;
            case 3:
                // Variant 3 requires node 2's temperature to be above node 0's, and pressure to
                // rise strictly from node 0 through node 1 to node 2.
                if (nodes[2].temperature <= nodes[0].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyTa, LabelTable.keyTc, false, true);
                }

                if (nodes[1].pressure <= nodes[0].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[2].pressure <= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPb, LabelTable.keyPc, false, true);
                }
                break;
            case 6:
                // Besides the orderings, weights[0] must lie between 0 and 1 inclusive. nodes[2]'s
                // solved temperature must also stay strictly below nodes[4]'s.
                if (nodes[0].pressure >= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[0].temperature >= nodes[1].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyTa, LabelTable.keyTb, false, true);
                }

                if (weights[0] < 0.0) {
                    return LanguageStrings.replaceXxxWithFlags(LanguageStrings.xMustBePositiveLabel, ThermoLabels.extractionRatioLabel, false, true);
                }

                if (weights[0] > 1.0) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessEqualYLabel, ThermoLabels.extractionRatioLabel, "1", false, true);
                }

                if (nodes[2].temperature >= nodes[4].temperature) {
                    return LanguageStrings.enteringDataErrorLabel + ": " + LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, "T" + LanguageStrings.bracket(ThermoLabels.firstPointLabel), "T" + LanguageStrings.bracket(ThermoLabels.primaryCode10End), false, true);
                }
                break;
            case 10:
                // These variants need the pressure to fall from node 0 to node 1. Node 1's
                // pressure must also stay below that of the reference state the evaluator copies
                // for this steam state.
                if (nodes[0].pressure <= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[0].temperature <= nodes[1].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyTa, LabelTable.keyTb, false, true);
                }

                if (nodes[1].pressure >= evaluator.copyReference(strings).pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPb, LabelTable.baseKey, false, true);
                }
                break;
            case 11:
                // Variant 11 needs strictly falling pressure across nodes 0, 1 and 2, and node 2's
                // temperature below both other temperatures.
                if (nodes[0].pressure <= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[1].pressure <= nodes[2].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPb, LabelTable.keyPc, false, true);
                }

                if (nodes[0].temperature <= nodes[2].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyTa, LabelTable.keyTc, false, true);
                }

                if (nodes[1].temperature <= nodes[2].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyTb, LabelTable.keyTc, false, true);
                }

                if (nodes[2].pressure >= evaluator.copyReference(strings).pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPc, LabelTable.baseKey, false, true);
                }
                break;
            case 12:
                if (nodes[0].pressure >= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[0].temperature >= nodes[1].temperature) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyTa, LabelTable.keyTb, false, true);
                }

                if (nodes[1].pressure >= evaluator.copyReference(strings).pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPb, LabelTable.baseKey, false, true);
                }
                break;
            case 20:
            case 21:
                // Variants 20 and 21 need strictly falling pressure from node 0 through node 2.
                // Variants 22 and 23 below extend the same rule to node 3.
                if (nodes[0].pressure <= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[1].pressure <= nodes[2].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPb, LabelTable.keyPc, false, true);
                }

                if (nodes[1].pressure >= evaluator.copyReference(strings).pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPb, LabelTable.baseKey, false, true);
                }
                break;
            case 22:
            case 23:
                if (nodes[0].pressure <= nodes[1].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPa, LabelTable.keyPb, false, true);
                }

                if (nodes[1].pressure <= nodes[2].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPb, LabelTable.keyPc, false, true);
                }

                if (nodes[2].pressure <= nodes[3].pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterYLabel, LabelTable.keyPc, LabelTable.keyPd, false, true);
                }

                if (nodes[1].pressure >= evaluator.copyReference(strings).pressure) {
                    return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel, LabelTable.keyPb, LabelTable.baseKey, false, true);
                }
                break;
            default:
                return ThermoLabels.unsupportedLabel;
        }

        // Reached with a failed index only when that index is at or past limit, since smaller
        // indexes returned earlier.
        if (failedIndex >= 0) {
            // Reports the two input properties of the failed state.
            int firstProperty = Resolver.decodeFirst(nodes[failedIndex].phase);
            int secondProperty = Resolver.decodeSecond(nodes[failedIndex].phase);

            // Each property is shown as its context label, a colon and the formatted value, and
            // the two are joined by a comma.
            String identifierLabel = SymbolLabels.contextLabel(firstProperty, strings) + ": " + DoubleFormat.toText(nodes[failedIndex].getValue(firstProperty)) + ", ";
            identifierLabel = identifierLabel + SymbolLabels.contextLabel(secondProperty, strings) + ": " + DoubleFormat.toText(nodes[failedIndex].getValue(secondProperty));

            return ThermoLabels.stateLabel + ": " + ThermoLabels.outOfRangeLabel + LanguageStrings.parenthesizeWithSpace(identifierLabel, false);
        }

        // Fractions must be above 0 and at most 1, so exactly 1.0 passes, which is what variants
        // without branches yield. For example, a case-20 fraction of 1.2 gets the message that the
        // fraction must be less than 1.
        double quality_a = solveParameter(true, false);
        if (quality_a > 1.0) {
            return LanguageStrings.invalidValuesLabel + ": " + LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, ThermoLabels.fractionLabel + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(variant, 1), false), "1");
        }

        if (quality_a <= 0.0) {
            return LanguageStrings.invalidValuesLabel + ": " + LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, ThermoLabels.fractionLabel + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(variant, 1), false), "0");
        }

        // The second fraction is 1.0 except in variants 22 and 23, so only those two can fail
        // here.
        double quality_b = solveParameter(false, true);
        if (quality_b > 1.0) {
            return LanguageStrings.invalidValuesLabel + ": " + LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, ThermoLabels.fractionLabel + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(variant, 2), false), "1");
        }

        if (quality_b <= 0.0) {
            return LanguageStrings.invalidValuesLabel + ": " + LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, ThermoLabels.fractionLabel + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(variant, 2), false), "0");
        }

        return null;
    }

    /**
     * Returns the live SimState rather than a copy, so writes through it change what the next
     * solve uses.
     */
    public SimState getNode(int index) {
        return nodes[index];
    }

    /**
     * Re-solves the states, then derives the branch fractions of variants 20 to 23 from altitude
     * differences, returning NaN if solving fails. With up set it returns the first fraction. With
     * up clear and quality set it returns the second, which only variants 22 and 23 compute. Every
     * other combination returns 1.0.
     */
    public double solveParameter(boolean up, boolean quality) {

        if (hasViolation()) {
            return Double.NaN;
        }

        switch (LabelTable.normalizeCode(variant)) {
            case 20: {
                // For example, nodes[6] at 200, nodes[5] at 150, nodes[7] at 700 and nodes[1] at
                // 2900 give -(50)/(700 - 2900) = 0.0227. Equal altitudes at nodes 7 and 1 divide
                // by zero, which under Java double arithmetic gives Infinity or NaN rather than an
                // exception.
                double fraction = -(nodes[6].altitude - nodes[5].altitude) / (nodes[7].altitude - nodes[1].altitude);
                if (up) {
                    return fraction;
                }
                return 1.0;
            }
            case 21: {
                double outletAltitude = nodes[5].altitude;
                double middleAltitude = nodes[4].altitude;
                // Same form as case 20, except that the numerator is node 5 minus node 4 and the
                // denominator is node 4 minus node 1.
                double fraction = -(outletAltitude - middleAltitude) / (middleAltitude - nodes[1].altitude);
                if (up) {
                    return fraction;
                }
                return 1.0;
            }
            case 22: {
                double lastAltitude = nodes[8].altitude;
                double previousAltitude = nodes[7].altitude;
                double fraction = -(lastAltitude - previousAltitude) / (nodes[9].altitude - nodes[1].altitude);
                if (up) {
                    return fraction;
                }
                double lowerDifference = previousAltitude - nodes[6].altitude;
                double drainAltitude = nodes[11].altitude;
                // The second fraction adds the first fraction's share of node 11 minus node 10.
                // For example, lowerDifference 40, fraction 0.1, node 11 at 600, node 10 at 400
                // and node 2 at 2700 give -(40 + 20)/(600 - 2700) = 0.0286.
                double secondFraction = -(lowerDifference + fraction * (drainAltitude - nodes[10].altitude)) / (drainAltitude - nodes[2].altitude);
                if (quality) {
                    return secondFraction;
                }
                return 1.0;
            }
            case 23: {
                double fraction = -(nodes[8].altitude - nodes[7].altitude) / (nodes[9].altitude - nodes[1].altitude);
                if (up) {
                    return fraction;
                }
                double outletAltitude = nodes[6].altitude;
                double inletAltitude = nodes[5].altitude;
                // Here the numerator is node 6 minus node 5, plus the first fraction times node 5
                // minus node 10, and the denominator is node 5 minus node 2.
                double secondFraction = -(outletAltitude - inletAltitude + fraction * (inletAltitude - nodes[10].altitude)) / (inletAltitude - nodes[2].altitude);
                if (quality) {
                    return secondFraction;
                }
                return 1.0;
            }
            default:
                return 1.0;
        }
    }

    public String getError() {
        // Returns unit label 150 from this model's SteamState copy.
        return strings.getUnitLabel(150);
    }

    /**
     * Any index at or past limit is refused, and dual widens the accepted set for several
     * variants. For example, variant 3 always accepts 0 and 2 and accepts its other indexes only
     * with dual, while variant 12 accepts 0 and 1 only with dual and nothing else.
     */
    public boolean isAllowed(int variable, boolean dual) {
        if (variable >= limit) {
            return false;
        } else {
            switch (LabelTable.normalizeCode(variant)) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                    // Only indexes 0 and 1 are accepted here, whatever dual is.
                    return variable <= 1;
                case 3:
                    if (variable == 0) {
                        return true;
                    }

                    if (variable == 2) {
                        return true;
                    }

                    return dual;
                case 10:
                    if (variable == 0) {
                        return true;
                    }

                    return dual;
                case 11:
                    if (variable <= 1) {
                        return true;
                    }

                    return dual;
                case 12:
                    if ((variable == 0) || (variable == 1)) {
                        return dual;
                    }

                    return false;
                case 20:
                case 21:
                case 22:
                case 23:
                    if (variable == 0) {
                        return true;
                    }
                    return dual;
                default:
                    return false;
            }
        }
    }

    /**
     * Switches the variant and reloads the counts and title from LabelTable. Node values and
     * weights are kept, so the next hasViolation solves the new variant with the old inputs.
     */
    public void configure(int index) {
        this.variant = index;
        this.dimension = LabelTable.getFlag(index);
        this.limit = LabelTable.getColumnSpan(index, true);
        this.nodeCount = LabelTable.getColumnSpan(index, false);
        this.label = LabelTable.getTitle(index);
    }
}
