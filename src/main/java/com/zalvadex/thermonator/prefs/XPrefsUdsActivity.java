/*
 * Builds a table with one unit spinner per code in UnitTables.stdCodes and keeps it in step with
 * the SteamState held by the tracker from XApp.getTrackerB. onResumeExtra copies stored unit codes
 * into the spinners and shows the project's scale factor in the molar mass view. onBeforePause
 * takes a copy of the settings, applies each spinner's code and stores the result with snapshot.
 * The label and spinner arrays share the row index, and the tag read from each label selects its
 * stored field.
 */
package com.zalvadex.thermonator.prefs;

import app.favorites.ScheduleController;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.steam.UnitTables;
import app.strings.LanguageStrings;
import app.text.ViewTags;
import app.thermo.MolarMassView;
import app.ui.controls.CodeSpinner;
import app.ui.controls.TableUtils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XPrefsUdsActivity
        extends XActivity implements CodeSpinner.SelectionListener {

    /**
     * Row-indexed and sized from stdCodes by the constructor; setupContent fills every slot, and
     * onResumeExtra and onBeforePause rely on that.
     */
    private final TextView[] valueLabels;
    private final CodeSpinner[] rowSliders;
    private MolarMassView molView;

    public XPrefsUdsActivity() {
        valueLabels = new TextView[UnitTables.stdCodes.length];
        rowSliders = new CodeSpinner[UnitTables.stdCodes.length];
    }

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.unitsLabel);
    }

    @Override
    protected void setupContent() {
        // Root scroll container.
        ViewGroup root = ViewUtils.createScrollRootLayout(this);
        ViewUtils.addPaddedLabel(root, LanguageStrings.unitsLabel, true);

        // Table layout for label / spinner / spacer rows.
        TableLayout table = TableUtils.createTable(root);

        // One row per parameter: [label] [spinner] [spacer]
        int lastRowIndex = UnitTables.stdCodes.length;
        // Each row has three cells: the label in column 0, the spinner in column 1 and the spacer
        // in column 2.
        for (int iRow = 0; iRow < lastRowIndex; iRow++) {
            int code = UnitTables.stdCodes[iRow];
            TableRow row = TableUtils.addRow(table);

            // Label, aligned to the end.
            valueLabels[iRow] = ViewUtils.addLabel(row, SymbolLabels.indexLabel(code), code);
            // The label is aligned to the end and padded on the right so it sits against the
            // spinner column.
            valueLabels[iRow].setGravity(Gravity.END);
            valueLabels[iRow].setPadding(0, 0, ViewUtils.marginMedium, 0);

            // Unit spinner for this parameter.
            rowSliders[iRow] = new CodeSpinner(row, this, 3, UnitTables.getUnitGroup(code));
            rowSliders[iRow].setPadding(ViewUtils.marginMedium, 0, ViewUtils.marginMedium, 0);

            // Trailing spacer to keep column widths consistent.
            ViewUtils.addTextView(row, "");

        }
        // The trailing spacer column stretches to fill the width.
        table.setColumnStretchable(2, true);

        // Molar mass widget appended after the table.
        root.addView(molView = new MolarMassView(this));
    }

    @Override
    protected void onResumeExtra() {
        final ScheduleController controller = XApp.getTrackerB();
        if (controller == null)
            return;

        // Works on a copy from the controller; an early return when there is no controller or no
        // settings leaves the spinners as they are.
        SteamState settings = controller.copySettings(null);

        if (settings == null)
            return;

        // Restore each spinner to the stored unit code.
        for (int iRow = rowSliders.length - 1; iRow >= 0; iRow--)
            rowSliders[iRow].setCode(settings.getFieldByIndex(ViewTags.getTagInt(valueLabels[iRow])), false);

        // Without a project the spinners are still restored, but the molar mass view is not
        // updated.
        if (controller.getProject() == null)
            return;

        molView.setMasaMol(controller.getProject().getScaleFactor());
    }

    @Override
    protected void onBeforePause() {
        // Starts from a fresh copy of the stored settings, offers each spinner's current code to
        // trySetField, then stores the result with snapshot.
        SteamState settings = XApp.getTrackerB().copySettings(null);
        for (CodeSpinner spinner : rowSliders)
            settings.trySetField(spinner.getCode());

        XApp.getTrackerB().snapshot(settings);
    }

    @Override
    public void onSelectionChanged(CodeSpinner spinner, int code) {
        // Echoes the chosen code back to the spinner with false; the stored settings change only
        // when onBeforePause runs.
        spinner.setCode(code, false);
    }
}
