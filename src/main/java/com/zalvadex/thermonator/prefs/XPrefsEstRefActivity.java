/*
 * Screen for editing a reference state point: a mode spinner plus numeric fields keyed by codes
 * 101, 102, 104 and 105, which can be filled from a popup of presets and are then stored as a
 * preset for the current profile. onResumeExtra loads the project's accumulated state and four
 * boundary rows, and applyValues pushes one of these rows into the fields. Every edit, mode change
 * or preset pick runs collectResult, which parses the fields, asks the project solver to check
 * them and sets the status line and the apply button through showStatus. applySettings repeats
 * that check and, on success, stores the preset, saves the app data and closes the screen.
 */
package com.zalvadex.thermonator.prefs;

import app.steam.SteamState;

import app.favorites.DisplaySettings;
import app.favorites.ScheduleController;

import app.thermo.StateTables;

import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.text.AlertDialogHelper;

import app.ui.controls.ClickableRow;
import app.ui.controls.NumericEditText;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ContainerView;
import app.ui.controls.TableUtils;

import app.axis.InputUtils;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.dialog.ProcessTableDialogs;

import engine.SimState;
import engine.SolverDiagnostics;

import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.formula.FormulaCatalog;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registers itself as the listener of its own fields, spinner, buttons and preset menu, so every
 * user action comes back into the methods of this class.
 */
public class XPrefsEstRefActivity extends XActivity implements NumericEditText.EditListener, CodeSpinner.SelectionListener, View.OnClickListener, MenuItem.OnMenuItemClickListener {
    private ClickableRow helpButton;
    private ContainerView summaryView;
    private CodeSpinner modeSpinner;
    private ErrorFieldRow errorInfoView;
    private ClickableRow menuButton;
    private ClickableRow menuHelpButton;
    private ClickableRow applyButton;
    private TableRow pressureRow;
    private TableRow temperatureRow;
    /**
     * unitCode, referenceValue, calculator and the five rows below are refreshed by onResumeExtra
     * and passed unchanged to StateTables.lookupRow for each preset entry.
     */
    private int unitCode;
    private double referenceValue;
    private SteamState calculator;
    private double[] currentValues;
    private double[] minValues;
    private double[] maxValues;
    private double[] lowLimits;
    private double[] highLimits;
    /**
     * Filled by setupContent in code order 101, 102, 104, 105; valueLabels receives one unit label
     * per field in the same order.
     */
    private final ArrayList inputFields;
    private final ArrayList valueLabels;

    public XPrefsEstRefActivity() {
        this.inputFields = new ArrayList(4);
        this.valueLabels = new ArrayList(2);
    }

    /**
     * Item group 100 is what onMenuItemClick checks. The row is looked up here only to disable
     * entries whose lookup gives null; the row itself is discarded and recomputed on click.
     */
    private void addMenuItem(Menu menu, int optionId) {
        MenuItem item = ViewUtils.addMenuItem(this, menu, 100, optionId, StateTables.sourceName(optionId, false));
        double[] values = StateTables.lookupRow(optionId, this.unitCode, this.referenceValue, this.calculator, this.currentValues, this.minValues, this.maxValues, this.lowLimits, this.highLimits);
        if (values == null) {
            item.setEnabled(false);
        }

    }

    /**
     * Sets the order the entries appear in the popup; the numbers are the preset ids passed to
     * lookupRow, not positions.
     */
    private void populateMenu(Menu menu) {
        this.addMenuItem(menu, 0);
        this.addMenuItem(menu, 1);
        this.addMenuItem(menu, 9);
        this.addMenuItem(menu, 10);
        this.addMenuItem(menu, 2);
        this.addMenuItem(menu, 3);
        this.addMenuItem(menu, 6);
        this.addMenuItem(menu, 5);
        this.addMenuItem(menu, 7);
        this.addMenuItem(menu, 4);
        this.addMenuItem(menu, 8);
    }

    /**
     * collectResult runs again so that stale status cannot let invalid input through; a null
     * result covers both unparseable fields and solver failure, and the dialog then shows the text
     * already placed in errorInfoView.
     */
    private void applySettings() {
        SimState data = this.collectResult();
        if (data == null) {
            AlertDialogHelper.showHtmlMessage(this, 0, ThermoLabels.referenceHeader, this.errorInfoView.getErrorInfo());
        } else {
            DisplaySettings prefs = XApp.getData();
            prefs.storePreset(this.unitCode, data, prefs.getProfiles().getCurrent().copySettings(null));
            XApp.saveData(this);
            this.finish();
        }

    }

