/*
 * Edits a reference state made of two quantities, codes 101 and 102, and applies it to the
 * ScheduleController from XApp.getTrackerB. onResumeExtra loads the settings and the profile's
 * reference values, sets the unit labels and fills the inputs. Every fill or edit runs
 * validateInputs, which checks that each field parses, has the current project solve the built
 * SimState, and updates the error bar and the Apply button. A presets popup refills the inputs
 * from ReferenceConditions.convertConditions. Apply sets the sample as the controller's source,
 * saves and closes the screen, or shows the error text instead.
 */
package com.zalvadex.thermonator.prefs;

import app.steam.SteamState;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.ScheduleController;

import app.thermo.ReferenceConditions;

import app.axis.InputUtils;

import app.dialog.ProcessTableDialogs;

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
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.SimState;

import java.util.ArrayList;
import java.util.Iterator;

import app.formula.SymbolLabels;

public class XPrefsEstAmbActivity extends XActivity implements NumericEditText.EditListener, View.OnClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * The reference values taken from the profile on resume; presets are converted from them, and
     * they fill the inputs initially.
     */
    private double[] ambentValues;
    private ErrorFieldRow errorBar;
    /**
     * The two input fields, one for code 101 and one for code 102, filled in setupContent;
     * fillInputs and buildSample find each field's quantity by its code.
     */
    private final ArrayList inputFields = new ArrayList(2);
    private ClickableRow popupButton;
    /**
     * Unit labels in the same order as inputFields; onResumeExtra sets each one's text from the
     * unit of its code.
     */
    private final ArrayList labelFields = new ArrayList(2);
    private ClickableRow saveButton;
    /**
     * Settings read on each resume; they supply the unit labels and are passed to every preset
     * conversion.
     */
    private SteamState settings;
    private ClickableRow helpButton;
    private ClickableRow infoButton;

    private void addMenuItem(Menu menu, int state) {
        // This value is passed to ViewUtils.addMenuItem together with the condition code;
        // onMenuItemClick accepts only items whose group id is 100 and reads the condition code
        // back from the item id.
        int itemId = 100;
        String description = ReferenceConditions.describe(state);
        MenuItem item = ViewUtils.addMenuItem(this, menu, itemId, state, description);

        // Runs the same conversion the click will run; a null result disables the item, so presets
        // that cannot be converted with the current settings are not offered.
        double[] values = ReferenceConditions.convertConditions(state, this.settings, this.ambentValues);
        if (values == null) {
            item.setEnabled(false);
        }
    }

    private void saveAndClose() {
        SimState sample = this.validateInputs();
        if (sample == null) {
            // When validation fails, the same text shown in the error bar is displayed as a
            // message, and nothing is saved.
            String htmlMessage = this.errorBar.getErrorInfo();
            AlertDialogHelper.showHtmlMessage(this, 0, ThermoLabels.referenceStateLabel, htmlMessage);
        } else {
            ScheduleController scheduleController = XApp.getTrackerB();
            scheduleController.setSource(sample);
            XApp.saveData(this);
            this.finish();
        }
    }

    /**
     * Stops at the first unparsable field and reports its name. When solve returns true,
     * invalidStateLabel is passed to showError and null is returned. Otherwise the error is cleared
     * and the sample is returned.
     */
    private SimState validateInputs() {
        Iterator iterator = this.inputFields.iterator();

        while (iterator.hasNext()) {
            NumericEditText field = (NumericEditText) iterator.next();
            double value = InputUtils.parseText(field);
            if (Double.isNaN(value)) {
                String message = SymbolLabels.descriptionOf(field.getCode()) + ": " + LanguageStrings.invalidNumberLabel;
                this.showError(message);
                return null;
            }
        }

        SimState sample = this.buildSample();
        ScheduleController scheduleController = XApp.getData().getProfiles().getCurrent();
        // The state is solved with the project of getProfiles().getCurrent() from XApp.getData. A
        // true result is the failure case, so the sample is dropped.
        boolean validationError = scheduleController.getProject().solve(sample, scheduleController.copySettings(null));
        String error = validationError ? ThermoLabels.invalidStateLabel : null;
        this.showError(error);
        return validationError ? null : sample;
    }

    /**
     * Only called after every field has parsed, so each quantity code gets a real number.
     */
    private SimState buildSample() {
        SimState sample = new SimState();

        Iterator iterator = this.inputFields.iterator();

        while (iterator.hasNext()) {
            NumericEditText numericEditText = (NumericEditText) iterator.next();
            int quantity = numericEditText.getCode();
            double value = InputUtils.parseText(numericEditText);
            sample.setValue(quantity, value);
        }

        // Every sample gets the fixed phase code 1012, whatever values were entered.
        sample.phase = 1012;

        return sample;
    }

    /**
     * Returns false as soon as any field is both visible and highlighted, and true otherwise,
     * including when the list is empty. showError uses this to choose between the "introduce
     * values" and "ready to apply" messages.
     */
    private boolean isInputClear() {
        Iterator iterator = this.inputFields.iterator();

        NumericEditText field;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            field = (NumericEditText) iterator.next();
        } while (!field.isVisible() || !field.isHighlighted());

        return false;
    }

    /**
     * highlight is true when filling from the profile on resume and false when filling from a
     * preset. Each field takes the value stored for its code.
     */
    private void fillInputs(double[] values, boolean highlight) {
        Iterator iterator = this.inputFields.iterator();

        while (iterator.hasNext()) {
            NumericEditText field = (NumericEditText) iterator.next();
            int code = field.getCode();
            double value = ReferenceConditions.getValue(values, code);
            field.applyDouble(value, highlight);
        }

        // Revalidates right after filling, so the error bar and the Apply button match the new
        // values without needing an edit.
        this.validateInputs();
    }

    /**
     * A null error means no error. Three messages are possible: the error itself,
     * introduceValuesLabel when isInputClear is true, or readyToApplyLabel otherwise.
     */
    private void showError(String error) {
        boolean hasError = error != null;
        boolean empty = this.isInputClear();

        String message = hasError ? error : (empty ? LanguageStrings.introduceValuesLabel : LanguageStrings.readyToApplyLabel);
        this.errorBar.setError(hasError, message);

        // Apply is enabled only when there is no error and isInputClear is false.
        this.saveButton.setEnabled(error == null && !empty);
    }

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.referenceStateLabel);
    }

    @Override
    protected void onBeforePause() {
    }

    @Override
    public void onEditStateChanged(NumericEditText widget) {
        // Each edit revalidates, so the Apply button enables or disables as the user types.
        this.validateInputs();
    }

    @Override
    public boolean onEditTouch(NumericEditText widget, MotionEvent event) {
        return true;
    }

    @Override
    protected void onResumeExtra() {
        ScheduleController scheduleController = XApp.getTrackerB();
        this.settings = scheduleController.copySettings(null);
        // Read again on every resume, so the inputs go back to the profile's values and discard
        // unapplied edits.
        this.ambentValues = ReferenceConditions.toArray(scheduleController.getProfile());

        Iterator iterator = this.labelFields.iterator();

        while (iterator.hasNext()) {
            ContainerView widget = (ContainerView) iterator.next();
            widget.setText(this.settings.getUnitLabel(widget.getCode()));
        }

        this.fillInputs(this.ambentValues, true);
    }

    @Override
    protected void setupContent() {
        // The error bar is created first because it supplies the Apply button, which is then held
        // as saveButton and handled in onClick.
        this.saveButton = (this.errorBar = new ErrorFieldRow(this, null)).getOrCreateOkButton(this, LanguageStrings.applyLabel);

        LinearLayout layout = ViewUtils.setupContentLayout(this, this.errorBar, false);

        String paramsLabel = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.preambleTitleLabel, true)
                + "\n" + LanguageStrings.addPeriods(LanguageStrings.adjustValuesBiblioHint);

        ContainerView infoText = ViewUtils.addTextView(layout, paramsLabel);

        this.infoButton = ViewUtils.attachTitledButton(infoText, this, "?", -1);

        ViewUtils.setMargins(infoText, 0, 0, 0, ViewUtils.marginLarge);

        LinearLayout horizontalLayout = ViewUtils.addHorizontalLayout(layout, false);

        ViewUtils.addSpace(horizontalLayout);

        // The spacer added before it pushes the presets button to the end of the row; it opens the
        // popup built in onClick.
        this.popupButton = new ClickableRow(horizontalLayout, this, LanguageStrings.presetsLabel);
        this.popupButton.setTrianglePopup(true);

        this.helpButton = ViewUtils.attachTitledButton(this.popupButton, this, "?", -1);

        TableLayout table = TableUtils.createTable(layout);
        int mediumMarginSize = ViewUtils.marginMedium;

        table.setPadding(0, mediumMarginSize, 0, mediumMarginSize);

        // For each quantity code, one table row holds a label, an input and a unit label, and each
        // list gets its entry in the same order.
        int[] quantities = {101, 102};

        for (int i = 0; i < 2; i++) {
            int quantity = quantities[i];

            TableRow row = TableUtils.addRow(table);
            row.setPadding(0, 0, 0, ViewUtils.tinySpacing);

            // 8388613 (Gravity.END) right-aligns the symbol next to the input, and 8388611
            // (Gravity.START) on the unit label left-aligns it against the input's other side.
            ViewUtils.addLabel(row, SymbolLabels.plainLabel(quantity), quantity).setGravity(8388613);

            NumericEditText inputField = ViewUtils.addScrollableText(row, null, quantity);
            // Registers this activity as the edit listener, which sends changes to
            // onEditStateChanged.
            inputField.configureWithListener(this, true);
            inputField.setGravity(17);

            int smallMarginSize = ViewUtils.marginSmall;
            ViewUtils.setHorizontalMargins(inputField, smallMarginSize, smallMarginSize);

            this.inputFields.add(inputField);

            TextView textViewUnit = ViewUtils.addLabel(row, "", quantity);
            textViewUnit.setGravity(8388611);

            this.labelFields.add(textViewUnit);
        }

        // Only the label and unit columns stretch, so the input column in the middle keeps its own
        // width.
        table.setColumnStretchable(0, true);

        table.setColumnStretchable(2, true);

    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the four views that use this activity as
        // their click listener.
        if (v == this.infoButton) {
            ProcessTableDialogs.showProcessDialog(this, false);
        } else if (v == this.popupButton) {
            PopupMenu popup = new PopupMenu(this, this.popupButton);
            Menu menu = popup.getMenu();
            // Items are added in the order 0, 3, 2, 4, 1, which is the order they appear in the
            // popup.
            this.addMenuItem(menu, 0);
            this.addMenuItem(menu, 3);
            this.addMenuItem(menu, 2);
            this.addMenuItem(menu, 4);
            this.addMenuItem(menu, 1);
            popup.show();
        } else if (v == this.helpButton) {
            ProcessTableDialogs.showStateTableDialog(this);
        } else if (v == this.saveButton) {
            this.saveAndClose();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int groupId = menuItem.getGroupId();

        // Items outside group 100 are reported as not handled.
        if (groupId != 100) {
            return false;
        } else {
            int conditionCode = menuItem.getItemId();
            // The item id is the condition code given in addMenuItem; the converted values replace
            // the inputs without highlighting.
            double[] values = ReferenceConditions.convertConditions(conditionCode, this.settings, this.ambentValues);
            this.fillInputs(values, false);

            return true;
        }
    }

}
