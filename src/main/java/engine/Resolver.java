/*
 * Resolves a state point against the links of its StateNode, moving prev toward a target state. It
 * also holds the helpers around that: pair codes for two state categories, min/max bounds over
 * states, balance checks, score text and result labels. resolve picks a branch from the node's
 * level and link count. In every branch a true result rejects the move and false accepts it, and
 * an accepted solve or snap copies its state into prev. Most solves run on a copy of prev named
 * trial, so a rejected solve leaves prev alone; the primary-stage and non-terminal paths hand prev
 * itself to the solver. The bounds helpers expect resetBounds before unionInto or unionAll, and
 * midpoint reads the bounds they build.
 */
package engine;

import app.axis.InputUtils.NumericField;
import app.axis.Point;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.ArrayUtil;
import app.util.DoubleFormat;
import chart.view.AxisGridLayer.AxisHost;
import chart.view.PlotUtils;

import java.util.ArrayList;

/**
 * Abstract only as a holder, since every member is static.
 */
public abstract class Resolver {

    /**
     * Level 11 rejects at once, and levels other than 10 go to resolveNonTerminal. At level 10 the
     * link count picks resolveEmpty (0 links), resolveOne (1 link) or the multi-link path below.
     * target is the wanted state, pixel a plot position used for axis snapping, prev the current
     * state that receives the result, and realOk allows the branches driven by target.
     */
    public static boolean resolve(StateNode node, SimState target, Point pixel, SimState prev, boolean realOk) {
        int level = node.levelOf(true, null);
        if (level == 11) {
            return true;
        }
        if (level != 10) {
            return resolveNonTerminal(node, prev);
        }
        // The links are read from node; with two or more, the two-stage search below decides the
        // outcome.
        ArrayList links = node.getLinks();
        int count = links.size();
        if (count == 0) {
            return resolveEmpty(node, target, pixel, prev, realOk);
        }
        if (count == 1) {
            return resolveOne(node, target, pixel, prev, realOk);
        }
        SteamState unitSettings = node.getUds();
        StatePoint environment = node.getSettings();
        // Only the first pair of links in list order whose parameters are equivalent is solved;
        // the method returns inside the loop, so later pairs are never checked.
        for (int i = 0; i < count; i++) {
            Connection link = (Connection) links.get(i);
            for (int j = i + 1; j < count; j++) {
                Connection other = (Connection) links.get(j);
                if (link.getParams().isEquivalentTo(other.getParams())) {
                    // A new CycleStage is built from the pair's parameters, so updateStates and
                    // setStates below act on it and not on the object the link holds.
                    CycleStage stage = new CycleStage(link.getParams());
                    boolean dir = link.getStart() == node;
                    // For an auxiliary stage the end at this node takes target and the far end
                    // keeps its node's props2; dir tells which end this node is.
                    if (stage.isAuxiliary()) {
                        if (dir) {
                            stage.updateStates(target, link.getEnd().getProps2(), environment, unitSettings);
                        } else {
                            stage.updateStates(link.getStart().getProps2(), target, environment, unitSettings);
                        }
                    } else {
                        // A stage that is not auxiliary is pinned with target at both ends,
                        // keeping its own gain and ratio.
                        stage.setStates(target, target, stage.getGain(), stage.getRatio());
                    }
                    // Solving into a copy keeps prev unchanged when solvePair returns true; only a
                    // false result is copied back.
                    SimState trial = new SimState(prev);
                    if (environment.solvePair(stage, dir, trial, true, unitSettings)) {
                        return true;
                    }
                    prev.copyFrom(trial);
                    return false;
                }
            }
        }
        // Without realOk or a target, a node with several links and no equivalent pair accepts and
        // leaves prev as it was.
        if (realOk && target != null) {
            // The first auxiliary link that is not available is solved like the equivalent pair
            // above, with target at this node's end, and alone decides the result.
            for (int i = 0; i < count; i++) {
                Connection link = (Connection) links.get(i);
                if (link.getParams().isAuxiliary() && !link.getParams().isAvailable()) {
                    CycleStage stage = new CycleStage(link.getParams());
                    boolean dir = link.getStart() == node;
                    if (dir) {
                        stage.updateStates(target, link.getEnd().getProps2(), environment, unitSettings);
                    } else {
                        stage.updateStates(link.getStart().getProps2(), target, environment, unitSettings);
                    }
                    SimState trial = new SimState(prev);
                    if (environment.solvePair(stage, dir, trial, true, unitSettings)) {
                        return true;
                    }
                    prev.copyFrom(trial);
                    return false;
                }
            }
            // No link qualified, so the state is snapped on the plot instead; a missing style host
            // or pixel position for target accepts with prev unchanged.
            AxisHost host = node.getDescriptor().getStyle();
            if (host == null) {
                return false;
            }
            Point cursor = PlotUtils.toPixelPoint(host, target);
            if (cursor == null) {
                return false;
            }
            double x;
            double y;
            // cursor is where target lands on the plot. When it is farther from pixel horizontally
            // than vertically, the x-axis value is kept from prev and y taken from target;
            // otherwise the reverse. Example: cursor (100, 50) and pixel (130, 52) give 2 <= 30,
            // so x comes from prev. A tie also keeps x from prev.
            if (Math.abs(cursor.y - pixel.y) <= Math.abs(cursor.x - pixel.x)) {
                x = prev.getValue(host.getAxis(true).getIndex());
                y = target.getValue(host.getAxis(false).getIndex());
            } else {
                x = target.getValue(host.getAxis(true).getIndex());
                y = prev.getValue(host.getAxis(false).getIndex());
            }
            // createSeriesAt builds a state at those axis values; a solved one replaces prev and
            // the move is accepted.
            SimState state = PlotUtils.createSeriesAt(true, host, x, y, environment, unitSettings);
            // A null or unsolved series state counts as a rejection, and prev keeps its old value.
            if (state == null || state.isUnsolved()) {
                return true;
            }
            prev.copyFrom(state);
            return false;
        }
        return false;
    }

