/*
 * Drives a tableau editor and keeps its widgets in step with a Tableau model. The constructor
 * stores the widgets and calls loadLevel, which builds the model, lists every member connection in
 * each row combo, and runs updateRow for each panel. updateRow places the chosen connection in a
 * model cell and copies its inlet and outlet states into entries, two per cell at 2i and 2i+1,
 * then calls recalcCell on each. recalcCell solves a state and shares it with states that have the
 * same case label, then refreshDisplay and updateMessage run the checks and applyState sets
 * buttons, enabled flags and the message. The loading, editing and recalculating flags stop
 * callbacks from re-entering, and applyChanges validates before writing values back to the
 * connections.
 */
package app.proof;

import app.axis.InputUtils;

import app.strings.LanguageStrings;

import app.strings.ThermoLabels;

import app.util.DoubleFormat;

import engine.ConnectedElements;

import engine.Connection;

import engine.EvalUtil;

import engine.MomentSumEditor;

import engine.SimState;

import java.util.ArrayList;
import java.util.Iterator;

/** Controls the fields of a tableau: fills the panels with connections,
 * keeps linked fields in sync, validates the entries and updates
 * the summaries and buttons.
 *
 * The field with index i shows data from the cell with that index.
 */
public class BoardController {
    /**
     * One combo per cell, each listing every member connection in list order, so a selected index
     * is also an index into connections.
     */
    private InputUtils.ComboControl[] rowPanels;
    /**
     * rowLabels hold the per-case cell captions used in messages; labelsC hold the "m[...]"
     * caption per cell; labelsA and labelsB receive the ΔH text in refreshDisplay.
     */
    private InputUtils.NumericField[] rowLabels, labelsA, labelsB, labelsC;
    /**
     * One numeric field per cell holding its factor, read by getValue; its length also sizes
     * getDeltas and the enable loop in applyState.
     */
    private InputUtils.NumericField[] inputs;
    /**
     * Two per cell: index 2i is the inlet state and 2i+1 the outlet state; values hold the entered
     * altitude, hints the "h[...]" captions.
     */
    private InputUtils.NumericField[] hints, values;
    private InputUtils.NumericField summaryField, sumField, totalField, grandTotalField;
    /**
     * All of these are given a summary object in applyState, picked by the current problem flags.
     */
    private InputUtils.ValueSink titleField, infoField, primaryButton,
        secondaryButton, actionButton;
    private InputUtils.ErrorDisplay messageView;
    /**
     * May be null; when present it is enabled only while no problem is shown.
     */
    private InputUtils.Enableable extraButton;
    private Tableau model;
    private BoardView view;
    /**
     * Parallels model.getMembers() so a combo index maps straight to a connection.
     */
    private Connection[] connections;

    // boolean for synchronizing event handling
    private boolean loading = false;
    /**
     * While true, editCell returns at once, so copying text into linked fields cannot start a
     * second copy pass.
     */
    private boolean editing = false;
    /**
     * While true, recalcCell returns at once, so propagation to same-label states cannot recurse.
     */
    private boolean recalculating = false;
    /**
     * Per-input enabled flags applied in applyState; the first two are cleared in case 0.
     */
    private boolean[] enabledRows = new boolean[] { true, true, true };
    /**
     * Six states, two per cell for up to three cells.
     */
    private SimState[] entries = 
        new SimState[] { new SimState(), new SimState(), new SimState(),
                         new SimState(), new SimState(), new SimState() };
    /**
     * True when that state's point reports levelOf 10; controls whether the value field is
     * editable.
     */
    private boolean[] entryEnabled = new boolean[6];
    /**
     * Marks states whose value the user typed; applyChanges checks only these against the
     * connection.
     */
    private boolean[] changed = new boolean[6];

