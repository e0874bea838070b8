/*
 * Shows the selected states and process in two result tables and turns two typed properties into a
 * new state. onResult is the one refresh: it reads the selection from a DeviceState and pushes it
 * into both tables, and applyContext, applySustainInfo and setUds each end by calling it. The
 * Calculate row and the keyboard's Done lead to calculate, which reads the highlighted fields of
 * one column, solves a SimState and offers it to tracker B. inputCodes, set by applySustainInfo,
 * limits which fields onResult enables.
 */
package app.ui;

import app.axis.ChartColors;
import app.axis.InputUtils;
import app.dialog.HelpDialogs;
import app.favorites.DeviceState;
import app.favorites.FavoriteList;
import app.favorites.Selection;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.text.ViewTags;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.ParamCodes;
import engine.Resolver;
import engine.SimState;
import engine.StateNode;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Property panel under the chart. The states table shows the selected primary and secondary
 * states side by side, and two typed properties of either state are solved by Calculate; the
 * process table shows the selected process and the cycle it belongs to.
 */
public class ControlPanelView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Implemented by the GraphPanel given to the constructor, which is stored as this listener;
     * calculate calls updateSketches after a state is accepted.
     */
    public interface ActionListener {
        void updateSketches();
    }

    private final ActionListener listener;
    private final TableLayout statesLayout;
    private final ResultTable statesTable;
    private final ResultTable processTable;
    private final ClickableRow calculateButton;
    private final ClickableRow invertButton;
    // Codes a state can be given by; a real substance takes the longer list, with the quality.
    private int[] inputCodes = ViewTags.primaryIds;

    public ControlPanelView(Context context, GraphPanel graphPanel) {
        super(context);
        listener = graphPanel;
        setOrientation(VERTICAL);
        LinearLayout column = ViewUtils.addVerticalColumn(ViewUtils.wrapInScrollContainer(this, false), false);

        // Title row over the two value columns; the label column's header holds the button.
        statesLayout = TableUtils.createTable(column, false);
        statesTable = ResultTable.create(this, null, this, ViewTags.combinedIds, false, true, true, false, true, statesLayout);
        // The Calculate row sits in the states table's left layout and sends its clicks to this
        // panel's onClick, where it is told apart from other views by identity.
        calculateButton = new ClickableRow(statesTable.getLeftLayout(), this, LanguageStrings.calculateLabel);

        TableLayout processLayout = TableUtils.createTable(column, false);
        ViewUtils.setMargins(processLayout, 0, ViewUtils.marginMedium, 0, 0);
        processTable = ResultTable.create(null, null, this, ViewTags.groupIdsAWithExtra, false, true, true, false, true, processLayout);
        // Process and cycle values are results only.
        processTable.setEnabledForCodes(false, false, null);
        invertButton = new ClickableRow(processTable.getLeftLayout(), this, ThermoLabels.invert);
    }

    // The fields were configured with the keyboard setting in force when this panel was built.
    public boolean isPrimaryReady() {
        return statesTable.isValueSet();
    }

    /**
     * Called at the end of onResult; the invert branch of onClick needs a selected process, and
     * this keeps its button off when there is none.
     */
    public void updateButtons(DeviceState state) {
        calculateButton.setEnabled(state.getSelection().getPrimary() != null);
        invertButton.setEnabled(state.getSelection().getSelectedItem() != null);
    }

    public void onResult(DeviceState state) {
        Selection selection = state.getSelection();
        Connection process = selection.getSelectedItem();
        statesTable.setSummaries(selection.getPrimary(), selection.getSecondary());
        // A column whose state is null is disabled, and within a column only fields whose codes
        // are in inputCodes are enabled.
        statesTable.setEnabledForCodes(selection.getPrimary() != null, selection.getSecondary() != null, inputCodes);
        statesTable.updateValues(selection.getPrimary(), selection.getSecondary());
        // The row of the property the selected process keeps, in both tables.
        statesTable.highlightRow(process, 0, (Integer) ChartColors.haloColor);
        processTable.setDescriptions(process, selection.getPair());
        processTable.updateValues(process, selection.getPair());
        processTable.highlightRow(process, 0, (Integer) ChartColors.haloColor);
        updateButtons(state);
    }

    public void applyContext(DeviceState state) {
        // Visible rows are chosen first, palette parameters for the states table and level
        // parameters for the process table, then the whole panel is refreshed.
        statesTable.setVisibleParents(state.getPaletteParams());
        processTable.setVisibleParents(state.getLevelParams());
        onResult(state);
    }

    public void applySustainInfo(StatePoint point) {
        // The choice rests only on point.isThirdCategory, and the refresh from tracker A follows
        // at once so the enabled fields match the new list.
        inputCodes = point.isThirdCategory() ? ViewTags.extendedIds : ViewTags.primaryIds;
        onResult(XApp.getTrackerA());
    }

    public void setUds(SteamState uds) {
        statesTable.setTexts(uds);
        processTable.setTexts(uds);
        onResult(XApp.getTrackerA());
    }

    public void buildClipPath(int id, Rect rect, Path path, Path.Direction direction) {
        // 634 (calculate a state) uncovers the states table, with the bubble above it.
        if (id == 634) {
            ViewUtils.getScreenRect(statesLayout, rect);
            path.addRect(new RectF(rect), direction);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The column follows the edited field: a field among the primary controls calculates
            // the primary state, any other field the secondary one.
            calculate(Arrays.asList(statesTable.getControls(true)).contains(view));
        }
        // Not consumed, so the keyboard closes as usual.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == calculateButton) {
            // The secondary state is calculated when only its column was edited.
            calculate(countEdited(true) > 0 || countEdited(false) == 0);
        } else if (view == invertButton) {
            Connection process = XApp.getTrackerA().getSelection().getSelectedItem();
            process.getDescriptor().tryRemove(process, true, new AlertDialogHelper(getContext()));
            // Reselected so that primary and secondary follow the swapped ends.
            XApp.getTrackerA().getSelection().selectItem(process);
        } else {
            int code = ((ContainerView) view).getCode();
            if (ParamCodes.isFlagCode(code)) {
                String formula = processTable.buildFormulaText(XApp.getTrackerA().getSelection().getPrimary());
                if (formula != null) AlertDialogHelper.showHtmlMessage(getContext(), 0, ((ContainerView) view).getTextStr(), formula);
            } else {
                // The secondary test comes first, so a code that is both secondary and primary
                // gets 41, and a code that is neither gets 45.
                HelpDialogs.showDialog(getContext(), SymbolLabels.descriptionOf(code),
                        ParamCodes.isSecondaryCode(code) ? 41 : ParamCodes.isPrimaryCode(code) ? 42 : 45);
            }
        }
    }

    /**
     * Counts the highlighted fields of one column of the states table; onClick uses the counts to
     * pick a column and calculate to check it.
     */
    private int countEdited(boolean primary) {
        int count = 0;
        for (InputUtils.NumericField field : statesTable.getControls(primary)) {
            if (((NumericEditText) field).isHighlighted()) count++;
        }
        return count;
    }

    /**
     * Solves the state from the two edited properties of its column and puts it in place of the
     * selected one, the way a state dragged on the chart is. A refused state is reported and the
     * cycle stays as it was.
     */
    private void calculate(boolean primary) {
        Selection selection = XApp.getTrackerA().getSelection();
        StateNode node = primary ? selection.getPrimary() : selection.getSecondary();
        // With no state in the chosen column nothing happens and no message is shown.
        if (node == null) return;
        int count = countEdited(primary);
        // Exactly two properties are taken: 0 or 1 highlighted fields give the not-enough message,
        // 3 or more the too-many one.
        if (count != 2) {
            AlertDialogHelper.showMessage(getContext(), 1, count < 2 ? ThermoLabels.onePropertyNotEnough : ThermoLabels.tooManyProperties);
            return;
        }
        SimState target = new SimState();
        int[] codes = new int[2];
        // count is reused as the index into codes; the check above leaves exactly two highlighted
        // fields, so codes[0] and codes[1] take them in table order.
        count = 0;
        for (InputUtils.NumericField field : statesTable.getControls(primary)) {
            if (!((NumericEditText) field).isHighlighted()) continue;
            codes[count++] = field.getCode();
            target.setValue(field.getCode(), field.readValue(true));
        }
        // The two codes, in that order, are encoded with Resolver.encodeMove and selected as
        // target's inputs before the solve.
        target.selectInputs(Resolver.encodeMove(codes[0], codes[1]), false);
        node.getSettings().solve(target, node.getUds());
        // A true result returns here, so tracker A's listeners, the sketches and the current
        // favorite id change only when tryAddGroup returns false.
        if (XApp.getTrackerB().tryAddGroup(node, target, new AlertDialogHelper(getContext()))) return;
        XApp.getTrackerA().notifyListeners(6);
        listener.updateSketches();
        FavoriteList.setCurrentId(634, true, getContext());
    }
}