    /**
     * Snaps an unlinked node the same way as the end of resolve, but a target with no pixel
     * position rejects here instead of accepting. Without realOk, a target or a style host it
     * accepts and leaves prev unchanged.
     */
    private static boolean resolveEmpty(StateNode node, SimState target, Point pixel, SimState prev, boolean realOk) {
        SteamState unitSettings = node.getUds();
        StatePoint environment = node.getSettings();
        AxisHost host = node.getDescriptor().getStyle();
        // All three are required before the snap is tried; otherwise the method accepts without
        // touching prev.
        if (realOk && target != null && host != null) {
            Point cursor = PlotUtils.toPixelPoint(host, target);
            if (cursor == null) {
                return true;
            }
            double x;
            double y;
            if (Math.abs(cursor.y - pixel.y) <= Math.abs(cursor.x - pixel.x)) {
                x = prev.getValue(host.getAxis(true).getIndex());
                y = target.getValue(host.getAxis(false).getIndex());
            } else {
                x = target.getValue(host.getAxis(true).getIndex());
                y = prev.getValue(host.getAxis(false).getIndex());
            }
            SimState state = PlotUtils.createSeriesAt(true, host, x, y, environment, unitSettings);
            if (state == null || state.isUnsolved()) {
                return true;
            }
            prev.copyFrom(state);
            return false;
        }
        return false;
    }