    /**
     * Stores the fields of the tableau and builds the model for the given
     * case and connections.
     */
    public BoardController(int limit, ArrayList connections, BoardController.BoardView view,
                   InputUtils.ValueSink boardTitle, InputUtils.NumericField summary, InputUtils.ValueSink info,
                   InputUtils.ErrorDisplay messageView, InputUtils.ValueSink previous,
                   InputUtils.NumericField[] labelList, InputUtils.ComboControl[] panelList,
                   InputUtils.ValueSink current,
                   InputUtils.NumericField summary2, InputUtils.NumericField[] usedLabels,
                   InputUtils.NumericField[] secondLabels,
                   InputUtils.NumericField[] thirdLabels,
                   InputUtils.NumericField[] valueFields,
                   InputUtils.NumericField[] valueLabels, InputUtils.NumericField[] results,
                   InputUtils.NumericField totalField, InputUtils.NumericField totalLabel,
                   InputUtils.ValueSink valueField,
                   InputUtils.Enableable textField) {
        // The parameter names do not match the roles: previous becomes primaryButton, current
        // secondaryButton, valueField actionButton, textField extraButton, and totalLabel
        // grandTotalField.
        this.view = view;
        this.titleField = boardTitle;
        this.summaryField = summary;
        this.infoField = info;
        this.messageView = messageView;
        this.primaryButton = previous;
        this.rowLabels = labelList;
        this.rowPanels = panelList;
        this.secondaryButton = current;
        this.sumField = summary2;
        this.labelsA = usedLabels;
        this.labelsB = secondLabels;
        this.labelsC = thirdLabels;
        this.inputs = valueFields;
        this.hints = valueLabels;
        this.values = results;
        this.totalField = totalField;
        this.grandTotalField = totalLabel;
        this.actionButton = valueField;
        this.extraButton = textField;

        // Must run last, because it writes into all the fields assigned above.
        loadLevel(limit, connections);
    }

    /**
     * Builds a new tableau model and fills the panels with its connections.
     *
     * @param limit case of the tableau model
     * @param connections connections to populate the panels
     */
    private void loadLevel(int limit, ArrayList connections) {
        // Replaces any earlier model; a new Tableau copies the list into its members and sizes its
        // cells from the case.
        model = new Tableau(limit, connections);
        // The case is set before the panels are filled so captions and the summary match it.
        updateRowsLevel(model.getLevel());

        ArrayList cells = model.getMembers();
        this.connections = new Connection[cells.size()];
        // While set, onItemChanged and onTouch return early, so adding and selecting items does
        // not trigger row updates mid-fill.
        loading = true;  // avoids looping in call backs

        for (int index = 0; index < cells.size(); index++) {
            Connection item = (Connection)cells.get(index);
            this.connections[index] = item;
            // Item text is the procedure label, the bracketed connection label and the stage
            // description.
            String label = ThermoLabels.procedureLabel
                + LanguageStrings.bracket(item.label(false)) + " "
                + item.getStage().describe(item.getUds(), false, false);
            // Every panel gets every connection, so all panels share one index order.
            for (int panel = 0; panel < rowPanels.length; panel++) {
                rowPanels[panel].addItem(label);

                // The bound check keeps getCell in range when there are more panels than model
                // cells.
                if (panel < model.getCellCount()
                    && item == model.getCell(panel)) {
                    rowPanels[panel].setSelectedIndex(index);
                }
            }
        }

        // Cleared before updateRow so recalculation and the message update run normally.
        loading = false;
        // A panel with no selection passes -1, which updateRow treats as out of range.
        for (int index = 0; index < rowPanels.length; index++) {
            updateRow(rowPanels[index].getSelectedIndex(), index);
        }
    }

