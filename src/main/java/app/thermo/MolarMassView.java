/*
 * Converts one quantity between the units of a group, shown in a dialog. A spinner picks a
 * standard code, and rebuildEntries lays out one numeric cell per unit in that code's group.
 * Editing any cell rewrites every other cell through SteamState.interpolate, which also receives
 * the molar mass typed in the extra row. buildLayout must run before rebuildEntries, since it
 * creates the spinner, the mass input, the container and the entries list that rebuilding fills.
 * The entries list and the updating flag are shared between the listener callbacks and
 * recalculation.
 */
package app.thermo;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.steam.UnitTables;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;

import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;
import app.ui.controls.CodeSpinner;

import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

public class MolarMassView
        extends LinearLayout
        implements
        NumericEditText.EditListener,
        CodeSpinner.SelectionListener {

    private CodeSpinner unitSelector;
    private LinearLayout extraRow;
    private LinearLayout entryContainer;
    private NumericEditText massInput;
    /**
     * Holds the cells of the current unit group in table order, stored untyped and cast back to
     * NumericEditText on use; index 0 is the reference cell after a rebuild or a molar-mass edit.
     */
    private ArrayList entries;
    /**
     * True while onEditStateChanged runs a recalculation, so any edit callback raised by the
     * values it writes is ignored instead of starting a second pass.
     */
    private boolean updating = false;

    public MolarMassView(Context ctx) {
        super(ctx);
        setOrientation(LinearLayout.VERTICAL);
        // The order matters: buildLayout creates unitSelector and entries, which rebuildEntries
        // reads at once.
        buildLayout();
        rebuildEntries();
    }

    private void rebuildEntries() {
        // The spinner position indexes the same stdCodes array the spinner was built from, which
        // yields the selected standard code.
        int conv = UnitTables.stdCodes[unitSelector.getSelectedIndex()];
        int[] codes = UnitTables.getUnitGroup(conv);

        // The molar-mass row is visible only for standard code 3; for other codes it is hidden,
        // but massInput is still read on every recalculation.
        extraRow.setVisibility(conv == 3 ? VISIBLE : GONE);
        // Both the views and the list are cleared, so cells from the previous group are never
        // recalculated.
        entryContainer.removeAllViews();
        entries.clear();

        TableLayout tl = TableUtils.createTable(entryContainer, false);
        for (int code : codes) {
            TableRow row = TableUtils.addRow(tl, ViewUtils.cellParams());
            ViewUtils.setMargins(row, 0, 0, 0, ViewUtils.rowGap);
            ViewUtils.addLabel(row, UnitTables.getUnitDescription(code))
                    .setGravity(Gravity.END);
            // Each cell starts at "1" and carries its unit code, which recalculateOthers reads
            // back with getCode.
            NumericEditText cell = ViewUtils.addCell(row, "1", code);
            cell.configureWithListener(this, false);
            cell.setGravity(Gravity.CENTER);
            entries.add(cell);
            ViewUtils.setCellPadding(cell, ViewUtils.innerGap, 0, ViewUtils.innerGap, 0);
            ViewUtils.setEdgeSpacing(cell, ViewUtils.gap, ViewUtils.gap);
            ViewUtils.addLabel(row, UnitTables.getUnitSymbol(code));
        }
        // The description and symbol columns stretch, while the value column keeps its own width.
        tl.setColumnStretchable(0, true);
        tl.setColumnStretchable(2, true);

        // Fills every other cell from the first, so after a switch all cells show the equivalent
        // of 1 in the first unit; get(0) requires the group to hold at least one code.
        recalculateOthers((NumericEditText) entries.get(0));
    }

    private void recalculateOthers(NumericEditText source) {
        int sourceUnit = source.getCode();
        double value = source.readValue(true);
        double masaMol = massInput.readValue(true);

        for (int j = 0; j < entries.size(); j++) {
            NumericEditText cl = (NumericEditText) entries.get(j);
            // The edited cell keeps the user's text and every other cell is overwritten; for
            // example, with three cells and the second one edited, the first and third are
            // rewritten from it.
            if (cl != source) {
                cl.setDouble(
                        SteamState.interpolate(value, sourceUnit, cl.getCode(), masaMol));
            }
        }
    }

    public static void showDialog(Context ctx) {
        MolarMassView v = new MolarMassView(ctx);
        // The dialog gets one accept button and no other buttons, and spacing is applied to the
        // view only after the dialog is built.
        AlertDialogHelper.showCustomDialog(ctx,
                LanguageStrings.unitConverterLabel,
                v,
                LanguageStrings.acceptLabel,
                null, null, -1);
        ViewUtils.setEdgeSpacing(v, ViewUtils.padding, ViewUtils.padding);
    }

    private void buildLayout() {
        LinearLayout layout1 =
                ViewUtils.addColumn(
                        ViewUtils.wrapInLayout(this, false),
                        false);

        setPadding(0, ViewUtils.padding, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        ViewUtils.addTitle(layout1, LanguageStrings.unitConverterLabel, true);
        int[] stdCodes = UnitTables.stdCodes;
        String[] stdTitles = new String[stdCodes.length];
        for (int index = 0; index < stdCodes.length; index++)
            stdTitles[index] =
                    SymbolLabels.indexLabel(stdCodes[index]);

        LinearLayout row1 = ViewUtils.addRow(layout1, false);
        ViewUtils.addLabel(row1, LanguageStrings.typeLabel);
        // The spinner reports changes through onSelectionChanged, which rebuilds the whole table
        // for the new group.
        unitSelector = new CodeSpinner(row1, this, stdCodes, stdTitles);
        ViewUtils.setEdgeSpacing(unitSelector, ViewUtils.gap, ViewUtils.gap);

        extraRow = ViewUtils.addRow(layout1, false);
        ViewUtils.setMargins(extraRow, 0, ViewUtils.gap, 0, 0);
        ViewUtils.addLabel(extraRow, ThermoLabels.firstLabel);
        // This cell is tagged -1 rather than a unit code, and onEditStateChanged tells it apart
        // from the unit cells by identity.
        massInput = ViewUtils.addCell(extraRow,
                "1", -1);
        massInput
                .setGravity(Gravity.CENTER);
        massInput.setMinEms(3);
        massInput.configureWithListener(this, false);
        ViewUtils.setEdgeSpacing(massInput, ViewUtils.gap, ViewUtils.gap);
        ViewUtils.addLabel(extraRow, "kg/kmol");
        entryContainer = ViewUtils.addColumn(layout1, false);
        ViewUtils.setMargins(entryContainer, 0, ViewUtils.gap, 0, 0);
        entries = new ArrayList();
    }

    @Override
    public void onSelectionChanged(CodeSpinner selector, int newSelection) {
        rebuildEntries();
    }

    @Override
    public void onEditStateChanged(NumericEditText source) {
        if (!updating) {
            updating = true;
            // A molar-mass edit keeps the first unit cell fixed and recomputes the rest with the
            // new mass, while a unit-cell edit converts from that cell.
            recalculateOthers(
                    source == massInput ? (NumericEditText) entries.get(0) : source);
            updating = false;
        }
    }

    @Override
    public boolean onEditTouch(NumericEditText locator, MotionEvent e) {
        // Every touch is reported as handled, whatever the event.
        return true;
    }

    /**
     * Only the mass field is written here; no recalculation is called from this method.
     */
    public void setMasaMol(double value) {
        massInput.setDouble(value);
    }
}