    /**
     * Handles a node with one link; dirOut is true when the node is the link's start. The branches
     * below are tested in order, and a stage matching none accepts with prev unchanged.
     */
    private static boolean resolveOne(StateNode node, SimState target, Point pixel, SimState prev, boolean realOk) {
        ArrayList links = node.getLinks();
        SteamState unitSettings = node.getUds();
        StatePoint environment = node.getSettings();
        AxisHost host = node.getDescriptor().getStyle();
        Connection link = (Connection) links.get(0);
        boolean dirOut = link.getStart() == node;
        CycleStage stage = link.getParams();
        // Type 5 ignores target: a copy of prev gets phase 1034, the code encodePair gives for 103
        // and 104, and is solved on its own.
        if (stage.getStageType() == 5) {
            SimState inlet = new SimState(prev);
            inlet.phase = 1034;
            // This is the altitude of the link's end node whichever way dirOut goes, since node is
            // the end when dirOut is false.
            inlet.altitude = (dirOut ? link.getEnd() : node).getProps2().altitude;
            if (environment.solve(inlet, unitSettings)) {
                return true;
            }
            prev.copyFrom(inlet);
            return false;
        }
        // Primary stages solve straight into prev, with no copy, and return the solver's result as
        // is.
        if (stage.isPrimary()) {
            return environment.solvePair(stage, dirOut, prev, true, unitSettings);
        }
        // Type 7 uses target when realOk allows it; otherwise it derives the stage from prev and
        // keeps the solved state only if it lands near pixel.
        if (stage.getStageType() == 7) {
            if (realOk && target != null) {
                stage = new CycleStage(stage);
                if (dirOut) {
                    stage.updateStates(target, link.getEnd().getProps2(), environment, unitSettings);
                } else {
                    stage.updateStates(link.getStart().getProps2(), target, environment, unitSettings);
                }
                SimState trial = new SimState(prev);
                if (environment.solvePair(stage, dirOut, trial, false, unitSettings)) {
                    return true;
                }
                prev.copyFrom(trial);
                return false;
            }
            // Here computeDerived takes prev in place of target. The trial is kept only when
            // solvePair returns false and its plot position lies within 5.0 of pixel, so a trial
            // drawn 4 away is copied and one 6 away is dropped.
            if (host != null) {
                stage = new CycleStage(stage);
                if (dirOut) {
                    stage.computeDerived(prev, link.getEnd().getProps2(), environment, unitSettings);
                } else {
                    stage.computeDerived(link.getStart().getProps2(), prev, environment, unitSettings);
                }
                SimState trial = new SimState(prev);
                if (!environment.solvePair(stage, dirOut, trial, false, unitSettings)) {
                    Point cursor = PlotUtils.toPixelPoint(host, trial);
                    if (cursor != null && pixel.distanceTo(cursor) <= 5.0) {
                        prev.copyFrom(trial);
                    }
                }
            }
            // Type 7 reports acceptance even when nothing was copied or host is null.
            return false;
        }
        // An auxiliary stage needs a target and either an available stage or realOk.
        if (stage.isAuxiliary() && (stage.isAvailable() || realOk) && target != null) {
            stage = new CycleStage(stage);
            if (dirOut) {
                stage.updateStates(target, link.getEnd().getProps2(), environment, unitSettings);
            } else {
                stage.updateStates(link.getStart().getProps2(), target, environment, unitSettings);
            }
            SimState trial = new SimState(prev);
            int stageType = stage.getStageType();
            // Types 20 and 21 start the trial at phase 1012, the code encodePair gives for 101 and
            // 102.
            if (stageType == 20 || stageType == 21) {
                trial.phase = 1012;
            }
            if (environment.solvePair(stage, dirOut, trial, false, unitSettings)) {
                return true;
            }
            prev.copyFrom(trial);
            return false;
        }
        return false;
    }

    /**
     * Handles levels other than 10 and 11. If the node's rank equals its level, the property at
     * that index is set in prev from the node's props2. Otherwise the first link whose
     * otherSide(node, node) is not 10 is solved straight into prev. With no such link the method
     * rejects by returning true.
     */
    private static boolean resolveNonTerminal(StateNode node, SimState prev) {
        ArrayList links = node.getLinks();
        SteamState unitSettings = node.getUds();
        StatePoint environment = node.getSettings();
        int count = links.size();
        // Same levelOf call and arguments as in resolve.
        int level = node.levelOf(true, null);
        if (node.getRank() == level) {
            return environment.setPropertyValue(level, node.getProps2().getValue(level), prev, true, unitSettings);
        }
        for (int i = 0; i < count; i++) {
            Connection link = (Connection) links.get(i);
            if (link.otherSide(node, node) != 10) {
                boolean dir = link.getStart() == node;
                return environment.solvePair(link.getParams(), dir, prev, true, unitSettings);
            }
        }
        return true;
    }