    /**
     * Sets the case of the model and updates the view, the summary
     * and the row labels for it.
     *
     * @param level case of the tableau model
     */
    private void updateRowsLevel(int level) {
        // Case 0 is the single variant: view marked solved, hints hidden, and the first two inputs
        // disabled.
        boolean single = level == 0;
        model.setLevel(level);
        view.setName(ThermoLabels.cycleTypeLabel + ": " + model.formatLevel(true));
        // The view supplies the title value with the flag true and the info value with false, per
        // case.
        titleField.setValue(view.getSlot(level, true), true);
        infoField.setValue(view.getSlot(level, false), true);
        // Three lines: case label, then the two counts from computeLimit.
        String summary = LanguageStrings.typeLabel + ": " + model.formatLevel(false) + "\n"
            + LanguageStrings.inputsLabel + ": " + model.computeLimit(false, true, false) + "\n"
            + LanguageStrings.outputsLabel + ": " + model.computeLimit(false, false, true);
        summaryField.setTextStr(summary);
        view.setSolved(single);
        view.setHintsVisible(!single);
        enabledRows[0] = !single;
        enabledRows[1] = !single;
        String[] caseKeys = ProofText.getCaseLabels(level);
        // Cell i takes case labels 2i and 2i+1 for its caption; for example cell 1 joins keys 2
        // and 3.
        for (int index = model.getCellCount() - 1; index >= 0; index--) {
            int first = index * 2;
            String subscript = LanguageStrings.bracket(EvalUtil.joinWithSeparator(caseKeys[first], caseKeys[first + 1]));
            rowLabels[index].setTextStr(ThermoLabels.procedureLabel + subscript);
        }
        // The message and buttons are recomputed for the new case.
        updateMessage();
    }

    /**
     * Records the selected process in the tableau cell, resets its state,
     * and refreshes associated labels and fields.
     *
     * @param active index within the connection list
     * @param cellIndex target cell index
     */
    private void updateRow(int active, int cellIndex) {
        // An out-of-range index appends a blank item to every panel and disables them all, leaving
        // the model untouched; each such call adds another blank.
        if (active < 0 || active >= connections.length) {
            for (int index = 0; index < rowPanels.length; index++) {
                rowPanels[index].addItem(" ");
                rowPanels[index].setEnabled(false);
            }
            return;
        }
        Connection item = connections[active >= 0 ? active : 0];
        // setCell also regroups the pending sums and passes them to the view.
        model.setCell(cellIndex, item, view);
        labelsC[cellIndex].setTextStr("m" + LanguageStrings.bracket(item.label(false)));
        // The input starts at the stage's scale factor.
        inputs[cellIndex].setDouble(item.getStage().getScaleFactor());
        // The inlet state is copied into entry 2i; it is editable only when levelOf returns 10,
        // and changed is reset so applyChanges ignores it until edited.
        entries[cellIndex * 2].copyFrom(item.getInlet().getProps2());
        entryEnabled[cellIndex * 2] =
            10 == item.getInlet().levelOf(false, null);
        changed[cellIndex * 2] = false;
        hints[cellIndex * 2].setTextStr("h" + LanguageStrings.bracket(item.getInlet().getName2()));
        // The field shows the copied altitude, so recalcCell finds the text equal and does not
        // mark it changed.
        values[cellIndex * 2].setDouble(entries[cellIndex * 2].altitude);
        recalcCell(cellIndex * 2);
        // Same steps for the outlet in entry 2i+1.
        entries[1 + (cellIndex * 2)].copyFrom(item.getOutlet().getProps2());
        entryEnabled[1 + (cellIndex * 2)] =
            10 == item.getOutlet().levelOf(false, null);
        changed[1 + (cellIndex * 2)] = false;
        hints[1 + (cellIndex * 2)].setTextStr("h" + LanguageStrings.bracket(item.getOutlet().getName2()));
        values[1 + (cellIndex * 2)].setDouble(entries[1 + (cellIndex * 2)].altitude);
        recalcCell(1 + (cellIndex * 2));
    }

