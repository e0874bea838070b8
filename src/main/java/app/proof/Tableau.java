package app.proof;

import app.axis.InputUtils;

import app.strings.LanguageStrings;

import app.strings.ThermoLabels;

import app.util.Log;

import engine.Connection;

import engine.CycleStage;

import engine.MomentSumEditor;

import java.util.ArrayList;

/**
 * Holds the case of a tableau and the connections placed in its cells,
 * and checks whether that allocation is valid.
 */
public class Tableau {
    /**
     * Filled by MomentSumEditor.collectGroups each time a cell is set; getPending returns this
     * same list, not a copy.
     */
    private ArrayList pending = new ArrayList(5);
    /**
     * One slot per cell of the case, sized by setLevel; a slot stays null until setCell fills it.
     */
    private Connection[] cells;
    private int level;
    private ArrayList members = new ArrayList(10);
    
    public Tableau(int level, ArrayList data) {
        members.addAll(data);
        // Must run here so that cells exists before any other method reads it.
        setLevel(level);
    }

    /** Returns the index of the first cell whose stage mode is not 1,
     * or -1 if there is none.
     */
    private int findIncompleteIndex() {
        int length = cells.length;
        for (int index = 0; index < length; index++) {
            Connection item = (Connection)cells[index];
            // Empty cells are skipped here; findMissingIndex reports them instead.
            if (item != null && item.getStage().getStageType() != 1) {
                return index;
            }
        }
        return -1;
    }