    /**
     * Returns null when the node's links balance and a label otherwise. Fewer than two links
     * always count as balanced.
     */
    public static String evaluateOutcome(StateNode node, boolean checkUds) {
        ArrayList links = node.getLinks();
        if (links.size() < 2) {
            return null;
        } else {
            // With checkUds, more than two links under pressure code 40 give tooManyLinksLabel
            // before any sum is made.
            if (links.size() > 2 && checkUds) {
                SteamState unitSettings = node.getUds();
                if (unitSettings != null && unitSettings.getPressureCode() == 40) {
                    return ThermoLabels.tooManyLinksLabel;
                }
            }

            // maxFactor starts at 0, so negative factors never raise it.
            double maxFactor = 0.0D;
            double balance = 0.0D;

            // Each incoming link adds its scale factor and each outgoing one subtracts it, so a
            // link with both ends at this node nets zero but still counts toward maxFactor.
            // Example: in 2.0, out 1.5 and 0.5 give balance 0 and null; in 2.0, out 1.9 give 0.1
            // against a threshold of 0.0002, so unbalancedLabel.
            for (Object item : links) {
                Connection link = (Connection) item;
                double factor = link.getParams().getScaleFactor();
                maxFactor = Math.max(maxFactor, factor);
                if (node == link.getEnd()) {
                    balance += factor;
                }

                if (node == link.getStart()) {
                    balance -= factor;
                }
            }

            return isSignificant(balance, maxFactor) ? ThermoLabels.unbalancedLabel : null;
        }
    }

    /**
     * Same balance test over entry fields: positive[i] decides whether field i adds or subtracts,
     * so positive needs at least fields.length entries.
     */
    public static String outcomeOf(NumericField[] fields, boolean[] positive) {
        if (fields == null) {
            return null;
        } else {
            double maxValue = 0.0D;
            double balance = 0.0D;

            for (int i = 0; i < fields.length; ++i) {
                double value = fields[i].readValue(true);
                // The maximum is taken before the sign is applied, so a negated field still sets
                // the scale.
                maxValue = Math.max(maxValue, value);
                value = positive[i] ? value : value * -1.0D;
                balance += value;
            }

            return isSignificant(balance, maxValue) ? ThermoLabels.unbalancedLabel : null;
        }
    }

    // True unless the value is negligible relative to the given scale.
    private static boolean isSignificant(double value, double scale) {
        return !(Math.abs(value) < scale * 0.0001D);
    }

    /**
     * Builds the text of each link's value 150 as incoming scores, a tab, then outgoing scores.
     * Zero or one link gives notApplicableLabel. More than two links under pressure code 40 give
     * tooManyLinksLabel, read from the unitSettings argument rather than the node.
     */
    public static String formatScores(StateNode node, SteamState unitSettings) {
        ArrayList links = node.getLinks();
        int count = links.size();
        if (count == 0) {
            return LanguageStrings.notApplicableLabel;
        }
        if (count == 1) {
            return LanguageStrings.notApplicableLabel;
        }
        if (count > 2 && unitSettings != null && unitSettings.getPressureCode() == 40) {
            return ThermoLabels.tooManyLinksLabel;
        }
        String leftScores = "";
        String rightScores = "";
        for (Object item : links) {
            Connection link = (Connection) item;
            double score = link.getValue(150);
            // A link starting here goes on the right, one ending here on the left, and one with
            // both ends here appears on both sides.
            if (link.getStart() == node) {
                rightScores = rightScores + " + " + DoubleFormat.toText(score);
            }
            if (link.getEnd() == node) {
                leftScores = leftScores + " + " + DoubleFormat.toText(score);
            }
        }
        // substring(3) strips the separator added before the first score; a side with no links
        // shows 0. Example: incoming scores a and b with outgoing c give a + b, a tab, then c.
        leftScores = leftScores.length() == 0 ? "0" : leftScores.substring(3);
        rightScores = rightScores.length() == 0 ? "0" : rightScores.substring(3);
        return leftScores + "\t" + rightScores;
    }