    /**
     * Reads the entry of one state, evaluates it and copies it to the
     * states with the same case label.
     * @param cellIndex index of the state, two per cell
     */
    private void recalcCell(int cellIndex) {
        if (recalculating) {
            return;
        }
        recalculating = true;
        // Maps a state index to its cell: index 5 gives floor(2.5) = 2, so states 4 and 5 belong
        // to cell 2.
        int equatNo = (int)Math.floor(cellIndex / 2.0);
        // Only text that differs from the stored altitude marks the state changed and is parsed,
        // so redisplaying the same value leaves it untouched.
        if (!DoubleFormat.textEquals(values[cellIndex].getTextStr(),
                                      entries[cellIndex].altitude)) {
            changed[cellIndex] = true;
            entries[cellIndex].altitude =
                values[cellIndex].readValue(true);
        }
        entries[cellIndex].phase = 1014;
        // Text that reads as NaN gets stage -7 instead of being solved.
        if (Double.isNaN(entries[cellIndex].altitude)) {
            entries[cellIndex].stage = -7;
        } else {
            Connection item = model.getCell(equatNo);
            // An empty cell leaves the state unsolved.
            if (item != null) {
                item.getSettings().solve(entries[cellIndex],
                                           item.getUds());
            }
        }
        // States with the same case label are one point, so the result is copied to each of them.
        // The altitude check skips states that already agree; for example, if labels 1 and 2
        // match, editing state 1 updates state 2 and its text.
        String[] caseKeys = ProofText.getCaseLabels(model.getLevel());
        String key = caseKeys[cellIndex];
        for (int index = 0; index < caseKeys.length; index++) {
            if (index != cellIndex && key.equals(caseKeys[index])
                && entries[index].altitude != entries[cellIndex].altitude) {
                entries[index].copyFrom(entries[cellIndex]);
                changed[index] = changed[cellIndex];
                values[index].setTextStr(values[cellIndex].getTextStr());
            }
        }
        // Cleared before refreshing so later edits can recalculate again.
        recalculating = false;
        refreshDisplay();
    }

    /**
     * Copies calculated values into read only controls.
     */
    private void refreshDisplay() {
        // Without ΔH labels only the message is updated.
        if (labelsA != null) {
            for (int index = model.getCellCount() - 1; index >= 0; index--) {
                Connection item = model.getCell(index);
                if (item != null) {
                    // labelsB reads like "m[x]·(h[out]−h[in]) = 100 unit": with factor 2, inlet
                    // 100 and outlet 150, getDelta gives 2·(150−100) = 100, or "?" as the fallback
                    // text.
                    labelsA[index].setTextStr("\u0394H"
                        + LanguageStrings.bracket(item.label(false)) + ":");
                    labelsB[index].setTextStr(labelsC[index].getTextStr()
                                            + "\u00b7"
                                            + LanguageStrings.parenthesize(hints[index
                                                       * 2 + 1].getTextStr()
                                                                + "\u2212"
                                                                + hints[index * 2].getTextStr())
                                            + " = " + DoubleFormat.toTextOr(getDelta(index),
                                                               "?") + " "
                                            + item.getUds().getUnitLabel(155));
                }
            }
        }
        updateMessage();
    }

    /**
     * Validates overall state and surfaces the first detected problem.
     * @return {@code true} if a problem was found
     */
    private boolean updateMessage() {
        // The order sets priority and the first hit wins: allocation (fatal), ranges (error), case
        // description (fatal and error), unsolved states (error), balance (error and ready), then
        // pending sum errors (prompt).
        String message = model.describeProblem(rowLabels);
        if (message != null) {
            return applyState(message, true, false, false, false);
        }
        message = findRangeError();
        if (message != null) {
            return applyState(message, false, true, false, false);
        }
        message = ProofText.describeCase(model, entries,
                                                    rowLabels,
                                                    hints);
        if (message != null) {
            return applyState(message, true, true, false, false);
        }
        message = findEntryError();
        if (message != null) {
            return applyState(message, false, true, false, false);
        }
        message = ProofText.checkBalance(inputs,
                                                                     entries);
        if (message != null) {
            return applyState(message, false, true, true, false);
        }
        ArrayList group = model.getPending();
        MomentSumEditor item;
        for (Iterator it = group.iterator(); it.hasNext();) {
            item = (MomentSumEditor)it.next();
            message = item.getErrorMessage();
            if (message != null) {
                return applyState(message, false, false, false, true);
            }
        }
        if (message != null) {
            return applyState(message, false, false, false, true);
        }

        // With no problem all flags are false, so applyState returns false.
        return applyState(ThermoLabels.readyToApplyLabel, false, false, false, false);
    }