    /** Returns the index of the first cell that is empty or holds a
     * connection that is not a member, or -1 if there is none.
     */
    private int findMissingIndex() {
        int length = cells.length;
        for (int index = 0; index < length; index++) {
            Connection item = (Connection)cells[index];
            if (item == null) {
                return index;
            }
            // A connection that is no longer among the members counts as missing, the same as an
            // empty cell.
            if (!members.contains(item)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Finds the first pair of cells whose shared states do not match
     * the case labels.
     *
     * @return {0 or 1, first index, second index}, where 0 means the labels
     * are equal but the states differ and 1 means the states are shared but
     * the labels differ; null if every pair matches
     */
    private int[] findConflictPair() {
        String[] labels = ProofText.getCaseLabels(level);
        int length = cells.length;
        for (int first = 0; first < length; first++) {
            Connection item = cells[first];
            for (int second = first + 1; second < length; second++) {
                Connection other = cells[second];
                // The case labels hold two entries per cell: 2i for the inlet and 2i+1 for the
                // outlet.
                int firstKey = first * 2;
                int secondKey = second * 2;
                boolean same;
                // Because || stops at the first mismatch, same keeps the label equality of the
                // pair that failed. Two states must be the same object exactly when their labels
                // are equal. All cells must be non-null, which describeProblem checks first.
                if ((same = labels[firstKey].equals(labels[secondKey]))
                        != (item.getInlet() == other.getInlet())
                    || (same = labels[firstKey].equals(labels[secondKey + 1]))
                        != (item.getInlet() == other.getOutlet())
                    || (same = labels[firstKey + 1].equals(labels[secondKey]))
                        != (item.getOutlet() == other.getInlet())
                    || (same = labels[firstKey + 1].equals(labels[secondKey + 1]))
                        != (item.getOutlet() == other.getOutlet())) {
                    // A mismatch with same true means the labels are equal but the states differ,
                    // and gives 0; otherwise it gives 1.
                    return new int[]{same ? 0 : 1, first, second};
                }
            }
        }
        return null;
    }

    /** Returns null if no two cells hold the same connection,
     * otherwise the indexes of the first such pair.
     */
    private int[] findDuplicatePair() {
        int length = cells.length;
        for (int aIndex = 0; aIndex < length; aIndex++) {
            if (cells[aIndex] != null) {
                for (int bIndex = (aIndex + 1); bIndex < length; bIndex++) {
                    // Compares by identity, so two equal but distinct connections are not a
                    // duplicate.
                    if (cells[aIndex] == cells[bIndex]) {
                        int[] values = new int[2];
                        values[0] = aIndex; 
                        values[1] = bIndex;
                        return values;
                    }
                }
            }
        }
        return null;
    }

    public ArrayList getPending() {
        return pending;
    }

    /** Checks whether the current allocation of connections to cells
     * is valid. Returns null if it is, otherwise a message that says
     * what the problem is.
     *
     * @param upperLimits the labels of the cells, used in the messages
     */
    public String describeProblem(InputUtils.NumericField[] upperLimits) {
        // The order of the checks matters. Later checks read the stages of the cells, so empty,
        // non-member and duplicate cells must be rejected before them. upperLimits is indexed by
        // cell and needs at least one entry per cell.
        if (members.size() == 0) {
            return ThermoLabels.entropyTitle
            + ": " + LanguageStrings.noDataAvailableLabel;
        }

        if (findMissingIndex() >= 0) {
            return LanguageStrings.selectLabel
            + ": " + upperLimits[findMissingIndex()].getTextStr();
        }  
        
        if (findIncompleteIndex() >= 0) {
            return LanguageStrings.replacePlaceholders(ThermoLabels.incompleteConnectionLabel,
                                         upperLimits[findIncompleteIndex()].getTextStr(),
                                         null, false, true);
        }

        if (findDuplicatePair() != null) {
            return LanguageStrings.replacePlaceholders(LanguageStrings.xMustDifferFromYLabel,
                                         upperLimits[findDuplicatePair()[0]].getTextStr(),
                                         upperLimits[findDuplicatePair()[1]].getTextStr(),
                                         true, true);
        }

        if (findConflictPair() != null) {
            int[] message = findConflictPair();
            return upperLimits[message[1]].getTextStr()
                + upperLimits[message[2]].getTextStr()
                + ": " 
                + (message[0] == 0
                ? ThermoLabels.statesMustMatchLabel
                : ThermoLabels.statesMustDifferLabel);
        }

        // Case 0 has two cells, which must carry the same mass flow.
        if (getLevel() == 0
            && getCell(0).getStage().getScaleFactor() != getCell(1).getStage().getScaleFactor()) {
            return ThermoLabels.massFlowsMustMatchLabel;
        }
        
        if (checkAll(upperLimits) != null) {
            return checkAll(upperLimits);
        }
        
        return null;
    }

    /** Returns the label for the case, from {@link ProofText}.
     */
    public String formatLevel(boolean s) {
        return ProofText.getCaseLabel(level, s);
    }

    /** Returns the count for the case, from {@link ProofText},
     * selected by the given flags.
     */
    public int computeLimit(boolean m, boolean isLastMoment, boolean q) {
        return ProofText.getCaseCode(level, m, isLastMoment,q);
    }

    public Connection getCell(int index) {
        return cells[index];
    }

    public int getCellCount() {
        return cells.length;
    }

    public ArrayList getMembers() {
        return members;
    }

    public int getLevel() {
        return level;
    }

    /** Returns a message if the stage in the cell runs the wrong way,
     * otherwise null.
     */
    public String checkCell(boolean surround, int choice,
            InputUtils.NumericField[] limits) {
        // The 0.999 factor allows 0.1% slack. With surround set and a start of 100, any end of
        // 99.9 or more passes. Without it and a start of 100, any end up to about 100.1 passes.
        CycleStage iced = cells[choice].getStage();
        if (surround 
                ? iced.getInletState().temperature * 0.999 > iced.getOutletState().temperature
                : iced.getInletState().temperature < iced.getOutletState().temperature * 0.999) {
            return LanguageStrings.replaceXxx((surround
                                     ? ThermoLabels.mustIncreaseLabel
                                     : ThermoLabels.mustDecreaseLabel),
                                    limits[choice].getTextStr());
        } 
        return null;
    }

    public String checkAll(InputUtils.NumericField[] uL) {
        // Fixes the direction for each case. Case 0 needs cell 0 to rise and cell 1 to fall. Every
        // other case needs its last cell to rise and the earlier cells to fall.
        switch (level) {
        case 0: 
            if (checkCell(true,0,uL) != null) { 
                return checkCell(true,0,uL);
            } 
            if (checkCell(false,1,uL) != null) { 
                return checkCell(false,1,uL);
            }
            break;
        case 1:
            if (checkCell(false,0,uL) != null) { 
                return checkCell(false,0,uL);
            } 
            if (checkCell(true,1,uL) != null) {
                return checkCell(true,1,uL); 
            }
            break;
        case 2:
            if (checkCell(false,0,uL) != null) { 
                return checkCell(false,0,uL);
            } 
            if (checkCell(true ,1,uL) != null) {
                return checkCell(true,1,uL);
            }
            break;
        case 3:
            if (checkCell(false,0,uL) != null) { 
                return checkCell(false,0,uL);
            } 
            if (checkCell(false,1,uL) != null) { 
                return checkCell(false,1,uL); 
            }
            if (checkCell(true,2,uL) != null) {
                return checkCell(true ,2,uL);
            }
            break;
        case 4:
            if (checkCell(false,0,uL) != null) { 
                return checkCell(false,0,uL);
            } 
            if (checkCell(true,1,uL) != null) {
                return checkCell(true,1,uL); 
            }
            break;
        case 5:
            if (checkCell(false,0,uL) != null) { 
                return checkCell(false,0,uL);
            } 
            if (checkCell(false,1,uL) != null) { 
                return checkCell(false,1,uL); 
            }
            if (checkCell(true,2,uL) != null) {
                return checkCell(true ,2,uL);
            }
            break;
        // setLevel only accepts 0 to 5, so this message can only appear if that range changes.
        default:
            return "ERROR: " 
                    + LanguageStrings.typeLabel + ":" 
                    + ThermoLabels.cycleTypeLabel;
        }
        return null;
    }

    public boolean setCell(int choice, Connection item,
                    BoardController.BoardView printEx) {
        // The cell is stored first so that the groups are rebuilt from the new allocation. Always
        // returns false.
        cells[choice] = item;
        MomentSumEditor.collectGroups(cells, pending);
        printEx.showList(pending);
        MomentSumEditor.updateEnabledState(cells, pending);
        return false;
    }
    
    /** Sets the case. Known values are given in
     * {@link ProofText}.
     * @param setting the case, 0 to 5
     */
     
    public void setLevel(int setting) {
        // Any other value is logged and leaves the case and cells as they were.
        if (setting != 0 && setting != 1
            && setting != 2 && setting != 3
            && setting != 4 && setting != 5) {
            Log.errorStack(true);
            return;
        }
        level = setting;
        
        // resize cells, keeping the connections already placed
        int length = ProofText.getCaseCode(setting, true, false, false);

        // Shrinking drops the trailing cells, and growing leaves the new slots null. For example,
        // three cells cut to two keep cells 0 and 1.
        if (cells != null) {
            Connection[] copy = new Connection[length];
            for (int index = 0; index < cells.length
                && index < length; index++) {
                copy[index] = (Connection)cells[index];
            }
            cells = copy;
        } else {
            cells = new Connection[length];
        }
    }
}