    /**
     * Returns null on failure, but it is also called only for its side effect of refreshing the
     * status line and apply button.
     */
    private SimState collectResult() {
        int optId = this.modeSpinner.getCode();
        Iterator data = this.inputFields.iterator();

        while (data.hasNext()) {
            NumericEditText field = (NumericEditText) data.next();
            int fieldCode = field.getCode();
            // the field hidden by the selected mode is not validated
            if ((optId != 1016 || fieldCode != 102) && (optId != 1026 || fieldCode != 101) && Double.isNaN(InputUtils.parseText(field))) {
                this.showStatus(SymbolLabels.descriptionOf(field.getCode()) + ": " + LanguageStrings.invalidNumberLabel);
                return null;
            }
        }

        SimState result = this.buildValues();
        ScheduleController controller = XApp.getData().getProfiles().getCurrent();
        // solve returns true when it fails; its status text is still shown below, and the result
        // is only rejected at the return.
        boolean failed = controller.getProject().solve(result, controller.copySettings(null));
        this.showStatus(SolverDiagnostics.describeViolation(result, controller.getProject(), controller.copySettings(null)));

        // Codes 104 and 105 are written back from the raw field text after solving, so whatever
        // solve left under those codes is replaced by the user's input.
        Iterator fields = this.inputFields.iterator();
        while (fields.hasNext()) {
            NumericEditText field = (NumericEditText) fields.next();
            if (field.getCode() == 104 || field.getCode() == 105) {
                double value = InputUtils.parseText(field);
                result.setValue(field.getCode(), value);
            }
        }

        return !failed ? result : null;
    }

    /**
     * Every field is copied, hidden ones included, so a hidden field may contribute NaN; phase is
     * the spinner code and xCoord is always zero.
     */
    private SimState buildValues() {
        SimState result = new SimState();

        NumericEditText s;
        for(Iterator data = this.inputFields.iterator(); data.hasNext(); result.setValue(s.getCode(), InputUtils.parseText(s))) {
            s = (NumericEditText)data.next();
        }

        result.phase = this.modeSpinner.getCode();
        result.xCoord = 0.0D;
        return result;
    }

    /**
     * True when the spinner still matches the mode stored under key -1 of currentValues and no
     * visible field reports being highlighted; the do-while skips hidden or unhighlighted fields
     * and returns false at the first visible highlighted one.
     */
    private boolean isUnchanged() {
        if (this.modeSpinner.getCode() != StateTables.getValue(this.currentValues, -1)) {
            return false;
        } else {
            Iterator fields = this.inputFields.iterator();

            NumericEditText s;
            do {
                if (!fields.hasNext()) {
                    return true;
                }

                s = (NumericEditText)fields.next();
            } while(!s.isVisible() || !s.isHighlighted());

            return false;
        }
    }

    /**
     * Each field takes the row entry under its own code and the init flag is passed through; the
     * mode is stored as a double under key -1 and cast to int, then collectResult recomputes the
     * status for the new values.
     */
    private void applyValues(double[] values, boolean init) {
        NumericEditText s;
        for(Iterator data = this.inputFields.iterator(); data.hasNext(); s.applyDouble(StateTables.getValue(values, s.getCode()), init)) {
            s = (NumericEditText)data.next();
        }

        int optId = (int)StateTables.getValue(values, -1);
        this.modeSpinner.setCode(optId, true);
        this.collectResult();
    }

    /**
     * A non-null message is always an error. With null, an unchanged form shows the no-changes
     * text and a changed one shows the ready text; apply is enabled only for null plus changed, so
     * a valid but unedited form cannot be applied.
     */
    private void showStatus(String message) {
        boolean error = message != null;
        boolean inputMode = this.isUnchanged();
        this.errorInfoView.setError(error, error ? message : (inputMode ? LanguageStrings.noChangesMessage : LanguageStrings.readyToApplyLabel));
        this.applyButton.setEnabled(message == null && !inputMode);
    }

    @Override
    protected void initViews() {
        this.setTitle(ThermoLabels.referenceHeader);
    }

    @Override
    protected void onBeforePause() {
    }

