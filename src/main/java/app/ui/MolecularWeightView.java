/*
 * Builds the body of the custom-substance dialog: two numeric fields whose unit labels depend on
 * the current profile, an inline error row, and a presets popup that refills both fields.
 * Construction lays out the views first, then loads the current profile's SteamState and the
 * stored Stream into them. Each edit re-runs validation, which drives the error row. Confirming
 * reads that error state, and only when it is clear does it pack both values with the SteamState
 * into a Stream, pass it to the selection callback under id 9200 and apply it to the
 * DisplaySettings.
 */
package app.ui;

import app.axis.InputUtils;
import app.favorites.DisplaySettings;
import app.formula.FormulaCatalog;
import app.formula.IdTable;
import app.formula.Stream;
import app.dialog.InfoHelper;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

public class MolecularWeightView extends LinearLayout implements NumericEditText.EditListener, MenuItem.OnMenuItemClickListener {
    private NumericEditText firstInput;
    private NumericEditText secondInput;
    private ErrorFieldRow errorView;
    private ContainerView firstUnitLabel;
    private ContainerView secondUnitLabel;
    /**
     * SteamState taken from the current profile in loadFromApp. It supplies the second field's
     * unit label, converts preset Streams in setData and is packed with the values in getData.
     */
    private SteamState substance;