    /**
     * Applies the current UI state, including button captions and summaries.
     */
    private boolean applyState(String message, boolean fatal, boolean error,
                          boolean ready, boolean prompt) {
        boolean complete;
        // Each summary is requested with exactly one flag set.
        Object secondarySum = view.getSummary(true, false, false);
        Object primarySum = view.getSummary(false, true, false);
        Object updateSum = view.getSummary(false, false,
                                                            true);
        // The sum field gets ΔH text from the per-row deltas, and its value is primarySum only in
        // the ready state, otherwise null.
        sumField.setTextStr(ProofText.buildSumDeltaH(error,
                                                             fatal, model, getDeltas()));
        sumField.setValue(ready ? primarySum : null, false);
        // Both formulas use cell 0's settings and units; when cell 0 is empty they get nulls and
        // the fatal flag is forced.
        totalField.setTextStr(ProofText.buildEtaFormula(fatal || model.getCell(0) == null, hints, entries,
                                                                       model.getCell(0) == null ? null :
                                                                       model.getCell(0).getSettings(),
                                                                       model.getCell(0) == null ? null :
                                                                       model.getCell(0).getUds()));
        grandTotalField.setTextStr(ProofText.buildHPrimeText(fatal || model.getCell(0) == null, hints, entries,
                                                                          model.getCell(0) == null ? null :
                                                                          model.getCell(0).getSettings(),
                                                                          model.getCell(0) == null ? null :
                                                                          model.getCell(0).getUds()));
        // Each input takes its enabledRows flag, and its two value fields take their entryEnabled
        // flags.
        for (int index = inputs.length - 1; index >= 0; index--) {
            inputs[index].setEnabled(enabledRows[index]);
            values[index * 2].setEnabled(entryEnabled[index * 2]);
            values[1 + (index * 2)].setEnabled(entryEnabled[1 + (index
                * 2)]);
        }
        // primary gets primarySum when fatal; secondary gets primarySum on error, updateSum when
        // fatal only; action gets updateSum on fatal or error, primarySum on prompt. With all
        // flags false, all three get secondarySum.
        primaryButton.setValue(fatal ? primarySum : secondarySum,
                                       true);
        secondaryButton.setValue((error
                                         ? primarySum
                                         : (fatal
                                                ? updateSum
                                                : secondarySum)), true);
        actionButton.setValue((fatal || error
                                   ? updateSum
                                   : (prompt
                                          ? primarySum
                                          : secondarySum)), true);
        // Ready alone does not count as a problem; any of fatal, error or prompt shows the message
        // as an error, disables extraButton and returns true.
        messageView.setError(complete = fatal || error || prompt,
                                 message);
        if (extraButton != null) {
            extraButton.setEnabled(!complete);
        }
        return complete;
    }

