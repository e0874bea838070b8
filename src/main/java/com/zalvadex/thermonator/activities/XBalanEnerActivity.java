/*
 * Runs an energy-balance screen over an EnergyChartEntry kept in shared app data. The user picks a
 * Connection from the tracker's list, edits values for an initial state, a final state and the
 * side values held in skater, and the screen shows derived results and a status banner.
 * setupContent builds the tables and stores each row as an eight-slot View array. updateContent
 * rebinds balanceCalc and items, and refreshViews copies model values into those rows and ends
 * with updateStatus, which validates the rows in a fixed order and reports the first error. Edits
 * come back through onEditStateChanged, and popup choices come back through onMenuItemClick by
 * group id 0 to 6.
 */
package com.zalvadex.thermonator.activities;

import app.util.DoubleFormat;

import app.favorites.DisplaySettings;
import app.favorites.EnergyChartEntry;
import app.favorites.ScheduleController;

import app.dialog.HelpDialogs;
import app.dialog.PageCarouselView;
import app.dialog.ResultTable;

import app.steam.SteamState;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.text.AlertDialogHelper;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

import engine.Connection;
import engine.EvalUtil;
import engine.Resolver;

import app.formula.SymbolLabels;

public class XBalanEnerActivity extends XActivity
        implements View.OnClickListener, MenuItem.OnMenuItemClickListener, NumericEditText.EditListener {

    /**
     * Details button attached to the totals label; it opens the group-5 menu and updateStatus
     * enables it only while isOutsideLimits() is true.
     */
    private ClickableRow primaryMenuButton;
    /**
     * Details button attached to the second results heading; it opens the group-6 menu and
     * updateStatus enables it only while isOutsideRange() is true.
     */
    private ClickableRow secondaryMenuButton;
    /**
     * One button per 109 or 104 row in tables A and B, held in slot 4 of that row. Its code is the
     * partner code passed to computeAdjustment, and setLabelName skips these four so their
     * setButtonValue text is not overwritten.
     */
    private ClickableRow buttonA109, buttonA104, buttonB109, buttonB104;

    /**
     * Replaced in updateContent by the shared entry from XApp.getData().getAlarms(), so the
     * instance created here is used only until that runs.
     */
    private EnergyChartEntry balanceCalc = new EnergyChartEntry();
    /**
     * Untyped list of Connection objects from tracker.collectRanges. A list index is used both as
     * the selector button's code and as the item id of group-0 menu entries.
     */
    private ArrayList items;

    /**
     * Shows the unit settings description, and is filled in updateContent before the early return,
     * so both layouts use it.
     */
    private ContainerView titleLabel;
    private ClickableRow selectorButton;
    private ClickableRow refreshButton;
    private ClickableRow detailsButton;
    /**
     * The first three are headings over table A, table B and the side table, filled from
     * describeSelection. totalLabel carries primaryMenuButton.
     */
    private ContainerView balanceLabel1, balanceLabel2, balanceLabel3, totalLabel;
    /**
     * Doubles as the screen's Apply control: its OK button calls onDetailsClick, and
     * refreshAndFinish reads its error flag to decide whether the screen may close.
     */
    private ErrorFieldRow statusBanner;

    /**
     * Row arrays for tables A (initial state) and B (final state). Slot 0 is the status icon, slot
     * 1 the label, slot 2 the value field (or null), slot 3 the unit or formula label, slots 4 to
     * 6 an optional second column, and slot 7 a help button.
     */
    private View[] tableA109Views, tableA104Views, tableA114Views, tableA113Views;
    private View[] tableB109Views, tableB104Views, tableB114Views, tableB113Views;
    /**
     * Side-value rows (150 to 164) and result rows (151 onward). Rows whose code is outside
     * createValueField's list have a null slot 2 and only display text.
     */
    private View[] row150Views, row153Views, row170Views, row152Views, row154Views, row164Views,
            row151Views, row155Views, row101Views, row102Views, row103Views, row110Views, row111Views, row112Views;

    /**
     * Groupings over the row arrays built at the end of setupContent. primaryRows and
     * secondaryRows map edits to initialState and finalState, sideRows map edits to skater fields,
     * and allRows holds the result rows refreshed in updateStatus.
     */
    private View[][] primaryRows, secondaryRows, sideRows, allRows;

    /**
     * Adds an entry to the group-5 or group-6 menu. When buildDetails returns text for the item,
     * the label is wrapped in parentheses, matching onMenuItemClick, which then shows those
     * details instead of setting a value.
     */
    private void addMenuItem(Menu menu, int group, int itemID, String label) {

        if (group == 5) {

            // Group 5 asks buildDetails with true and group 6 with false, the same flags
            // onMenuItemClick uses for those groups.
            if (balanceCalc.buildDetails(itemID, true) != null)
                label = LanguageStrings.parenthesize(" " + label + " ");
        } else if (group == 6) {

            if (balanceCalc.buildDetails(itemID, false) != null)
                label = LanguageStrings.parenthesize(" " + label + " ");
        } else {
            // Any group other than 5 or 6 adds nothing.
            return;
        }

        ViewUtils.addMenuItem(this, menu, group, itemID, label);
    }

    private void showDetails() {

        // A negative selector code means the loaded entry is not in items, so nothing is shown. The
        // details button is disabled when the list is empty.
        int index = selectorButton.getCode();
        if (index < 0)
            return;
        // The selector code is an index into items, set in refreshViews from indexOfEntry.
        Connection stage = (Connection) items.get(index);

        // For stage type 12 the info line shows only the type description, without the output
        // value and unit.
        boolean isCompression = stage.getParams().getStageType() == 12;
        String title = stage.label(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        ViewUtils.addLabelWithOptions(layout, title, false, true);

        // Builds a line such as "<type>,  <symbol> <value> <unit>". The symbol and the unit label
        // both come from the stage-type code and the stage's unit settings.
        String info = EvalUtil.describeCode(stage.getParams().getStageType()) +
                (isCompression ? "" :
                        ",  " + SymbolLabels.plainLabel(stage.getParams().getStageTypeCode()) + " " + DoubleFormat.toText(stage.getParams().getOutputValue()) + " " +
                                stage.getUds().getUnitLabel(stage.getParams().getStageTypeCode()));

        ViewUtils.addTextView(layout, info);

        // Builds a start/end property table from the connection's two end points, using the
        // stage's own unit settings, over the dialog layout.
        new ResultTable(layout, ThermoLabels.pointPrefix + stage.getStart().getName2(), stage.getStart().getProps2(), ThermoLabels.pointPrefix + stage.getEnd().getName2(), stage.getEnd().getProps2(), stage.getUds());

        // The dialog offers only the accept button; the two nulls leave out the other buttons.
        AlertDialogHelper.showCustomDialog(this, LanguageStrings.informationLabel, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    /**
     * Recomputes skater's differences, refreshes the result rows and sets the banner to the first
     * validation or balance failure. It runs at the end of every refreshViews and at the start of
     * refreshAndFinish.
     */
    private void updateStatus() {

        // Without a loaded skater nothing can be computed, so the banner shows the none-available
        // message and the row icons are left as they were.
        if (balanceCalc.skater == null) {

            statusBanner.setError(true, LanguageStrings.noneAvailable);
            return;
        }

        // Holds the negation of isImperial(). It selects which of rows 152 and 154 is validated
        // and which pair of 109 or 104 buttons drives computeAdjustment below.
        boolean imperial = !balanceCalc.isImperial();
        // Each of the four assignments below is (final minus initial) times the scale factor. For
        // example, altitude 10 to 25 with a gain of 2 gives enthalpy 30.
        double gain = balanceCalc.skater.getScaleFactor();
        balanceCalc.skater.enthalpy = (balanceCalc.finalState.altitude - balanceCalc.initialState.altitude) * gain;
        balanceCalc.skater.sensibleHeat = (balanceCalc.finalState.wind - balanceCalc.initialState.wind) * gain;
        balanceCalc.skater.lowVal = (balanceCalc.finalState.spinRate - balanceCalc.initialState.spinRate) * gain;
        balanceCalc.skater.deltaH = (balanceCalc.finalState.spin - balanceCalc.initialState.spin) * gain;

        // Result rows are refreshed after the differences above are stored, using the
        // isPrimary=true value lookup.
        for (View[] set : allRows)
            refreshRowGroup(set, true);

        ((ClickableRow) tableA114Views[7]).setVisible(imperial && ((NumericEditText) tableA114Views[2]).readValue(true) > 0);
        ((ClickableRow) tableA113Views[7]).setVisible(imperial && ((NumericEditText) tableA113Views[2]).readValue(true) > 0);
        ((ClickableRow) tableB114Views[7]).setVisible(imperial && ((NumericEditText) tableB114Views[2]).readValue(true) > 0);
        ((ClickableRow) tableB113Views[7]).setVisible(imperial && ((NumericEditText) tableB113Views[2]).readValue(true) > 0);

        // Only the first failure is kept: each check below runs only while error is still null, so
        // the order of the checks decides which message the banner shows. Rows after the first
        // failure keep their previous icon, because validateRow is not called for them.
        String error = null;

        if (error == null) error = validateRow(tableA109Views, false, false, false);
        if (error == null) error = validateRow(tableA104Views, false, false, false);
        if (error == null) error = validateRow(tableA114Views, false, false, false);
        // Rows 113 (initial and final) must not be negative; the other state rows only need to
        // parse to a number.
        if (error == null) error = validateRow(tableA113Views, false, true, false);
        if (error == null) error = validateRow(tableB109Views, false, false, false);
        if (error == null) error = validateRow(tableB104Views, false, false, false);
        if (error == null) error = validateRow(tableB114Views, false, false, false);
        if (error == null) error = validateRow(tableB113Views, false, true, false);
        // Row 150 must be strictly positive, which matches onEditStateChanged applying changeBase
        // only for values above zero.
        if (error == null) error = validateRow(row150Views, true, false, false);
        if (error == null) error = validateRow(row153Views, false, false, false);
        if (error == null) error = validateRow(row170Views, false, false, false);
        // Only one of rows 152 and 154 is checked, chosen by the imperial flag, so a bad value in
        // the other row does not block the banner.
        if (error == null && imperial) error = validateRow(row152Views, false, false, false);
        if (error == null && !imperial) error = validateRow(row154Views, false, false, false);
        // The sign rule for row 164 flips with isLooping(). With a value of -3, a looping entry
        // fails the non-negative check, while a non-looping entry passes because only positive
        // values are rejected.
        if (error == null) error = validateRow(row164Views, false, balanceCalc.isLooping(), !balanceCalc.isLooping());

        // The adjustment runs only after every row passed. It is computed for the initial state
        // first, and for the final state only if that succeeded; each 109 or 104 icon reflects its
        // own result.
        if (error == null) {

            if (imperial) {

                // The last argument is false here, while onEditStateChanged passes true for the
                // same call.
                error = balanceCalc.computeAdjustment(109, true, buttonA109.getCode(), false);
                ((IconView) tableA109Views[0]).setIconRes(error == null ? 2131165400 : 2131165405, true);

                if (error == null) {

                    error = balanceCalc.computeAdjustment(109, false, buttonB109.getCode(), false);
                    ((IconView) tableB109Views[0]).setIconRes(error == null ? 2131165400 : 2131165405, true);
                }
            } else {

                error = balanceCalc.computeAdjustment(104, true, buttonA104.getCode(), false);
                ((IconView) tableA104Views[0]).setIconRes(error == null ? 2131165400 : 2131165405, true);

                if (error == null) {

                    error = balanceCalc.computeAdjustment(104, false, buttonB104.getCode(), false);
                    ((IconView) tableB104Views[0]).setIconRes(error == null ? 2131165400 : 2131165405, true);
                }
            }
        }

        // Balance checks run even when an earlier error exists, so their icons and menu buttons
        // stay current, but their message is used only when nothing failed before.
        boolean outside = balanceCalc.isOutsideLimits();
        if (error == null && outside) error = ThermoLabels.totalsLabel + ": " + LanguageStrings.valuesFailEquationHint;
        ((IconView) row101Views[0]).setIconRes(outside ? 2131165405 : 2131165401, true);
        primaryMenuButton.setEnabled(outside);
        // The range check reuses outside and sets the second results row icon and
        // secondaryMenuButton in the same way as the limits check above.
        outside = balanceCalc.isOutsideRange();
        if (error == null && outside) error = ThermoLabels.andWord + ": " + LanguageStrings.valuesFailEquationHint;
        ((IconView) row110Views[0]).setIconRes(outside ? 2131165405 : 2131165401, true);
        secondaryMenuButton.setEnabled(outside);

        // With no error, the banner shows the balance-ok text in its non-error state.
        statusBanner.setError(error != null, error == null ? ThermoLabels.andWord + ": " + LanguageStrings.balanceOk : error);
    }

    /**
     * Copies the whole model into the views. Headings and row visibility come first, then button
     * codes, then the three edit groups, and updateStatus runs last so validation sees the
     * refreshed values.
     */
    private void refreshViews() {

        boolean imperial = balanceCalc.isImperial();

        balanceLabel1.setText(balanceCalc.describeSelection(true, false, false));
        balanceLabel2.setText(balanceCalc.describeSelection(false, true, false));
        balanceLabel3.setText(balanceCalc.describeSelection(false, false, true));

        // The totals heading gets a parenthesized suffix only when the entry is imperial.
        totalLabel.setText(ThermoLabels.totalsLabel + (imperial ? LanguageStrings.parenthesizeWithSpace(ThermoLabels.alternateSuffix, false) : ""));

        ((View) tableA109Views[1].getParent()).setVisibility(imperial ? View.GONE : View.VISIBLE);
        ((View) tableA104Views[1].getParent()).setVisibility(imperial ? View.VISIBLE : View.GONE);
        ((View) tableB109Views[1].getParent()).setVisibility(imperial ? View.GONE : View.VISIBLE);
        ((View) tableB104Views[1].getParent()).setVisibility(imperial ? View.VISIBLE : View.GONE);

        // Fields 152 and 154 accept input only when the entry is looping. The lines that follow
        // show exactly one of each 109/104, 152/154 and 151/155 pair, depending on the imperial
        // flag.
        boolean editable = balanceCalc.isLooping();

        row152Views[2].setEnabled(editable);
        row154Views[2].setEnabled(editable);
        ((View) row152Views[1].getParent()).setVisibility(imperial ? View.GONE : View.VISIBLE);
        ((View) row154Views[1].getParent()).setVisibility(imperial ? View.VISIBLE : View.GONE);

        ((View) row151Views[1].getParent()).setVisibility(imperial ? View.GONE : View.VISIBLE);
        ((View) row155Views[1].getParent()).setVisibility(imperial ? View.VISIBLE : View.GONE);

        // Returns -1 when the loaded entry is not in items. The selector then reads none-available
        // and keeps code -1, which showDetails checks.
        int selected = balanceCalc.indexOfEntry(items);

        selectorButton.setText(selected < 0 ? LanguageStrings.noneAvailable : ((Connection) items.get(selected)).describeLink(true, true));
        selectorButton.setCode(selected);

        // Runs before the rows are refreshed; the 109 and 104 buttons get their codes and text
        // here, and setLabelName skips them during the row refresh.
        updateButtonCodes();

        for (View[] set : primaryRows)
            refreshRowGroup(set, true);

        // Table B rows pass isPrimary=false, so valueFor reads the final-state value for their
        // codes.
        for (View[] set : secondaryRows)
            refreshRowGroup(set, false);

        for (View[] set : sideRows)
            refreshRowGroup(set, true);

        updateStatus();
    }

    /**
     * Sets the partner code shown on each 109 or 104 button. Buttons can be changed only when the
     * entry is looping.
     */
    private void updateButtonCodes() {

        boolean editable = balanceCalc.isLooping();
        buttonA109.setEnabled(editable);
        buttonA104.setEnabled(editable);
        buttonB109.setEnabled(editable);
        buttonB104.setEnabled(editable);

        // When not looping, all four buttons show skater's stage code and the state phases are
        // ignored.
        if (!editable && balanceCalc.skater != null) {

            int code = balanceCalc.skater.getStageTypeCode();

            setButtonValue(buttonA109, code, true);
            setButtonValue(buttonB109, code, false);

            // The 104 buttons' menu leaves out 104, so a stage code of 104 is shown on them as
            // 102. For example, code 104 gives 104 on the 109 buttons and 102 on the 104 buttons.
            if (code == 104) code = 102;

            setButtonValue(buttonA104, code, true);
            setButtonValue(buttonB104, code, false);

            return;
        }

        // A missing state falls back to phase code 101 before decoding.
        int leftCode = balanceCalc.initialState == null ? 101 : balanceCalc.initialState.phase;
        int rightCode = balanceCalc.finalState == null ? 101 : balanceCalc.finalState.phase;

        // A phase decodes to two codes. A button takes the first unless the first equals the
        // button's own code, in which case it takes the second, so a button does not show its own
        // code. If the first is 109 and the second is 103, buttonA109 shows 103 and buttonA104
        // shows 109.
        int first = Resolver.decodeFirst(leftCode);
        setButtonValue(buttonA109, first == 109 ? Resolver.decodeSecond(leftCode) : first, true);
        setButtonValue(buttonA104, first == 104 ? Resolver.decodeSecond(leftCode) : first, true);

        int second = Resolver.decodeFirst(rightCode);
        setButtonValue(buttonB109, second == 109 ? Resolver.decodeSecond(rightCode) : second, false);
        setButtonValue(buttonB104, second == 104 ? Resolver.decodeSecond(rightCode) : second, false);
    }

    /**
     * Refreshes both column halves of one row. For rows without a second column, slots 4 to 6 are
     * null and each setter returns at once.
     */
    private void refreshRowGroup(View[] set, boolean isPrimary) {

        setLabelName(set[1]);
        setFieldValue((NumericEditText) set[2], isPrimary);
        setLabelText((ContainerView) set[3]);

        setLabelName(set[4]);
        setFieldValue((NumericEditText) set[5], isPrimary);
        setLabelText((ContainerView) set[6]);
    }

    /**
     * Finds the edited field by identity in the three row groups, writes its parsed value into the
     * matching model object, then redraws everything through refreshViews.
     */
    @Override
    public void onEditStateChanged(NumericEditText field) {

        // balanceCalc is never null after construction, but a null field would have nothing to
        // match.
        if (field == null || balanceCalc == null)
            return;

        double value = field.readValue(true);

        // The initial-state rows are scanned only when initialState exists. A match in either slot
        // 2 or slot 5 writes through setDerived with the entry's unit settings and current time.
        if (balanceCalc.initialState != null)

            for (View[] set : primaryRows) {

                if (set != null && (set[2] == field || set[5] == field)) {

                    int code = field.getCode();

                    balanceCalc.initialState.setDerived(code, value, balanceCalc.getUnitSettings(), balanceCalc.currentTime());

                    // Editing a 109 or 104 field also recomputes the adjustment against the
                    // partner code chosen on that row's button.
                    if (code == 109 || code == 104)
                        balanceCalc.computeAdjustment(code, true, code == 109 ? buttonA109.getCode() : buttonA104.getCode(), true);
                }
            }

        // The same scan for table B, writing into finalState with the B-side buttons.
        if (balanceCalc.finalState != null)

            for (View[] set : secondaryRows) {

                if (set != null && (set[2] == field || set[5] == field)) {

                    int code = field.getCode();

                    balanceCalc.finalState.setDerived(code, value, balanceCalc.getUnitSettings(), balanceCalc.currentTime());

                    if (code == 109 || code == 104)
                        balanceCalc.computeAdjustment(code, false, code == 109 ? buttonB109.getCode() : buttonB104.getCode(), true);
                }
            }

        // Side rows have no second field, so only slot 2 is compared, and the field code selects
        // which skater value is overwritten.
        if (balanceCalc.skater != null)

            for (View[] set : sideRows) {

                if (set != null && set[2] == field) {

                    switch (field.getCode()) {

                        case 150:

                            // Zero or negative values are not applied to the base, and
                            // updateStatus flags them through the row 150 check.
                            if (value > 0)
                                balanceCalc.skater.changeBase(value);

                            break;

                        case 152:
                            balanceCalc.skater.workInput = value;
                            break;

                        case 153:
                            balanceCalc.skater.heatQ = value;
                            break;

                        case 154:
                            balanceCalc.skater.workS = value;
                            break;

                        case 164:
                            balanceCalc.skater.pressureDrop = value;
                            break;

                        case 170:
                            balanceCalc.skater.powerP = value;
                    }
                }
            }

        // Redraws the whole screen, including the banner. setFieldValue skips the focused field,
        // so the text being typed is not overwritten.
        refreshViews();
    }

    /**
     * Loads the Connection at index into the entry and redraws. With an empty list it only resets
     * the selector to "---" with code -1.
     */
    private void selectItem(int index) {

        if (items.isEmpty()) {
            selectorButton.setCode(-1);
            selectorButton.setText("---");

        } else {

            // A negative index is clamped to 0; onHelpButton passes the selector code, which is -1
            // when the entry is not in the list, so the first item is loaded.
            index = Math.max(index, 0);
            Connection point = (Connection) items.get(index);

            balanceCalc.loadFrom(point);

            refreshViews();
        }
    }

    /**
     * Re-validates and, when asked, closes the screen. With validate set, closing needs a banner
     * without an error and matchesList(items) returning false; without validate, finish alone
     * closes it.
     */
    public void refreshAndFinish(boolean validate, boolean finish) {

        // Runs first so getIsError reads the banner for the current values rather than a stale
        // state.
        updateStatus();

        boolean error = false;

        if (validate) {

            error = statusBanner.getIsError();
            if (!error)
                error = balanceCalc.matchesList(items);
        }

        if (finish && !error)
            finishWithFlag(validate);
    }

    /**
     * Opens a popup of candidate partner codes for a 109 or 104 button. The button's own code is
     * left out through exclude, and the current code is passed so the entry can be marked. Choices
     * return through onMenuItemClick under the given group id, 1 to 4.
     */
    private void showCodeMenu(View button, int group, int exclude, boolean primary) {

        int current = ((ClickableRow) button).getCode();
        PopupMenu menu = new PopupMenu(this, button);
        Menu list = menu.getMenu();

        buttonA109.setText(labelFor(buttonA109.getCode(), true));
        // The labels show the value of each code from the initial or final backup, chosen by
        // primary.
        ViewUtils.addMenuItemFull(this, list, group, 101, labelFor(101, primary), true, current);
        ViewUtils.addMenuItemFull(this, list, group, 102, labelFor(102, primary), true, current);
        ViewUtils.addMenuItemFull(this, list, group, 103, labelFor(103, primary), true, current);

        if (exclude != 109)
            ViewUtils.addMenuItemFull(this, list, group, 109, labelFor(109, primary), true, current);

        if (exclude != 104)
            ViewUtils.addMenuItemFull(this, list, group, 104, labelFor(104, primary), true, current);

        ViewUtils.addMenuItemFull(this, list, group, 105, labelFor(105, primary), true, current);

        menu.show();
    }

    /**
     * Checks the number in slot 2 and sets the slot 0 icon: one icon resource on every failure
     * branch and another on success. The rules are tried in order (not a number, then
     * non-positive, then negative, then positive), and only the first match gives a message.
     */
    static private String validateRow(View[] set, boolean requirePositive, boolean requireNonNegative, boolean requireNonPositive) {
        NumericEditText field = (NumericEditText) set[2];
        // A field that does not parse to a number yields NaN, which is reported before any sign
        // rule.
        double value = field.getDouble();

        if (Double.isNaN(value)) {
            ((IconView) set[0]).setIconRes(2131165405, true);
            return SymbolLabels.descriptionOf(field.getCode()) + ": " + LanguageStrings.invalidValueLabel;

        } else if (requirePositive && value <= 0) {
            ((IconView) set[0]).setIconRes(2131165405, true);
            return LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, SymbolLabels.descriptionOf(field.getCode()));

        } else if (requireNonNegative && value < 0) {
            ((IconView) set[0]).setIconRes(2131165405, true);
            return LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, SymbolLabels.descriptionOf(field.getCode()));

        } else if (requireNonPositive && value > 0) {
            ((IconView) set[0]).setIconRes(2131165405, true);
            // A positive value under the non-positive rule uses the too-high template; the other
            // sign failures share the must-be-positive text.
            return LanguageStrings.replaceXxx(LanguageStrings.tooHighTemplate, SymbolLabels.descriptionOf(field.getCode()));

        } else {
            ((IconView) set[0]).setIconRes(2131165400, true);
            return null;
        }
    }

    /**
     * Builds a "symbol  value  unit" label for a partner code. It returns an empty string when
     * skater is missing.
     */
    private String labelFor(int code, boolean isInitial) {

        double value;

        if (balanceCalc.skater == null)
            return "";

        // Code 107 takes its value from skater's gain rather than from a state backup.
        if (code == 107) {

            value = balanceCalc.skater.getGain();

        } else {

            // Other codes are read from the initial or final backup, not from the live states that
            // the edits change.
            value = (isInitial ? balanceCalc.initialBackup : balanceCalc.finalBackup).getValue(code);
        }

        return SymbolLabels.plainLabel(code) + "  " +
                DoubleFormat.toText(value) + "  " +
                balanceCalc.getUnitSettings().getUnitLabel(code);
    }

    /**
     * Writes the model value into a field unless the field has focus, so a redraw caused by the
     * user's own edit does not replace their text.
     */
    public void setFieldValue(NumericEditText field, boolean isActive) {

        if (field == null) return;
        if (!field.isFocused())
            field.applyDouble(balanceCalc.valueFor(field.getCode(), isActive), true);
    }

    /**
     * Sets a result or unit label from formulaFor, using the code the label was created with, then
     * asks for a new layout because the text width may change.
     */
    public void setLabelText(ContainerView view) {

        if (view == null) return;
        view.setText(balanceCalc.formulaFor(view.getCode()));
        view.requestLayout();
    }

    /**
     * Adds one table row and returns its eight-slot array. Slots 4 to 7 stay null unless the code
     * is 109, 104, 114 or 113, which add a button or a second value column.
     */
    private View[] buildRow(NumericEditText.EditListener listener, TableLayout table, int code, SteamState unitSettings, boolean isPrimary) {

        TableRow row = TableUtils.addRow(table);
        View[] viewSet = new View[8];

        viewSet[0] = new IconView(row, 2131165400);

        viewSet[1] = ViewUtils.addLabel(row, SymbolLabels.plainLabel(code), code);
        ViewUtils.setViewGravity(viewSet[1], Gravity.END);

        LinearLayout layout = ViewUtils.addHorizontalLayout(row, false);
        // Null for codes outside createValueField's list; such rows are display-only.
        viewSet[2] = createValueField(listener, layout, code);

        // Display-only rows get a " = ??? " prefix before the unit; setLabelText later replaces
        // this text with formulaFor output.
        viewSet[3] = ViewUtils.addLabel(row, (viewSet[2] == null ? " = ??? " : "") + unitSettings.getUnitLabel(code), code);
        ViewUtils.setViewGravity(viewSet[3], Gravity.START);

        // 109 and 104 rows get a partner-code button and a help button; isPrimary decides whether
        // the button is stored as the A or the B variant.
        if (code == 109 || code == 104) addEditButtons(listener, row, viewSet, code, isPrimary);

        // 114 and 113 rows get a second value column for codes 118 and 117.
        if (code == 114 || code == 113) addExtraButtons(listener, row, viewSet, unitSettings, code);

        return viewSet;
    }

    /**
     * Passes isPrimary=false. That flag only affects 109 and 104 rows, which setupContent builds
     * with buildRow directly.
     */
    private View[] createRowGroup(NumericEditText.EditListener listener, TableLayout table, int code, SteamState unitSettings) {

        return buildRow(listener, table, code, unitSettings, false);
    }

    /**
     * Returns an editable numeric field for the listed codes and null for all others. The negative
     * result codes are not in the list, so result rows are never editable.
     */
    static private TextView createValueField(NumericEditText.EditListener listener, ViewGroup parent, int code) {

        if (code == 104 || code == 109 || code == 150 || code == 164 || code == 170 || code == 113 || code == 114 || code == 117 || code == 118 || code == 152 || code == 153 || code == 154) {

            NumericEditText field = ViewUtils.addScrollableText(parent, "", code);
            field.configureWithListener(listener, false);
            field.setMinEms(4);
            ViewUtils.setMargins(field, ViewUtils.marginSmall, ViewUtils.tinySpacing, ViewUtils.marginSmall, ViewUtils.tinySpacing);
            return field;
        } else {
            return null;
        }
    }

    /**
     * Fills slots 4 to 7 for a 114 or 113 row: the partner code is 118 for 114 and 117 otherwise.
     */
    private void addExtraButtons(NumericEditText.EditListener listener, TableRow row, View[] set, SteamState unitSettings, int code) {

        int extra = code == 114 ? 118 : 117;

        set[4] = ViewUtils.addLabel(row, SymbolLabels.plainLabel(extra), extra);
        ViewUtils.setViewGravity(set[4], Gravity.END);

        LinearLayout fieldLayout = ViewUtils.addHorizontalLayout(row, false);
        set[5] = createValueField(listener, fieldLayout, extra);

        set[6] = ViewUtils.addLabel(row, (set[5] == null ? " = ??? " : "") + unitSettings.getUnitLabel(extra), extra);
        ViewUtils.setViewGravity(set[6], Gravity.START);

        LinearLayout layout = ViewUtils.addHorizontalLayout(row, false);
        ViewUtils.setViewGravity(layout, Gravity.END);

        // The warning help button starts hidden; updateStatus shows it only under its imperial
        // flag and when slot 2 holds a positive value.
        ClickableRow helpButton = ViewUtils.addHelpButton(layout, v -> showHelpTip(row, v));
        set[7] = helpButton;
        helpButton.applyDefaultSize();
        set[7].setVisibility(View.GONE);

        ClickableRow shortcutButton;
        // Adds a second "?" button that opens the kinetic help for 113 and the energy help for
        // 114.
        switch (code) {
            case 113:
                shortcutButton = new ClickableRow(layout, v -> openSettingsB(layout, v), "?");
                break;

            case 114:
                shortcutButton = new ClickableRow(layout, v -> openSettingsA(layout, v), "?");
                break;

            default:
                return;
        }

        shortcutButton.applyDefaultSize();
    }

    /**
     * Adds the partner-code button in slot 4 and a help button in slot 7. The button's column
     * spans three table columns, the width of slots 4 to 6 in the 114 and 113 rows.
     */
    private void addEditButtons(NumericEditText.EditListener listener, TableRow row, View[] set, int code, boolean isPrimary) {

        LinearLayout column = ViewUtils.addHorizontalLayout(row, false);
        TableUtils.setSpan(column, 3);

        // The listener is cast to View.OnClickListener; the activity passes itself, so taps reach
        // onClick, which matches the button against the four stored fields.
        ClickableRow button = ViewUtils.addClickableRow(column, (View.OnClickListener) listener);
        set[4] = button;

        if (code == 109) {

            if (isPrimary)
                buttonA109 = button;
            else
                buttonB109 = button;

        } else if (code == 104) {

            if (isPrimary)
                buttonA104 = button;
            else
                buttonB104 = button;
        }

        column = ViewUtils.addHorizontalLayout(row, false);
        ViewUtils.setViewGravity(column, Gravity.END);

        // The tip reads slot 4's code when tapped, so it names the partner code chosen at that
        // moment.
        ClickableRow helpButton = new ClickableRow(column, v -> showValueTip(row, code, set, v), "?");
        set[7] = helpButton;
        helpButton.applyDefaultSize();
    }

    /**
     * The banner's Apply button: it validates and closes only when refreshAndFinish finds no
     * error.
     */
    private void onDetailsClick(View view) {

        refreshAndFinish(true, true);
    }

    private static void onLayoutClick(LinearLayout layout, View view) {

        HelpDialogs.showEquationsHelp(layout.getContext());
    }

    private void openHelp(View view) {

        // Opens help page 205 in the carousel.
        PageCarouselView.show(this, 205, true);
    }

    private void openPrefs(View view) {

        XActivity.launchActivity(this, XPrefsAnalSistActivity.class);
    }

    /**
     * Shows a toast, then reloads the entry from the currently selected Connection and redraws.
     */
    private void onHelpButton(View view) {

        AlertDialogHelper.showToast(this, LanguageStrings.actionDoneLabel);
        selectItem(selectorButton.getCode());
    }

    private void onShowDetailsButton(View view) {

        showDetails();
    }

    /**
     * Builds the warning text from fixed label strings; the row and button passed in are used only
     * for the context.
     */
    private static void showHelpTip(TableRow row, View v) {

        AlertDialogHelper.showHtmlMessage(row.getContext(), 1, LanguageStrings.warningLabel,
                LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.helpTipLead, true) +
                        LanguageStrings.addPeriods(LanguageStrings.propertyValuesExerciseHint) + "\n\n" +
                        LanguageStrings.howToFixQuestion + "\n   - " +
                        ThermoLabels.exampleTopicLabel + " = " + ThermoLabels.openTerm);
    }

    private static void openSettingsA(LinearLayout layout, View view) {

        HelpDialogs.showEnergyHelp(layout.getContext());
    }

    private static void openSettingsB(LinearLayout layout, View view) {

        HelpDialogs.showKineticHelp(layout.getContext());
    }

    /**
     * Shows the description of the row's code and of the partner code now on slot 4's button.
     */
    private static void showValueTip(TableRow row, int code, View[] set, View view) {

        AlertDialogHelper.showHtmlMessage(row.getContext(), 0, SymbolLabels.descriptionOf(code),
                LanguageStrings.addPeriods(ThermoLabels.valueTipLead) + "\n" +
                        ThermoLabels.optionsLabel + ":\n   " +
                        SymbolLabels.descriptionOf(code) + "\n   " + SymbolLabels.descriptionOf(((ClickableRow) set[4]).getCode()));
    }

    /**
     * Stores the code on the button and relabels it from the matching state backup. Code 105 gets
     * a smaller text scale (0.6) than the other codes (0.8).
     */
    private void setButtonValue(ClickableRow button, int code, boolean isInitial) {

        button.setCode(code);
        button.setText(labelFor(code, isInitial));
        ViewUtils.applyTextScale(button, code == 105 ? 0.6f : 0.8f);
    }

    /**
     * Prepares the shared entry and then starts this activity. The entry is bound to tracker B's
     * settings and project, loaded from the given Connection or from tracker A's selected item
     * when it is null, and saved before the launch.
     */
    public static void launch(Context context, Connection selection) {

        DisplaySettings appData = XApp.getData();
        ScheduleController tracker = XApp.getTrackerB();
        EnergyChartEntry target = appData.getAlarms();

        target.bindEnvironment(tracker.copySettings(null), tracker.getProject());
        target.loadFrom(selection == null ? XApp.getTrackerA().getSelection().getSelectedItem() : selection);

        XApp.saveData(context);
        XActivity.launchActivityFromContext(context, XBalanEnerActivity.class);
    }

    @Override
    protected void initViews() {

        setTitle(ThermoLabels.andWord);
    }

    @Override
    protected void updateContent() {

        // Rebinds balanceCalc to the shared entry on each content update, so values set through
        // launch are what this screen edits.
        ScheduleController tracker = XApp.getTrackerB();
        (balanceCalc = XApp.getData().getAlarms()).bindEnvironment(tracker.copySettings(null), tracker.getProject());
        titleLabel.setText(LanguageStrings.unitsLabel + ": " + balanceCalc.getUnitSettings().describe(false));

        // The simplified layout has no selector or tables to update
        if (selectorButton == null)
            return;

        // Stores the new list in items and derives enabled from it: with no connections, the
        // selector, both side buttons, every edit field and the partner buttons are disabled.
        boolean enabled = !(items = tracker.collectRanges(null, true)).isEmpty();
        selectorButton.setEnabled(enabled);
        refreshButton.setEnabled(enabled);
        detailsButton.setEnabled(enabled);

        // Slot 5 is checked as well, so the second fields of the 114 and 113 rows are enabled and
        // disabled with the rest.
        View[][][] groups = {primaryRows, secondaryRows, sideRows};
        for (int i = 0; i < 3; i++) {

            for (View[] set : groups[i]) {

                View field = set[2];
                if (field != null)
                    field.setEnabled(enabled);

                View extraField = set[5];
                if (extraField != null)
                    extraField.setEnabled(enabled);
            }
        }

        buttonA109.setEnabled(enabled);
        buttonA104.setEnabled(enabled);
        buttonB109.setEnabled(enabled);
        buttonB104.setEnabled(enabled);

        // Result labels for the first rows of both result tables are set here; the rows below them
        // are shown only when the list is not empty.
        setLabelName(row153Views[1]);
        setLabelName(row170Views[1]);
        setLabelName(row101Views[1]);
        setLabelText((ContainerView) row101Views[3]);
        ((View) row102Views[1].getParent()).setVisibility(enabled ? View.VISIBLE : View.GONE);
        ((View) row103Views[1].getParent()).setVisibility(enabled ? View.VISIBLE : View.GONE);
        setLabelName(row110Views[1]);
        setLabelText((ContainerView) row110Views[3]);
        ((View) row111Views[1].getParent()).setVisibility(enabled ? View.VISIBLE : View.GONE);
        ((View) row112Views[1].getParent()).setVisibility(enabled ? View.VISIBLE : View.GONE);

        primaryMenuButton.setEnabled(enabled);
        secondaryMenuButton.setEnabled(enabled);

        // With no connections, the headings fall back to fixed initial, final and procedure texts,
        // and the banner reports none-available.
        if (!enabled) {

            boolean imperial = balanceCalc.isImperial();

            selectorButton.setText(LanguageStrings.noneAvailable);
            selectorButton.setCode(-1);

            balanceLabel1.setText(ThermoLabels.stateLabel + LanguageStrings.parenthesizeWithSpace(imperial ? LanguageStrings.initialSuffixImperial : LanguageStrings.initialLabel, false));
            balanceLabel2.setText(ThermoLabels.stateLabel + LanguageStrings.parenthesizeWithSpace(imperial ? LanguageStrings.finalSuffixImperial : LanguageStrings.finalSuffixMetric, false));
            balanceLabel3.setText(ThermoLabels.procedureLabel);
            totalLabel.setText(ThermoLabels.totalsLabel + (imperial ? LanguageStrings.parenthesizeWithSpace(ThermoLabels.alternateSuffix, false) : ""));

            statusBanner.setError(true, LanguageStrings.noneAvailable);
        }

        // Without a loaded skater, the entry first tries tracker A's selection and then the first
        // listed connection.
        if (balanceCalc.skater == null) {

            balanceCalc.loadFrom(XApp.getTrackerA().getSelection().getSelectedItem());

            if (balanceCalc.skater == null && !items.isEmpty())
                balanceCalc.loadFrom((Connection) items.get(0));
        }

        // Runs after the fallback load, so the rows show the entry just loaded.
        refreshViews();
    }

    @Override
    protected void setupContent() {

        boolean isAdvanced;
        // Feature 204 decides between the full editor and a dimmed, read-only outline.
        isAdvanced = ViewUtils.isFeatureEnabled(204);
        SteamState unitSettings = XApp.getTrackerB().copySettings(null);

        int padding = ViewUtils.marginSmall;
        final XBalanEnerActivity activity = this;

        statusBanner = new ErrorFieldRow(this, null);
        // The banner's Apply button calls onDetailsClick, which validates and closes the screen.
        statusBanner.getOrCreateOkButton(v -> activity.onDetailsClick(v), LanguageStrings.applyLabel);
        statusBanner.setError(true, ThermoLabels.procedureLabel + ": " + LanguageStrings.noneAvailable);
        statusBanner.setVisibility(isAdvanced ? View.VISIBLE : View.GONE);

        LinearLayout layout = ViewUtils.setupContentLayout(this, statusBanner, true);

        LinearLayout section = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setPaddingOrKeep(section, 0, 0, 0, ViewUtils.marginMedium);

        TextView footer = ViewUtils.addTextView(section, ThermoLabels.helpLabel + ": " +
                ThermoLabels.spinTitle + ", " +
                ThermoLabels.spinRateTitle + ", " +
                LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.equationsLabel, true) +
                LanguageStrings.addPeriods(LanguageStrings.helpButtonEquationsHint));
        ViewUtils.attachIconButton(footer, v -> onLayoutClick(layout, v), Gravity.CENTER);

        ViewUtils.addTextView(section, LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.solveAllPropsHint, true) +
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.addPeriods(LanguageStrings.introNote), LanguageStrings.detailsLabel, true, true));
        ViewUtils.setFullWidth(section);

        LinearLayout column = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setPaddingOrKeep(column, 0, 0, 0, ViewUtils.marginMedium);

        LinearLayout lot = ViewUtils.addVerticalColumn(column, false);
        ContainerView rememberLabel = ViewUtils.styleTitledCard(lot, LanguageStrings.rememberLabel);
        ViewUtils.setFullWidth(lot);

        LinearLayout line = ViewUtils.addVerticalColumn(lot, false);

        TextView helpLabel = ViewUtils.addTextView(line, LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.stateInputHint,
                ThermoLabels.stateInputMode, true, true)));
        ViewUtils.attachIconButton(helpLabel, v -> activity.openHelp(v), Gravity.CENTER);

        ViewUtils.addTextView(line, LanguageStrings.replacePlaceholders(LanguageStrings.relationTemplate,
                ThermoLabels.systemTerm, ThermoLabels.openTerm, true, true));

        titleLabel = ViewUtils.addTextView(lot, "");
        ViewUtils.setHorizontalMargins(titleLabel, ViewUtils.marginLarge, 0);

        ViewUtils.addCloseButton(titleLabel, v -> activity.openPrefs(v), Gravity.CENTER);
        // Links the remember card's label to the line and section views built above.
        new ViewBinder(580, rememberLabel, line, section);

        // The outline path returns before the selector, tables and menu buttons are created,
        // leaving them null; updateContent's selectorButton null check stops it before it would
        // use them.
        if (!isAdvanced) {

            statusBanner.setError(true, ViewUtils.formatTitle(ThermoLabels.andWord));
            ViewUtils.addHeaderRow(layout, ThermoLabels.andWord, true, false, 0);

            TextView dimmedLabel = ViewUtils.addLabelWithOptions(layout, "1. " + LanguageStrings.selectionLabel + ": " + ThermoLabels.procedureLabel, true, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addBoldLabel(layout, "     " + ThermoLabels.procedureLabel, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addLabelWithOptions(layout, "2. " + LanguageStrings.inputDataLabel + ": " + ThermoLabels.statesSummary, true, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addBoldLabel(layout, "     " + ThermoLabels.twoPropertiesLabel, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.windTitle);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.altitudeTitle);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.spinRateTitle);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.spinTitle);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addBoldLabel(layout, "     " + ThermoLabels.procedureLabel, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.massName);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.heatWord);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.totalsLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.spaceDirectionLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.timeDirectionLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + ThermoLabels.displacementWorkTitle);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addLabelWithOptions(layout, "3. " + LanguageStrings.resultsLabel, true, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addBoldLabel(layout, "     " + ThermoLabels.totalsLabel, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + LanguageStrings.equationLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + LanguageStrings.resultsLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addBoldLabel(layout, "     " + ThermoLabels.andWord, true);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + LanguageStrings.equationLabel);
            dimmedLabel.setEnabled(false);

            dimmedLabel = ViewUtils.addTextView(layout, "          " + LanguageStrings.resultsLabel);
            dimmedLabel.setEnabled(false);

            return;
        }

        TextView titleLabel = ViewUtils.addWeightedLabel(layout, "1. " + LanguageStrings.selectionLabel + ": " + ThermoLabels.procedureLabel, true);
        ViewUtils.setPaddingOrKeep(titleLabel, 0, 0, 0, -1);

        column = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setHorizontalMargins(column, 0, 0);

        LinearLayout steamLayout = ViewUtils.addHorizontalLayout(column, false);
        ViewUtils.setHorizontalMargins(ViewUtils.addTextView(steamLayout, LanguageStrings.selectionLabel), 0, padding);

        // The activity is the click listener, so selector taps reach onClick.
        selectorButton = ViewUtils.addClickableRow(steamLayout, this);
        ViewUtils.addWeightedSpace(steamLayout, 1.0);

        refreshButton = ViewUtils.addButton(steamLayout, v -> activity.onHelpButton(v), 2131165436);
        detailsButton = ViewUtils.attachButton(steamLayout, v -> activity.onShowDetailsButton(v));

        TextView noteLabel = ViewUtils.addWeightedLabel(layout, "2. " + LanguageStrings.inputDataLabel + ": " + ThermoLabels.statesSummary, true);
        ViewUtils.setPaddingOrKeep(noteLabel, 0, ViewUtils.marginMedium, 0, -1);

        LinearLayout col2 = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setMargins(col2, 0, 0, 0, 0);

        balanceLabel1 = ViewUtils.addBoldLabel(col2, "", true);

        // Table A holds the initial-state rows. Columns 3 and 6, the unit labels of each half,
        // stretch to fill the width.
        TableLayout tableA = TableUtils.createTable(col2);
        tableA109Views = buildRow(this, tableA, 109, unitSettings, true);
        tableA104Views = buildRow(this, tableA, 104, unitSettings, true);
        tableA114Views = buildRow(this, tableA, 114, unitSettings, true);
        tableA113Views = buildRow(this, tableA, 113, unitSettings, true);
        tableA.setColumnStretchable(3, true);
        tableA.setColumnStretchable(6, true);

        balanceLabel2 = ViewUtils.addBoldLabel(col2, "", true);

        // Table B repeats the same four codes for the final state, with isPrimary false, so its
        // buttons become the B variants.
        TableLayout tableB = TableUtils.createTable(col2);
        tableB109Views = buildRow(this, tableB, 109, unitSettings, false);
        tableB104Views = buildRow(this, tableB, 104, unitSettings, false);
        tableB114Views = buildRow(this, tableB, 114, unitSettings, false);
        tableB113Views = buildRow(this, tableB, 113, unitSettings, false);
        tableB.setColumnStretchable(3, true);
        tableB.setColumnStretchable(6, true);

        balanceLabel3 = ViewUtils.addBoldLabel(col2, "", true);
        // Side values feed skater through onEditStateChanged.
        TableLayout sideTable = TableUtils.createTable(col2);
        row150Views = createRowGroup(this, sideTable, 150, unitSettings);
        row153Views = createRowGroup(this, sideTable, 153, unitSettings);
        row170Views = createRowGroup(this, sideTable, 170, unitSettings);
        row152Views = createRowGroup(this, sideTable, 152, unitSettings);
        row154Views = createRowGroup(this, sideTable, 154, unitSettings);
        row164Views = createRowGroup(this, sideTable, 164, unitSettings);

        TextView notes = ViewUtils.addWeightedLabel(layout, "3. " + LanguageStrings.resultsLabel, true);
        ViewUtils.setPaddingOrKeep(notes, 0, ViewUtils.marginMedium, 0, -1);

        column = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setPaddingOrKeep(column, 0, 0, 0, 0);

        ViewUtils.addBoldLabel(column, LanguageStrings.changesLabel, true);

        TableLayout tableC = TableUtils.createTable(column);
        row151Views = createRowGroup(this, tableC, 151, unitSettings);
        row155Views = createRowGroup(this, tableC, 155, unitSettings);

        // These two result rows are held only in local variables and reach the refresh only
        // through allRows.
        View[] rowD = createRowGroup(this, tableC, 169, unitSettings);
        View[] rowG = createRowGroup(this, tableC, 168, unitSettings);

        TextView steamLabel = ViewUtils.addBoldLabel(column, ThermoLabels.andWord, true);
        ClickableRow balanceButton = ViewUtils.attachTextButton(steamLabel, this, LanguageStrings.detailsLabel, false, Gravity.CENTER);
        secondaryMenuButton = balanceButton;
        secondaryMenuButton.setTrianglePopup(true);

        TableLayout tableE = TableUtils.createTable(column);
        // Negative codes mark result rows; createValueField gives them no field, and formulaFor
        // supplies their text.
        row110Views = createRowGroup(this, tableE, -110, unitSettings);
        row111Views = createRowGroup(this, tableE, -111, unitSettings);
        row112Views = createRowGroup(this, tableE, -112, unitSettings);

        ViewUtils.makeBold((TextView) row110Views[1]);
        ViewUtils.makeBold((TextView) row110Views[3]);

        totalLabel = ViewUtils.addBoldLabel(column, "", true);
        ClickableRow massButton = ViewUtils.attachTextButton(totalLabel, this, LanguageStrings.detailsLabel, false, Gravity.CENTER);
        primaryMenuButton = massButton;
        primaryMenuButton.setTrianglePopup(true);

        TableLayout tableF = TableUtils.createTable(column);
        row101Views = createRowGroup(this, tableF, -101, unitSettings);
        row102Views = createRowGroup(this, tableF, -102, unitSettings);
        row103Views = createRowGroup(this, tableF, -103, unitSettings);

        ViewUtils.makeBold((TextView) row101Views[1]);
        ViewUtils.makeBold((TextView) row101Views[3]);

        // Built last, after every row array exists; updateContent, refreshViews and
        // onEditStateChanged all iterate these groupings.
        primaryRows = new View[][]{tableA109Views, tableA104Views, tableA114Views, tableA113Views};
        secondaryRows = new View[][]{tableB109Views, tableB104Views, tableB114Views, tableB113Views};
        sideRows = new View[][]{row150Views, row153Views, row170Views, row152Views, row154Views, row164Views};
        allRows = new View[][]{row155Views, row151Views, rowD, rowG, row101Views, row102Views, row103Views, row110Views, row111Views, row112Views};
    }

    /**
     * Dispatches taps by view identity: the selector, the four partner buttons, then the two
     * results menu buttons.
     */
    @Override
    public void onClick(View view) {

        boolean imperial = balanceCalc.isImperial();
        String label153 = SymbolLabels.contextLabel(153, balanceCalc.getUnitSettings());
        String label170 = SymbolLabels.contextLabel(170, balanceCalc.getUnitSettings());

        if (view == selectorButton) {

            int current = selectorButton.getCode();
            PopupMenu menu = new PopupMenu(this, view);
            Menu list = menu.getMenu();
            // Item ids are list indices in group 0, so onMenuItemClick can pass them straight to
            // selectItem.
            for (int i = 0; i < items.size(); i++)
                ViewUtils.addMenuItemFull(this, list, 0, i, ((Connection) items.get(i)).describeLink(true, true), true, current);
            menu.show();
            return;
        }

        // Groups 1 to 4 map to buttonA109, buttonA104, buttonB109 and buttonB104 in
        // onMenuItemClick.
        if (view == buttonA109) {
            showCodeMenu(view, 1, 109, true);
            return;
        }

        if (view == buttonA104) {
            showCodeMenu(view, 2, 104, true);
            return;
        }

        if (view == buttonB109) {
            showCodeMenu(view, 3, 109, false);
            return;
        }

        if (view == buttonB104) {
            showCodeMenu(view, 4, 104, false);
            return;
        }

        if (view == primaryMenuButton) {
            PopupMenu menu = new PopupMenu(this, view);
            Menu list = menu.getMenu();

            addMenuItem(list, 5, -223, label170);
            // The imperial flag chooses between ids -225 and -224, with matching labels Wt and Wx.
            addMenuItem(list, 5, imperial ? -225 : -224, imperial ? "Wt" : "Wx");
            addMenuItem(list, 5, -226, "Wd");
            // Bracketed ids are the entry's first and second ids, so the same symbol appears once
            // for each end state.
            addMenuItem(list, 5, -203, "ep" + LanguageStrings.bracket(balanceCalc.firstId));
            addMenuItem(list, 5, -204, "ek" + LanguageStrings.bracket(balanceCalc.firstId));
            addMenuItem(list, 5, -213, "ep" + LanguageStrings.bracket(balanceCalc.secondId));
            addMenuItem(list, 5, -214, "ek" + LanguageStrings.bracket(balanceCalc.secondId));
            menu.show();
            return;
        }

        if (view == secondaryMenuButton) {
            PopupMenu menu = new PopupMenu(this, view);
            Menu list = menu.getMenu();

            addMenuItem(list, 6, -222, label153);
            addMenuItem(list, 6, -223, label170);
            // The internal-energy entry changes id and letter with the imperial flag: -202 or -201
            // for the first id, and -212 or -211 below for the second.
            addMenuItem(list, 6, imperial ? -202 : -201, (imperial ? "h" : "u") + LanguageStrings.bracket(balanceCalc.firstId));
            addMenuItem(list, 6, -203, "ep" + LanguageStrings.bracket(balanceCalc.firstId));
            addMenuItem(list, 6, -204, "ek" + LanguageStrings.bracket(balanceCalc.firstId));
            addMenuItem(list, 6, imperial ? -212 : -211, (imperial ? "h" : "u") + LanguageStrings.bracket(balanceCalc.secondId));
            addMenuItem(list, 6, -213, "ep" + LanguageStrings.bracket(balanceCalc.secondId));
            addMenuItem(list, 6, -214, "ek" + LanguageStrings.bracket(balanceCalc.secondId));
            menu.show();
        }
    }

    /**
     * Routes popup choices by group id. Groups 1 to 4 only relabel a button and do not redraw, so
     * the new partner code takes effect at the next updateStatus or edit.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();
        int group = item.getGroupId();
        boolean valid = true;

        switch (group) {

            case 0:
                selectItem(id);
                break;

            case 1:
                setButtonValue(buttonA109, id, true);
                break;

            case 2:
                setButtonValue(buttonA104, id, true);
                break;

            case 3:
                setButtonValue(buttonB109, id, false);
                break;

            case 4:
                setButtonValue(buttonB104, id, false);
                break;

            case 5:

                // If there are no details for the item, it is set from computeOtherDifference and
                // the screen redraws; otherwise the details are shown as HTML. This matches the
                // parenthesized labels from addMenuItem.
                String details = balanceCalc.buildDetails(id, true);
                if (details == null) {
                    balanceCalc.setValue(id, balanceCalc.computeOtherDifference(id));
                    refreshViews();
                } else {
                    AlertDialogHelper.showHtmlMessage(this, 0, LanguageStrings.detailsLabel, details);
                }

                break;

            case 6:
                details = balanceCalc.buildDetails(id, false);

                if (details == null) {
                    // Group 6 uses computeDifference and the false flag of buildDetails, otherwise
                    // the same as group 5.
                    balanceCalc.setValue(id, balanceCalc.computeDifference(id));
                    refreshViews();
                } else {
                    AlertDialogHelper.showHtmlMessage(this, 0, LanguageStrings.detailsLabel, details);
                }

                break;

            default:
                // An unknown group leaves the model unchanged and returns false.
                valid = false;
        }

        return valid;
    }

    @Override
    public boolean onEditTouch(NumericEditText field, MotionEvent event) {

        // Returns true for every touch without inspecting the event.
        return true;
    }

    /**
     * Sets a row label from axisLabel for the label's code. A ClickableRow in a label slot also
     * gets the formula appended, except the four partner buttons, whose text comes from
     * setButtonValue.
     */
    public void setLabelName(View view) {

        if (view == null) return;

        if (view instanceof ContainerView) {

            ContainerView label = (ContainerView) view;
            label.setText(balanceCalc.axisLabel(label.getCode()));

        } else if (view instanceof ClickableRow && view != buttonA109 && view != buttonA104 && view != buttonB109 && view != buttonB104) {

            ClickableRow button = (ClickableRow) view;
            button.setText(balanceCalc.axisLabel(button.getCode()) + " " + balanceCalc.formulaFor(button.getCode()));
        }

        view.requestLayout();
    }
}