    /**
     * Mode 1012 shows both rows, 1016 shows only the 101 row and 1026 shows only the 102 row; any
     * other code leaves visibility as it was. These cases must match the skips in collectResult.
     */
    @Override
    public void onSelectionChanged(CodeSpinner spinner, int code) {
        if (spinner == this.modeSpinner) {
            if (code == 1012) {
                this.pressureRow.setVisibility(View.VISIBLE);
                this.temperatureRow.setVisibility(View.VISIBLE);
            } else if (code != 1016) {
                if (code == 1026) {
                    this.pressureRow.setVisibility(View.GONE);
                    this.temperatureRow.setVisibility(View.VISIBLE);
                }
            } else {
                this.pressureRow.setVisibility(View.VISIBLE);
                this.temperatureRow.setVisibility(View.GONE);
            }

            this.collectResult();
        }

    }

    @Override
    public void onEditStateChanged(NumericEditText view) {
        this.collectResult();
    }

    @Override
    public boolean onEditTouch(NumericEditText view, MotionEvent event) {
        return true;
    }

    /**
     * Reloads all state on each resume, so presets and limits follow the current tracker's
     * project.
     */
    @Override
    protected void onResumeExtra() {
        ScheduleController tracker = XApp.getTrackerB();
        StatePoint config = tracker.getProject();
        this.unitCode = config.getPointId();
        this.referenceValue = config.getScaleFactor();
        this.calculator = tracker.copySettings(null);
        SimState accumulated = config.copyAccumulated(this.calculator);
        this.currentValues = StateTables.toRow(accumulated, this.unitCode, accumulated.altitude, accumulated.sound);
        // minValues, maxValues, lowLimits and highLimits each come from a findBoundary call with
        // its own arguments, converted by toRow; the two trailing toRow arguments are zero except
        // for currentValues and highLimits.
        SimState boundary = config.findBoundary(true, 1.0D, 6, this.calculator);
        this.minValues = StateTables.toRow(boundary, this.unitCode, 0.0D, 0.0D);
        boundary = config.findBoundary(true, 1.0D, 3, this.calculator);
        this.maxValues = StateTables.toRow(boundary, this.unitCode, 0.0D, 0.0D);
        boundary = config.findBoundary(false, -40.0D, 12, this.calculator);
        this.lowLimits = StateTables.toRow(boundary, this.unitCode, 0.0D, 0.0D);
        boundary = config.findBoundary(false, 0.0D, 12, this.calculator);
        // The substate for 104 fills the slot that altitude fills for currentValues, and the one
        // for 105 fills the sound slot.
        double max = this.calculator.calcSubstate(200000.0D, 104, false, config.getScaleFactor());
        double min = this.calculator.calcSubstate(1000.0D, 105, false, config.getScaleFactor());
        this.highLimits = StateTables.toRow(boundary, this.unitCode, max, min);
        this.summaryView.setTextStr(FormulaCatalog.labelWithSuffix(this.unitCode, true));
        // Outside the third category the mode cannot be changed and is set to 1012 with false,
        // before applyValues sets the mode stored in currentValues.
        this.modeSpinner.setEnabled(config.isThirdCategory());
        if (!config.isThirdCategory()) {
            this.modeSpinner.setCode(1012, false);
        }

        ContainerView label;
        // Each unit label asks the calculator for the unit of the field code it was created with.
        for(Iterator labels = this.valueLabels.iterator(); labels.hasNext(); label.setText(this.calculator.getUnitLabel(label.getCode()))) {
            label = (ContainerView)labels.next();
        }

        this.applyValues(this.currentValues, true);
    }