    /**
     * Handles a change in one of the input fields.
     */  
    public void onTouch(Object source) {
        // Events fired while panels are filling are ignored.
        if (loading) {
            return;
        }

        // The source is matched by identity: a cell input copies to linked rows, a value field
        // recalculates its state, and a pending sum field copies within its group; an unknown
        // source does nothing.
        for (int index = inputs.length - 1; index >= 0; index--) {
            if (source == inputs[index]) {
                editCell(inputs[index], model.getCell(index));
                return;
            }
        }
        for (int index = values.length - 1; index >= 0; index--) {
            if (source == values[index]) {
                recalcCell(index);
                return;
            }
        }
        ArrayList pending = model.getPending();
        MomentSumEditor sum;
        for (Iterator it = pending.iterator(); it.hasNext();) {
            sum = (MomentSumEditor)it.next();

            for (int index = sum.getElementCount() - 1; index >= 0;
                index--) {
                if (source == sum.getInputField(index)) {
                    editCell(sum.getInputField(index), sum.getElement(index));
                    return;
                }
            }
        }
    }

    /**
     * Validates the entries and writes them back to the connections.
     * @return {@code true} if a problem was found
     */
    public boolean applyChanges() {
        // Any reported problem stops the write-back before anything is written.
        if (updateMessage()) {
            return true;
        }
        int length = model.getCellCount();
        for (int index = 0; index < length; index++) {
            Connection item = model.getCell(index);
            // The cell's factor is written before its states are checked, so cells up to a
            // conflict are already written when it returns.
            item.getDescriptor().adjustLength(getValue(index), item);
            int first = index * 2;
            // Only changed states are checked; the flag stays set only on conflict, so an accepted
            // state is not checked again.
            boolean inletConflict = changed[first]
                && item.getInlet().checkErrorDefault(entries[first], true) != null;
            changed[first] = inletConflict;
            int second = first + 1;
            boolean outletConflict = changed[second]
                && item.getOutlet().checkErrorDefault(entries[second], true) != null;
            changed[second] = outletConflict;
            if (inletConflict || outletConflict) {
                // The inlet is named when it conflicts, otherwise the outlet.
                String name = (inletConflict ? item.getInlet() : item.getOutlet()).getName2();
                view.showMessage(ThermoLabels.stateConflictLabel + "\n"
                    + ThermoLabels.pointPrefix + name + ": "
                    + LanguageStrings.overwrittenLabel);
                return true;
            }
        }
        // Pending sums write back only their enabled fields.
        for (Iterator it = model.getPending().iterator(); it.hasNext();) {
            MomentSumEditor sum = (MomentSumEditor)it.next();
            for (int index = sum.getElementCount() - 1; index >= 0; index--) {
                if (sum.getInputField(index).isEnabled()) {
                    Connection item = sum.getElement(index);
                    item.getDescriptor().adjustLength(sum.getInputField(index).readValue(true), item);
                }
            }
        }
        // Success shows the done message, refreshes the view and returns false.
        view.showMessage(LanguageStrings.wrapExclamation(ThermoLabels.doneLabel));
        view.refresh();
        return false;
    }

    /**
     * Copies an edited value to the rows whose connections are linked
     * to the same element.
     */
    private void editCell(InputUtils.NumericField source, Connection match) {
        if (editing) {
            return;
        }

        editing = true;
        String copyText = source.getTextStr();
        // Every other input whose cell is among the elements linked to the edited connection gets
        // the same text, then the pending sums are synced.
        ConnectedElements sys = new ConnectedElements(match);
        for (int index = 0; index < inputs.length; index++) {
            if (inputs[index] != source
                && sys.containsElement(model.getCell(index))) {
                inputs[index].setTextStr(copyText);
            }
        }
        MomentSumEditor.syncTextAcross(match, source, model.getPending());
        // Cleared before refreshing so later edits are handled.
        editing = false;

        // refresh the groups
        for (Iterator it = model.getPending().iterator(); it.hasNext();) {
            ((MomentSumEditor)it.next()).refresh();
        }

        refreshDisplay();
    }

