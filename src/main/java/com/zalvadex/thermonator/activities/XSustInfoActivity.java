/*
 * Builds a substance sheet once, in setupContent. It shows a heading and a two-column table of
 * label and value rows. When the substance has a saturation region, a second table follows with
 * the critical pressure and temperature in the current units. Every row goes through addRow, which
 * right-aligns the label and left-aligns the value. otherNames scans the whole formula catalogue
 * for the entries that carry an alias for the id.
 */
package com.zalvadex.thermonator.activities;

import app.favorites.ScheduleController;
import app.formula.FluidTables;
import app.formula.FormulaCatalog;
import app.formula.FormulaEntry;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.ui.controls.TableUtils;
import app.util.DoubleFormat;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import engine.SimState;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

/**
 * Substance information: names, formula, molar mass, the model's equations and, for substances
 * with a saturation region, the critical point. The substance id comes in the "TIPO" extra
 * (SubstanceSearchView.openInfo); without it the current project's substance is shown
 * (SubstanceMenu).
 */
public class XSustInfoActivity extends XActivity {

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.substanceInfo);
    }

    @Override
    protected void setupContent() {
        ScheduleController tracker = XApp.getTrackerB();
        // The project's point id is only the default: a TIPO extra, when present, always decides
        // the substance.
        int id = getIntent().getIntExtra("TIPO", tracker.getProject().getPointId());
        // A copy of the unit settings; only the critical-point rows below use it.
        SteamState units = tracker.copySettings(null);

        LinearLayout root = ViewUtils.createScrollRootLayout(this);
        ViewUtils.addLabelWithOptions(root, FormulaCatalog.labelWithSuffix(id, false), true, false);

        TableLayout table = TableUtils.createTable(root);
        addRow(table, LanguageStrings.secondRule, FormulaCatalog.labelFor(id, false));
        addRow(table, LanguageStrings.otherNamesLabel, otherNames(id));
        String formula = FluidTables.formulaName(id);
        // "---" marks a substance without a formula.
        if (!"---".equals(formula))
            addRow(table, ThermoLabels.thirdRule, formula);
        // The molar mass is printed with a fixed kg/kmol label and is not passed through the unit
        // settings.
        addRow(table, ThermoLabels.firstLabel, DoubleFormat.toText(FluidTables.getCachedValue(id)) + " kg/kmol");
        addRow(table, ThermoLabels.combinationLabel, FluidTables.describeUnitLabel(id, true));
        addRow(table, ThermoLabels.Pv, FluidTables.describePv(id));
        addRow(table, ThermoLabels.separatorLabel, FluidTables.describeCp(id));
        // An empty label gives an empty label cell, so this row sits under the previous row's
        // label.
        addRow(table, "", FluidTables.describeCv(id));

        // Only substances with a saturation region hold their critical point as the reference.
        StatePoint point = FluidTables.isThirdCategory(id) ? StatePoint.createPoint(id) : null;
        if (point != null) {
            // The reference is copied in the given units, so its pressure and temperature match
            // the unit labels of 101 and 102 below.
            SimState critical = point.copyReference(units);
            ViewUtils.addLabelWithOptions(root, ThermoLabels.criticalPointLabel, true, false);
            TableLayout criticalTable = TableUtils.createTable(root);
            addRow(criticalTable, ThermoLabels.criticalPressureAbbrev, DoubleFormat.toText(critical.pressure) + " " + units.getUnitLabel(101));
            addRow(criticalTable, ThermoLabels.criticalTempAbbrev, DoubleFormat.toText(critical.temperature) + " " + units.getUnitLabel(102));
        }
    }

    /**
     * The catalogue's other entries for the id (the formula and the other names), comma-separated.
     */
    private static String otherNames(int id) {
        StringBuilder names = new StringBuilder();
        // Every catalogue entry is visited, so the names appear in the catalogue's order.
        for (Object item : FormulaCatalog.loadEntries()) {
            FormulaEntry entry = (FormulaEntry) item;
            // The entry of the substance's own first name has no alias.
            if (entry.getEntryId() != id || entry.getAlias() == null)
                continue;
            // The separator goes before every name except the first, giving for example "A, B, C".
            names.append(names.length() == 0 ? "" : ", ").append(entry.getLabel());
        }
        // Returns "---" when no entry matches, the same mark the formula row uses for a missing
        // value.
        return names.length() == 0 ? "---" : names.toString();
    }

    private static void addRow(TableLayout table, String label, String value) {
        TableRow row = TableUtils.addRow(table);
        // An empty label gets no colon, so a continuation row shows a blank cell.
        ViewUtils.addTextView(row, label.isEmpty() ? "" : label + ": ").setGravity(Gravity.END);
        ViewUtils.addTextView(row, value).setGravity(Gravity.START);
    }
}