    @Override
    protected void setupContent() {
        this.errorInfoView = new ErrorFieldRow(this, null);
        this.applyButton = this.errorInfoView.getOrCreateOkButton(this, LanguageStrings.applyLabel);
        LinearLayout root = ViewUtils.setupContentLayout(this, this.errorInfoView, false);
        String[] modeLabels = new String[]{"P, T", "P" + LanguageStrings.parenthesizeWithSpace(ThermoLabels.firstModeLabel, false), "T" + LanguageStrings.parenthesizeWithSpace(ThermoLabels.firstModeLabel, false)};
        // Parallel to modeLabels: index i of one describes index i of the other.
        int[] modeCodes = new int[]{1012, 1016, 1026};
        ContainerView info = ViewUtils.addTextView(root, LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.introTitle, true) + LanguageStrings.addPeriods(ThermoLabels.introText));
        this.helpButton = ViewUtils.attachTitledButton(info, this, "?", -1);
        ViewUtils.setMargins(info, 0, 0, 0, ViewUtils.marginMedium);
        LinearLayout container = ViewUtils.addVerticalColumn(root, false);
        ViewUtils.setPaddingOrKeep(container, 0, 0, 0, ViewUtils.marginMedium);
        LinearLayout memoryBox = ViewUtils.addVerticalColumn(container, false);
        ViewUtils.styleTitledCard(memoryBox, LanguageStrings.rememberLabel);
        ViewUtils.setFullWidth(memoryBox);
        ViewUtils.addTextView(memoryBox, LanguageStrings.addPeriods(LanguageStrings.adjustValuesBiblioHint));
        ContainerView reference = ViewUtils.addTextView(memoryBox, LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.referenceHeader, true) + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.referenceText, "Thermonator", false, true)));
        ViewUtils.setHorizontalMargins(reference, ViewUtils.marginLarge, 0);
        LinearLayout menuRow = ViewUtils.addHorizontalLayout(root, false);
        this.summaryView = ViewUtils.addPaddedLabel(menuRow, "", true);
        ViewUtils.addSpace(menuRow);
        this.menuButton = new ClickableRow(menuRow, this, LanguageStrings.presetsLabel);
        this.menuButton.setTrianglePopup(true);
        this.menuHelpButton = ViewUtils.attachTitledButton(this.menuButton, this, "?", -1);
        TableLayout table = TableUtils.createTable(root);
        table.setPadding(0, 0, 0, ViewUtils.marginMedium);
        int[] codes = new int[]{101, 102, 104, 105};
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(-1, -2);
        TableRow modeRow = TableUtils.addRow(table);
        ViewUtils.addTextView(modeRow, ThermoLabels.stateLabel + ": ").setGravity(8388613);
        this.modeSpinner = new CodeSpinner(modeRow, this, modeCodes, modeLabels);
        // Default mode before any data is loaded; onResumeExtra replaces it through applyValues.
        this.modeSpinner.setCode(1026, false);
        ViewUtils.setSizeDp(this.modeSpinner, -1.0F, ViewUtils.iconSize);
        TableUtils.setSpan(this.modeSpinner, 3);
        ViewUtils.addLabel(modeRow, "", -1);

        // Each row holds a label, a field, a unit label and an empty label; the 101 and 102 rows
        // are kept so onSelectionChanged can hide them.
        for(int index = 0; index < 4; ++index) {
            int code = codes[index];
            TableRow row = TableUtils.addRow(table, rowParams);
            row.setPadding(0, 0, 0, ViewUtils.tinySpacing);
            if (code == 101) {
                this.pressureRow = row;
            }

            if (code == 102) {
                this.temperatureRow = row;
            }

            ViewUtils.addLabel(row, SymbolLabels.plainLabel(code), code).setGravity(8388613);
            NumericEditText field = ViewUtils.addScrollableText(row, null, code);
            field.configureWithListener(this, true);
            field.setGravity(17);
            int gap = ViewUtils.marginSmall;
            ViewUtils.setHorizontalMargins(field, gap, gap);
            // Fields and unit labels are appended together, so both lists keep the same order of
            // codes.
            this.inputFields.add(field);
            TextView unitLabel = ViewUtils.addLabel(row, "", code);
            unitLabel.setGravity(8388611);
            this.valueLabels.add(unitLabel);
            ViewUtils.addLabel(row, "", -1);
        }

        table.setColumnStretchable(0, true);
        table.setColumnStretchable(4, true);
    }

    /**
     * Views are told apart by identity. The preset popup is rebuilt on each click, so its enabled
     * entries reflect the rows loaded by the last resume.
     */
    @Override
    public void onClick(View view) {
        if (view == this.helpButton) {
            ProcessTableDialogs.showPropertyTableDialog(this, false);
        } else if (view == this.menuButton) {
            PopupMenu menu = new PopupMenu(this, this.menuButton);
            Menu reference = menu.getMenu();
            this.populateMenu(reference);
            menu.show();
        } else if (view == this.menuHelpButton) {
            ProcessTableDialogs.showPresetsHelp(this);
        } else if (view == this.applyButton) {
            this.applySettings();
        }

    }

    /**
     * Only items from group 100 are handled; an id whose lookup gives null was disabled when the
     * menu was built. Preset values are applied with init false, unlike the initial load.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getGroupId() != 100) {
            return false;
        } else {
            int optId = menuItem.getItemId();
            double[] values = StateTables.lookupRow(optId, this.unitCode, this.referenceValue, this.calculator, this.currentValues, this.minValues, this.maxValues, this.lowLimits, this.highLimits);
            this.applyValues(values, false);
            return true;
        }
    }
}