    /**
     * Validates user inputs for sign and relative ordering.
     * @return descriptive error message or {@code null}
     */
    private String findRangeError() {
        // Each factor must read as a number and not be negative; the first failing cell is named
        // by its "m" caption.
        for (int index = 0; index < model.getCellCount(); index++) {
            double value = getValue(index);
            if (Double.isNaN(value)) {
                return labelsC[index].getTextStr() + ": "
                    + LanguageStrings.invalidNumberLabel;
            }
            if (value < 0) {
                return LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, labelsC[index].getTextStr());
            }
        }
        // Cases 3 and 5 also need factor 0 ≤ factor 1, so 4 and 3 fail; other known cases add
        // nothing.
        switch (model.getLevel()) {
        case 0:
        case 1:
        case 2: {
            break;
        }
        case 3: {
            if (getValue(0) > getValue(1)) {
                return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel,
                                             labelsC[0].getTextStr(),
                                             labelsC[1].getTextStr(),
                                             false, true);
            }
            break;
        }
        case 4: {
            break;
        }
        case 5: {
            if (getValue(0) > getValue(1)) {
                return LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessYLabel,
                                             labelsC[0].getTextStr(),
                                             labelsC[1].getTextStr(),
                                             false, true);
            }
            break;
        }
        default: {
            return "ERROR: " + LanguageStrings.typeLabel + ":" + ThermoLabels.cycleTypeLabel;
        }
        }
        
        return null;
    }

    /**
     * Reports the first state of a row that is flagged as unsolved.
     * @return error message for that state, or {@code null}
     */
    private String findEntryError() {
        // Cells are scanned in order, inlet before outlet; the first unsolved state is named by
        // its hint caption.
        for (int index = 0; index < model.getCellCount(); index++) {
            if (entries[index * 2].isUnsolved()) {
                return ThermoLabels.notDefinedLabel + ": "
                    + hints[index * 2].getTextStr();
            }
            if (entries[1 + (index * 2)].isUnsolved()) {
                return ThermoLabels.notDefinedLabel + ": "
                    + hints[1 + (index * 2)].getTextStr();
            }
        }
        return null;
    }



    /**
     * A cell's factor, as parsed from its input field.
     */
    private double getValue(int index) {
        return inputs[index].readValue(true);
    }

    /**
     * Returns the value of a tableau row times the difference of its two states.
     * @param cellIndex tableau cell to inspect
     * @return the delta of the row
     */
    public double getDelta(int cellIndex) {
        // Factor times outlet minus inlet altitude; factor 2 with 100 and 150 gives 100.
        double value = getValue(cellIndex);
        return value
            * (entries[(cellIndex * 2) + 1].altitude
            - entries[cellIndex * 2].altitude);
    }

    /**
     * Returns the deltas of all rows.
     * @return array of per-row deltas
     */
    public double[] getDeltas() {
        // One delta per input field, not per model cell.
        double[] deltaList = new double[inputs.length];
        for (int index = 0; index < deltaList.length; index++) {
            deltaList[index] = getDelta(index);
        }
        return deltaList;
    }

    /**
     * Updates per-row connections when a panel selection changes.
     */
    public void onItemChanged(Object source) {
        // Selections made while panels are filling are ignored.
        if (loading) {
            return;
        }
        for (int index = rowPanels.length - 1; index >= 0; index--) {
            if (source == rowPanels[index]) {
                updateRow(rowPanels[index].getSelectedIndex(),
                              index);
            }
        }
    }


    /**
     * Callbacks to the screen that hosts the tableau.
     */  
    public static interface BoardView {

        public void showList(ArrayList message);

        public void refresh();

        public void showMessage(String message);


        /**
         * Called with true only in case 0.
         */
        public void setSolved(boolean s);


        public void setName(String tName);


        /**
         * Supplies the per-case values for the title (true) and info (false) fields.
         */
        public Object getSlot(int height, boolean heatLoad);


        /**
         * applyState asks for each of the three summaries with one flag set.
         */
        public Object getSummary(boolean useSum, boolean seperate, boolean combine);

        public void setHintsVisible(boolean visible);

    }


}