    // Pairs without a fixed code are packed as 1000000 + smaller * 1000 + larger.
    public static int encodeMove(int state1, int state2) {
        // A fixed code from encodePair takes precedence; only a result of 0 leads to packing.
        int result = encodePair(state1, state2);
        if (result != 0) {
            return result;
        }
        // Both branches put the smaller state in the thousands and the larger in the units, so
        // argument order does not matter: (3, 250) and (250, 3) both give 1003250. decodeFirst and
        // decodeSecond recover the pair only while the larger state is between 1 and 999.
        if (state1 < state2) {
            return state1 * 1000 + 1000000 + state2;
        }
        return state1 + (state2 * 1000 + 1000000);
    }

    /**
     * Codes below 1000000 are fixed codes looked up in categoryOfCode, giving 0 for an unknown
     * one. Packed codes give the thousands part after the offset, so 1003250 gives 3.
     */
    public static int decodeFirst(int code) {
        if (code < 1000000) {
            return categoryOfCode(code);
        }
        return (code - 1000000) / 1000;
    }

    /**
     * Maps each fixed code from encodePair to one of its two states, not always the smaller: 1034
     * and 1035 give 104 and 105, while 1036 gives 103. Unlisted codes give 0.
     */
    private static int categoryOfCode(int code) {
        if (code == 1067) {
            return 106;
        }
        if (code == 1077) {
            return 107;
        }
        if (code == 1039 || code == 1049 || code == 1059 || code == 1089 || code == 1096 || code == 1097) {
            return 109;
        }
        switch (code) {
            case 1012:
            case 1013:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1019:
                return 101;
            default:
                switch (code) {
                    case 1045:
                    case 1046:
                    case 1047:
                        return 104;
                    default:
                        switch (code) {
                            case 1084:
                                return 104;
                            case 1085:
                                return 105;
                            case 1086:
                            case 1087:
                                return 108;
                            default:
                                switch (code) {
                                    case 1036:
                                    case 1037:
                                        return 103;
                                    default:
                                        switch (code) {
                                            case 1023:
                                            case 1024:
                                            case 1025:
                                            case 1026:
                                            case 1027:
                                            case 1028:
                                            case 1029:
                                                return 102;
                                            default:
                                                switch (code) {
                                                    case 1056:
                                                    case 1057:
                                                        return 105;
                                                    default:
                                                        switch (code) {
                                                            case 1034:
                                                                // break is taken only for 1034, which then reaches
                                                                // the return of 104 at the end.
                                                                break;
                                                            case 1035:
                                                                return 105;
                                                            default:
                                                                return 0;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        return 104;
    }

    /**
     * Packed codes give the units part; fixed codes go to categoryOfCodeAlt.
     */
    public static int decodeSecond(int code) {
        if (code < 1000000) {
            return categoryOfCodeAlt(code);
        }
        // IEEEremainder rounds the quotient to the nearest integer, so the remainder lies between
        // -500 and 500. Example: 1003700 / 1000 = 1003.7 rounds to 1004, leaving -300, and adding
        // 1000 gives 700; 1003250 gives 250 directly. An exact 0 becomes 1000.
        int result = (int)Math.IEEEremainder((double)code, 1000.0D);
        return result <= 0 ? result + 1000 : result;
    }

    /**
     * Returns the state categoryOfCode does not. For every code encodePair produces, the two
     * lookups together give back both states it combined; for 1077 both give 107.
     */
    private static int categoryOfCodeAlt(int code) {
        switch (code) {
            case 1012:
                return 102;
            case 1013:
                return 103;
            case 1014:
                return 104;
            case 1015:
                return 105;
            case 1016:
                return 106;
            case 1017:
                return 107;
            case 1018:
                return 108;
            case 1019:
                return 109;
            default:
                switch (code) {
                    case 1023:
                        return 103;
                    case 1024:
                        return 104;
                    case 1025:
                        return 105;
                    case 1026:
                        return 106;
                    case 1027:
                        return 107;
                    case 1028:
                        return 108;
                    case 1029:
                        return 109;
                    default:
                        switch (code) {
                            case 1034:
                            case 1035:
                                return 103;
                            case 1036:
                                return 106;
                            case 1037:
                                return 107;
                            default:
                                switch (code) {
                                    case 1045:
                                        return 105;
                                    case 1046:
                                        return 106;
                                    case 1047:
                                        return 107;
                                    default:
                                        switch (code) {
                                            case 1056:
                                                return 106;
                                            case 1057:
                                                return 107;
                                            default:
                                                switch (code) {
                                                    case 1084:
                                                    case 1085:
                                                        return 108;
                                                    case 1086:
                                                        return 106;
                                                    case 1087:
                                                        return 107;
                                                    default:
                                                        switch (code) {
                                                            case 1039:
                                                                return 103;
                                                            case 1049:
                                                                return 104;
                                                            case 1059:
                                                                return 105;
                                                            case 1067:
                                                            case 1077:
                                                                return 107;
                                                            case 1089:
                                                                return 108;
                                                            case 1096:
                                                                return 106;
                                                            case 1097:
                                                                return 107;
                                                            default:
                                                                return 0;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Given one state of a pair code, returns the other one, or -1 when state is neither.
     */
    public static int decodeOther(int code, int state) {
        // The first decoded state is checked before the second, so for 1077 and 107 the answer is
        // 107. An unknown fixed code decodes to 0 on both sides, so state 0 then returns 0 rather
        // than -1.
        if (decodeFirst(code) == state) {
            return decodeSecond(code);
        }
        return decodeSecond(code) == state ? decodeFirst(code) : -1;
    }

    /**
     * Symmetric table: swapping the arguments gives the same code, so (103, 104) and (104, 103)
     * both give 1034. Pairs with 108 put its digit first (1084, 1085, 1086, 1087), and 107 with
     * 109 gives 1097. Pairs absent from the table, such as 103 with 108 or 106 with 109, and equal
     * states other than 107 give 0, which encodeMove then packs.
     */
    private static int encodePair(int state1, int state2) {
        switch (state1) {
            case 101:
                switch (state2) {
                    case 102:
                        return 1012;
                    case 103:
                        return 1013;
                    case 104:
                        return 1014;
                    case 105:
                        return 1015;
                    case 106:
                        return 1016;
                    case 107:
                        return 1017;
                    case 108:
                        return 1018;
                    case 109:
                        return 1019;
                    default:
                        return 0;
                }
            case 102:
                switch (state2) {
                    case 101:
                        return 1012;
                    case 103:
                        return 1023;
                    case 104:
                        return 1024;
                    case 105:
                        return 1025;
                    case 106:
                        return 1026;
                    case 107:
                        return 1027;
                    case 108:
                        return 1028;
                    case 109:
                        return 1029;
                    default:
                        return 0;
                }
            case 103:
                switch (state2) {
                    case 101:
                        return 1013;
                    case 102:
                        return 1023;
                    case 104:
                        return 1034;
                    case 105:
                        return 1035;
                    case 106:
                        return 1036;
                    case 107:
                        return 1037;
                    case 109:
                        return 1039;
                    default:
                        return 0;
                }
            case 104:
                switch (state2) {
                    case 101:
                        return  1014;
                    case 102:
                        return  1024;
                    case 103:
                        return  1034;
                    case 105:
                        return  1045;
                    case 106:
                        return  1046;
                    case 107:
                        return  1047;
                    case 108:
                        return  1084;
                    case 109:
                        return  1049;
                    default:
                        return 0;
                }
            case 105:
                switch (state2) {
                    case 101:
                        return  1015;
                    case 102:
                        return  1025;
                    case 103:
                        return  1035;
                    case 104:
                        return  1045;
                    case 106:
                        return  1056;
                    case 107:
                        return  1057;
                    case 108:
                        return  1085;
                    case 109:
                        return  1059;
                    default:
                        return 0;
                }
            case 106:
                switch (state2) {
                    case 101:
                        return  1016;
                    case 102:
                        return  1026;
                    case 103:
                        return  1036;
                    case 104:
                        return  1046;
                    case 105:
                        return  1056;
                    case 107:
                        return  1067;
                    case 108:
                        return  1086;
                    default:
                        return 0;
                }
            case 107:
                switch (state2) {
                    case 101:
                        return  1017;
                    case 102:
                        return  1027;
                    case 103:
                        return  1037;
                    case 104:
                        return  1047;
                    case 105:
                        return  1057;
                    case 106:
                        return  1067;
                    case 107:
                        return  1077;
                    case 108:
                        return  1087;
                    case 109:
                        return  1097;
                    default:
                        return 0;
                }
            case 108:
                switch (state2) {
                    case 101:
                        return  1018;
                    case 102:
                        return  1028;
                    case 104:
                        return  1084;
                    case 105:
                        return  1085;
                    case 106:
                        return  1086;
                    case 107:
                        return  1087;
                    case 109:
                        return  1089;
                    default:
                        return 0;
                }
            case 109:
                switch (state2) {
                    case 101:
                        return  1019;
                    case 102:
                        return  1029;
                    case 103:
                        return  1039;
                    case 104:
                        return  1049;
                    case 105:
                        return  1059;
                    case 107:
                        return  1097;
                    case 108:
                        return  1089;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Folds every SimState in history into low and high; an empty history leaves them as they
     * were, which after resetBounds means each low sits above its high.
     */
    public static void unionAll(SimState low, SimState high, ArrayList history) {
        for (Object item : history) {
            SimState state = (SimState) item;
            unionInto(low, high, state);
        }
    }

    /**
     * Widens the bounds property by property, storing the minima in low and the maxima in high.
     * Call resetBounds first so the first state sets both.
     */
    public static void unionInto(SimState low, SimState high, SimState state) {
        // Each property is compared on its own, so low and high can hold values taken from
        // different states.
        if (state.pressure < low.pressure) {
            low.pressure = state.pressure;
        }
        if (state.pressure > high.pressure) {
            high.pressure = state.pressure;
        }
        if (state.temperature < low.temperature) {
            low.temperature = state.temperature;
        }
        if (state.temperature > high.temperature) {
            high.temperature = state.temperature;
        }
        if (state.velocity < low.velocity) {
            low.velocity = state.velocity;
        }
        if (state.velocity > high.velocity) {
            high.velocity = state.velocity;
        }
        if (state.altitude < low.altitude) {
            low.altitude = state.altitude;
        }
        if (state.altitude > high.altitude) {
            high.altitude = state.altitude;
        }
        if (state.sound < low.sound) {
            low.sound = state.sound;
        }
        if (state.sound > high.sound) {
            high.sound = state.sound;
        }
        if (state.wind < low.wind) {
            low.wind = state.wind;
        }
        if (state.wind > high.wind) {
            high.wind = state.wind;
        }
    }

    /**
     * Puts each low at 1.0E100 and each high at -1.0E100 so the first state passed to unionInto
     * replaces both; xCoord is not touched.
     */
    public static void resetBounds(SimState low, SimState high) {
        low.pressure = 1.0E100D;
        high.pressure = -1.0E100D;
        low.temperature = 1.0E100D;
        high.temperature = -1.0E100D;
        low.velocity = 1.0E100D;
        high.velocity = -1.0E100D;
        low.altitude = 1.0E100D;
        high.altitude = -1.0E100D;
        low.sound = 1.0E100D;
        high.sound = -1.0E100D;
        low.wind = 1.0E100D;
        high.wind = -1.0E100D;
    }

    /**
     * Smallest positive whole number, as text, that no node's label(false) already uses.
     */
    public static String firstUnusedId(ArrayList nodes) {
        return firstUnusedIdWith(nodes, null);
    }

    /**
     * label, when not null, also counts as a taken label.
     */
    public static String firstUnusedIdWith(ArrayList nodes, String label) {
        String[] labels = new String[nodes.size() + 1];
        labels[nodes.size()] = label == null ? "" : label;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            labels[i] = ((StateNode) nodes.get(i)).label(false);
        }
        int number;
        // Counts up from 1 until indexOfString finds no match. With n nodes at most n + 1 labels
        // can block numbers, so the result is at most n + 2. Example: labels 1, 2 and 4 give 3.
        for (number = 1; ArrayUtil.indexOfString(Integer.toString(number), labels) >= 0; number++) {}
        return Integer.toString(number);
    }

    /**
     * Exact double comparison, so a value of 0.9999999 does not count.
     */
    public static boolean hasValueOne(SimState state, int index) {
        return state.getValue(index) == 1.0D;
    }

    /**
     * Gives a code from 1 to 7 for describeResult. Unchanged temperature and pressure give 1. A
     * temperature rise gives 7 if pressure also rose, else 6. Otherwise xCoord exactly 1 gives 5,
     * exactly 0 gives 2 if pressure rose or 3 if not, and anything else 4. The tests run in that
     * order, so a temperature rise wins over xCoord.
     */
    public static int compareOutcome(SimState before, SimState after) {
        if (after.temperature == before.temperature && after.pressure == before.pressure) {
            return 1;
        } else if (after.temperature > before.temperature) {
            return after.pressure > before.pressure ? 7 : 6;
        } else if (after.xCoord == 1.0D) {
            return 5;
        } else if (after.xCoord == 0.0D) {
            return after.pressure > before.pressure ? 2 : 3;
        } else {
            return 4;
        }
    }

    /**
     * Results 2 and 3 share one label, alternate only matters for 4, and any number outside 1 to 7
     * gives errorLabel.
     */
    public static String describeResult(int result, boolean alternate) {
        switch (result) {
            case 1:
                return ThermoLabels.criticalPointLabel;
            case 2:
            case 3:
                return ThermoLabels.liquidPhase;
            case 4:
                return alternate ? ThermoLabels.partialAltLabel : ThermoLabels.partialLabel;
            case 5:
                return ThermoLabels.vaporPhase;
            case 6:
                return ThermoLabels.gasPhase;
            case 7:
                return ThermoLabels.supercriticalPhase;
            default:
                return LanguageStrings.errorLabel;
        }
    }

    /**
     * True for 101 to 106 and for 108; 107, 109 and any other value give false.
     */
    public static final boolean isEvalCategory(int category) {
        return category == 101 || category == 102 || category == 103 || category == 108 || category == 104 || category == 105 || category == 106;
    }

    /**
     * Middle of the bounds for the property a category selects: 101 pressure, 102 temperature, 103
     * velocity, 104 altitude, 105 sound, 106 xCoord. Equal bounds give that value, or NaN when
     * requireRange is set. An unlisted category returns 0.0 rather than NaN.
     */
    public static double midpoint(boolean requireRange, int category, SimState low, SimState high) {
        double result = Double.NaN;
        switch (category) {
            case 101:
                if (low.pressure == high.pressure) {
                    if (!requireRange) {
                        result = low.pressure;
                    }
                } else {
                    // 10^(log(a*b) / (2 ln 10)) equals the square root of a*b, the geometric mean,
                    // so bounds 1 and 100 give 10. A zero bound gives 0, and bounds of opposite
                    // sign give NaN.
                    result = Math.pow(10.0D, Math.log(low.pressure * high.pressure) / (Math.log(10.0D) * 2.0D));
                }
                break;
            case 102:
                if (low.temperature == high.temperature) {
                    if (!requireRange) {
                        result = low.temperature;
                    }
                } else {
                    // Arithmetic mean: bounds 20 and 30 give 25.
                    result = (low.temperature + high.temperature) / 2.0D;
                }
                break;
            case 103:
                if (low.velocity == high.velocity) {
                    if (!requireRange) {
                        result = low.velocity;
                    }
                } else {
                    // Velocity uses the same geometric mean as pressure.
                    result = Math.pow(10.0D, Math.log(low.velocity * high.velocity) / (Math.log(10.0D) * 2.0D));
                }
                break;
            case 104:
                if (low.altitude == high.altitude) {
                    if (!requireRange) {
                        result = low.altitude;
                    }
                } else {
                    result = (low.altitude + high.altitude) / 2.0D;
                }
                break;
            case 105:
                if (low.sound == high.sound) {
                    if (!requireRange) {
                        result = low.sound;
                    }
                } else {
                    result = (low.sound + high.sound) / 2.0D;
                }
                break;
            case 106:
                if (low.xCoord == high.xCoord) {
                    if (!requireRange) {
                        result = low.xCoord;
                    }
                } else {
                    result = (low.xCoord + high.xCoord) / 2.0D;
                }
                break;
            default:
                return 0.0D;
        }

        return result;
    }
}