    /**
     * Private, so instances come only from show. buildLayout must run before loadFromApp, because
     * loadFromApp writes into the unit labels and input fields that buildLayout creates.
     */
    private MolecularWeightView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        buildLayout();
        loadFromApp();
    }

    /**
     * Group id 100 marks these preset items so onMenuItemClick can ignore other menu items. The
     * item id is the catalog index, which Stream.fromId turns back into a Stream.
     */
    private void addUnitItem(Menu menu, int index) {
        ViewUtils.addMenuItem(this, menu, 100, index, FormulaCatalog.labelFor(index, false));
    }

    /**
     * Checks in a fixed order and reports only the first problem: first field not a number, first
     * not positive, second not a number, second not positive. For example, first 18 and second 0
     * yield the second-must-be-positive message, while 18 and 2.5 yield none, so the row is
     * cleared and hidden. handleConfirm reads the flag set here.
     */
    private void updateErrorMessage() {
        double first = InputUtils.parseText(firstInput);
        double second = InputUtils.parseText(secondInput);
        String message;
        if (!Double.isNaN(first)) {
            if (first <= 0.0d) {
                message = LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, ThermoLabels.firstLabel);
            } else if (Double.isNaN(second)) {
                message = ThermoLabels.secondLabel + ": " + LanguageStrings.invalidNumberLabel;
            } else {
                message = second <= 0.0d ? LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, ThermoLabels.secondLabel) : null;
            }
        } else {
            message = ThermoLabels.firstLabel + ": " + LanguageStrings.invalidNumberLabel;
        }
        boolean isError = message != null;
        // An empty string replaces null so setError always receives text while the flag carries
        // the real state.
        if (message == null) {
            message = "";
        }
        errorView.setError(isError, message);
        errorView.setVisible(isError);
    }

    /**
     * Premium status is read once and captured, so the positive button label and handleConfirm's
     * behavior agree for the whole dialog. Without premium, confirming opens the premium screen
     * instead of applying values.
     */
    public static void show(final Context context, final SubstanceMenu.SelectionCallback callback) {
        final boolean hasPremium = ViewUtils.isFeatureEnabled(201);
        final MolecularWeightView view = new MolecularWeightView(context);
        String title = ThermoLabels.customSubstanceTitle;
        String positiveText = hasPremium ? LanguageStrings.acceptLabel : ViewUtils.formatTitle(null);
        AlertDialogHelper.showCustomDialog(context, title, view, positiveText, LanguageStrings.cancelLabel, (dialog, which, id) -> handleConfirm(hasPremium, context, view, callback, dialog, which, id), -1);
    }

    private void loadFromApp() {
        DisplaySettings settings = XApp.d();
        substance = settings.getProfiles().getCurrent().copySettings(null);
        // When any of these three field checks matches, the first field is labelled lb/lbmol,
        // otherwise kg/kmol.
        boolean isSolid = substance.getFieldByIndex(3) == 34 || substance.getFieldByIndex(3) == 35 || substance.getFieldByIndex(1) == 13;
        firstUnitLabel.setText(isSolid ? "lb/lbmol" : "kg/kmol");
        secondUnitLabel.setText(substance.getUnitLabel(111));
        // Fills both fields from the Stream returned by getLensInfo; setData also runs validation.
        setData(settings.getLensInfo());
    }

    /**
     * Combines the raw field values with the profile's SteamState. handleConfirm calls this only
     * after it finds no error.
     */
    private Stream getData() {
        return new Stream(firstInput.getDouble(), secondInput.getDouble(), substance);
    }

    private void buildLayout() {
        LinearLayout root = ViewUtils.addVerticalColumn(ViewUtils.wrapInScrollContainer(this, false), false);
        setPadding(0, ViewUtils.defaultPadding, 0, 0);
        setOrientation(VERTICAL);
        LinearLayout column = ViewUtils.addVerticalColumn(root, false);
        ViewUtils.setMargins(column, ViewUtils.defaultPadding, 0, ViewUtils.defaultPadding, ViewUtils.defaultPadding);
        errorView = new ErrorFieldRow(getContext(), root);
        // Without feature 201 an extra linked row is inserted above the instructions.
        if (!ViewUtils.isFeatureEnabled(201)) {
            ViewUtils.addLinkedRow(column, null, true, false, ViewUtils.tinySpacing, ViewUtils.marginSmall);
        }
        LinearLayout instructionRow = ViewUtils.addHorizontalLayout(column, false);
        String instructions = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.customSubstanceHint, true);
        ContainerView instructionView = ViewUtils.addTextView(instructionRow, instructions);
        ViewUtils.setMargins(instructionView, 0, 0, 0, ViewUtils.marginLarge);
        ViewUtils.addSpace(instructionRow);
        ClickableRow presetButton = new ClickableRow(instructionRow, null, LanguageStrings.presetsLabel);
        presetButton.setTrianglePopup(true);
        // Presets open a popup anchored to this button, and picking one replaces both field values
        // through onMenuItemClick.
        presetButton.setOnClickListener(v -> showUnitMenu(instructionRow, presetButton, v));
        TableLayout table = TableUtils.createTable(column, false);
        TableRow headerRow = TableUtils.addRow(table, ViewUtils.matchParentParams());
        TextView unitHeader = ViewUtils.addTextView(headerRow, ThermoLabels.unitLabel + ": ");
        unitHeader.setGravity(8388613);
        ViewUtils.setMargins(unitHeader, ViewUtils.marginSmall, 0, 0, ViewUtils.marginMedium);
        ViewUtils.addTextView(headerRow, ThermoLabels.valueLabel);
        ContainerView helpLabel = ViewUtils.addTextView(headerRow, "");
        ViewUtils.attachTextButton(helpLabel, view -> showHelp(view), "?", true, 17);
        TableRow massRow = TableUtils.addRow(table, ViewUtils.matchParentParams());
        ContainerView massLabel = ViewUtils.addTextView(massRow, ThermoLabels.firstLabel);
        massLabel.setGravity(8388613);
        firstInput = ViewUtils.addScrollableText(massRow, "", -1);
        firstUnitLabel = ViewUtils.addTextView(massRow, "");
        TableRow molesRow = TableUtils.addRow(table, ViewUtils.matchParentParams());
        ContainerView molesLabel = ViewUtils.addTextView(molesRow, ThermoLabels.secondLabel + LanguageStrings.parenthesizeWithSpace("cp", false));
        molesLabel.setGravity(8388613);
        secondInput = ViewUtils.addScrollableText(molesRow, "", -1);
        secondUnitLabel = ViewUtils.addTextView(molesRow, "");
        // Registers this view as edit listener on both fields so each change re-runs
        // updateErrorMessage.
        firstInput.configureWithListener(this, false);
        secondInput.configureWithListener(this, false);
        ViewUtils.setMargins(firstInput, ViewUtils.marginMedium, ViewUtils.tinySpacing, ViewUtils.marginMedium, ViewUtils.tinySpacing);
        ViewUtils.setMargins(secondInput, ViewUtils.marginMedium, ViewUtils.tinySpacing, ViewUtils.marginMedium, ViewUtils.tinySpacing);
        // Column index 2 holds the unit labels and the help button, so that column takes any spare
        // width.
        table.setColumnStretchable(2, true);
    }

    private void showUnitMenu(LinearLayout parent, ClickableRow anchor, View unused) {
        PopupMenu popup = new PopupMenu(parent.getContext(), anchor);
        Menu menu = popup.getMenu();
        // Adds one item per id from IdTable, each routed back to this view's onMenuItemClick.
        for (int id : IdTable.getIds()) {
            addUnitItem(menu, id);
        }
        popup.show();
    }

    private void showHelp(View unused) {
        InfoHelper.showInfoPanel(getContext());
    }

    /**
     * The second field is read through valueFor with the current SteamState rather than taken
     * directly. Validation runs afterwards so the error row matches the new values.
     */
    private void setData(Stream stream) {
        firstInput.setDouble(stream.value);
        secondInput.setDouble(stream.valueFor(substance));
        updateErrorMessage();
    }

    /**
     * Only button index 0 is handled, and any other returns without effect. Premium is checked
     * before the error flag, and an error shows the row's current message and stops, so no invalid
     * Stream reaches the callback or the settings.
     */
    private static void handleConfirm(boolean hasPremium, Context context, MolecularWeightView view, SubstanceMenu.SelectionCallback callback, Context context2, int which, int id) {
        if (which != 0) {
            return;
        }
        if (!hasPremium) {
            ViewUtils.openPremium(context);
            return;
        }
        if (view.errorView.getIsError()) {
            String details = LanguageStrings.addPeriods(LanguageStrings.invalidScaleRangesLabel);
            AlertDialogHelper.showMessage(context, 2, details + "\n   - " + view.errorView.getErrorInfo());
            return;
        }
        Stream result = view.getData();
        // Reports the custom entry id 9200 with fromMenu false, then stores the same Stream
        // through applyLens on the DisplaySettings.
        callback.onSelected(9200, result, false);
        XApp.d().applyLens(result);
        XApp.b(context);
    }

    @Override
    public void onEditStateChanged(NumericEditText edit) {
        updateErrorMessage();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items outside group 100 return false, leaving them unhandled here.
        if (item.getGroupId() != 100) {
            return false;
        }
        setData(Stream.fromId(item.getItemId()));
        return true;
    }

    @Override
    public boolean onEditTouch(NumericEditText edit, MotionEvent event) {
        return true;
    }
}
