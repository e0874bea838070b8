/*
 * Lets the user change the current project's substance, the system, sign-convention and quantity
 * choices, and six unit choices, then writes them back to the shared tracker from XApp.
 * onResumeExtra loads the tracker's project and settings into the radio groups. Each radio change
 * and each substance pick reruns refreshValidation, which enables Apply only when every group and
 * the substance are set. save writes the choices back, but first asks for confirmation in a
 * warning dialog when the substance changed and the tracker already holds segments; confirming
 * re-enters save with that check skipped. The summary dialog resets selections to an unset state.
 */
package com.zalvadex.thermonator.activities;

import app.favorites.FavoriteList;
import app.favorites.ScheduleController;
import app.dialog.HelpDialogs;
import app.dialog.UnitFormat;
import app.formula.FluidTables;
import app.formula.FormulaCatalog;
import app.formula.Stream;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.steam.UnitTables;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;
import app.ui.MolecularWeightView;
import app.ui.SubstanceMenu;
import app.ui.controls.CheckView;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.ViewBinder;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

/**
 * Acts as the shared listener: radio changes arrive at onCheckedChanged, taps on the examples and
 * substance rows at onClick, and substance menu picks at onSelected.
 */
public class XExerActivity extends XActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SubstanceMenu.SelectionCallback {

    private ClickableRow examplesButton;
    private ClickableRow substanceButton;

    private RadioGroup systemGroup;
    private RadioGroup quantityGroup;
    private RadioGroup signConventionGroup;

    private RadioGroup pressureUnitGroup;
    private RadioGroup temperatureUnitGroup;
    private RadioGroup volumeUnitGroup;
    private RadioGroup molarUnitGroup;
    private RadioGroup energyUnitGroup;
    private RadioGroup powerUnitGroup;

    private ErrorFieldRow errorRow;
    private ClickableRow okButton;

    /**
     * Substance the tracker held when the screen resumed, kept so save can tell whether the user
     * changed it; stays -1 until onResumeExtra reads a tracker.
     */
    private int originalSubstanceId = -1;
    private Stream originalSubstanceData = null;

    /**
     * Current pick; refreshValidation treats any id of 0 or below as no substance, and onSelected
     * shows the select prompt on the button for negative ids.
     */
    private int substanceId = -1;
    private Stream substanceData = null;

    /**
     * Chains validation messages: a message already found (s non-null) passes through unchanged,
     * so only the first unset group is reported. A group with a checked button yields null, since
     * getCheckedRadioButtonId returns -1 only when nothing is checked. Otherwise the message names
     * the group by the label that createRadioRow stored as its tag.
     */
    private String resolveGroup(String s, RadioGroup rg) {
        if (s != null) return s;
        int checked = rg.getCheckedRadioButtonId();
        if (checked >= 0) return null;
        return LanguageStrings.formatNameValueStyled(LanguageStrings.selectLabel, (String) rg.getTag(), true);
    }

    /**
     * Adds a bold label and then a horizontal RadioGroup whose button ids are the given values, so
     * the group's checked id is the chosen code directly; checking the second system button, for
     * example, gives 41. With onClick the label gets an icon button, otherwise only small top
     * padding. The loop runs over options and indexes values with the same i, so values must be at
     * least as long as options.
     */
    private static RadioGroup createRadioRow(LinearLayout parent, RadioGroup.OnCheckedChangeListener listener, String label, View.OnClickListener onClick, String[] options, int[] values, boolean equalWeights) {
        TextView textView = ViewUtils.addBoldLabel(parent, label, true);
        if (onClick != null) {
            ViewUtils.attachIconButton(textView, onClick, Gravity.CENTER);
        } else {
            textView.setPadding(0, ViewUtils.marginSmall, 0, 0);
        }
        RadioGroup radioGroup = new RadioGroup(parent.getContext());
        radioGroup.setTag(label);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setPadding(ViewUtils.marginSmall, 0, 0, 0);
        parent.addView(radioGroup);

        // A first button with value -1 is added and hidden before the real options; being gone
        // from the layout, it cannot be tapped.
        RadioButton placeholder = ViewUtils.createRadioButton(radioGroup, "", -1, true, equalWeights);
        placeholder.setVisibility(View.GONE);

        for (int i = 0; i < options.length; i++) {
            ViewUtils.createRadioButton(radioGroup, options[i], values[i], true, equalWeights);
        }
        radioGroup.setOnCheckedChangeListener(listener);
        return radioGroup;
    }

    /**
     * Unit variant: each code from UnitTables is shown by its symbol and also becomes the button
     * id, so save later hands the unit code itself to trySetField.
     */
    private static RadioGroup createRadioGroup(LinearLayout content, RadioGroup.OnCheckedChangeListener listener, String label, int[] unitCodes, boolean equalWeights) {
        String[] options = new String[unitCodes.length];
        for (int i = 0; i < unitCodes.length; i++) {
            options[i] = UnitTables.getUnitSymbol(unitCodes[i]);
        }
        return createRadioRow(content, listener, label, null, options, unitCodes, equalWeights);
    }

    /**
     * Returns true when something is unset, which makes save stop early. Groups are tested in the
     * order system, sign convention, quantity, then the six unit groups, and the first unchecked
     * one supplies the message. A missing substance replaces any such message, since the substance
     * test runs last and overwrites it. With no message the row shows the ready label and Apply is
     * enabled.
     */
    private boolean refreshValidation() {
        String error = resolveGroup(null, systemGroup);
        error = resolveGroup(error, signConventionGroup);
        error = resolveGroup(error, quantityGroup);
        error = resolveGroup(error, pressureUnitGroup);
        error = resolveGroup(error, temperatureUnitGroup);
        error = resolveGroup(error, volumeUnitGroup);
        error = resolveGroup(error, molarUnitGroup);
        error = resolveGroup(error, energyUnitGroup);
        error = resolveGroup(error, powerUnitGroup);
        error = substanceId > 0 ? error : LanguageStrings.formatNameValueStyled(LanguageStrings.selectLabel, ThermoLabels.substanceLabel, true);

        this.errorRow.setError(error != null, error == null ? LanguageStrings.readyToApplyLabel : error);
        this.okButton.setEnabled(error == null);
        return error != null;
    }

    /**
     * Checks the button whose id equals the stored code; a code with no matching button is
     * ignored, so the group stays unchecked and validation reports it.
     */
    private void checkButton(RadioGroup group, int id) {
        RadioButton button = (RadioButton) group.findViewById(id);
        if (button != null) button.setChecked(true);
    }

    /**
     * Callback of the summary dialog, acting only when whichButton is 0. Substance, system and
     * sign convention are cleared unconditionally, matching the three locked boxes; quantity and
     * the units are cleared only if their boxes are still ticked (vdh receives the quantity box).
     * onSelected(-1) revalidates, so Apply is disabled afterwards.
     */
    private void resetSelections(CheckView vdh, CheckView vlh, Context context, int whichButton, int type) {
        if (whichButton == 0) {
            onSelected(-1, null, false);
            systemGroup.clearCheck();
            signConventionGroup.clearCheck();
            if (vdh.isChecked()) {
                quantityGroup.clearCheck();
            }
            if (vlh.isChecked()) {
                pressureUnitGroup.clearCheck();
                temperatureUnitGroup.clearCheck();
                volumeUnitGroup.clearCheck();
                molarUnitGroup.clearCheck();
                energyUnitGroup.clearCheck();
                powerUnitGroup.clearCheck();
            }
        }
    }

    /**
     * Answer to the substance-change warning: button 0 re-runs save with false, which skips the
     * warning and applies the change.
     */
    private void onSaveDialogResult(Context context, int whichButton, int type) {
        if (whichButton == 0) {
            this.save(false);
        }
    }

    /**
     * Apply handler; passes true so a substance change is first checked against existing segments.
     */
    private void onSaveClicked(View view) {
        this.save(true);
    }

    private void onInfoClicked(View view) {
        HelpDialogs.showDialog(this, ThermoLabels.tipsLabel, 40);
    }

    private void onSummaryClicked(View view) {
        this.showSummaryDialog();
    }

    private static void onPrimaryHelp(LinearLayout content, View view) {
        UnitFormat.showIntroDialog(content.getContext());
    }

    private static void onSecondaryHelp(LinearLayout content, View view) {
        UnitFormat.showSignConventionDialog(content.getContext());
    }

    private static void onTertiaryHelp(LinearLayout content, View view) {
        UnitFormat.showExampleProblemDialog(content.getContext());
    }

    /**
     * Menu-item handlers return true to mark the click as handled.
     */
    private boolean onBlogMenuItem(MenuItem item) {
        Navigator.openUrl(this, "https://blog.example/");
        return true;
    }

    private boolean onDevicesMenuItem(MenuItem item) {
        XActivity.launchActivity(this, XDevicesActivity.class);
        return true;
    }

    private boolean onVideoMenuItem(MenuItem item) {
        Navigator.openUrl(this, "https://www.youtube.com/channel/EXAMPLE_CHANNEL/");
        return true;
    }

    @Override
    protected void initViews() {
        this.setTitle(LanguageStrings.modifyLabel);
    }

    /**
     * The first three boxes are ticked and disabled, so substance, system and sign convention are
     * reset whenever the dialog is confirmed; only the quantity and units boxes can be unticked.
     * The lambda hands those two boxes to resetSelections, which reads their state when a button
     * is pressed.
     */
    protected void showSummaryDialog() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        ViewUtils.addTextView(content, LanguageStrings.removeSettingsHint + ":");
        LinearLayout layout = ViewUtils.addVerticalColumn(content, false);
        ViewUtils.setHorizontalMargins(layout, ViewUtils.marginMedium, 0);

        CheckView vdh = new CheckView(layout, LanguageStrings.clearLabel + ": " + ThermoLabels.substanceLabel, true);
        vdh.setChecked(true);
        vdh.setEnabled(false);

        CheckView vmm = new CheckView(layout, LanguageStrings.clearLabel + ": " + ThermoLabels.systemLabel, true);
        vmm.setChecked(true);
        vmm.setEnabled(false);

        CheckView vw = new CheckView(layout, LanguageStrings.clearLabel + ": " + ThermoLabels.signConventionLabel, true);
        vw.setChecked(true);
        vw.setEnabled(false);

        CheckView vdh2 = new CheckView(layout, LanguageStrings.clearLabel + ": " + ThermoLabels.quantityLabel, true);
        vdh2.setChecked(true);

        CheckView vlh = new CheckView(layout, LanguageStrings.clearLabel + ": " + LanguageStrings.unitsLabel, true);
        vlh.setChecked(true);

        FavoriteList.showDialogWithView(this, -1, true,
                (ctx, wb, tp) -> resetSelections(vdh2, vlh, ctx, wb, tp),
                LanguageStrings.modifyLabel, content, true);
    }


    protected void save(boolean isUpdating) {
        // refreshValidation has already shown the message, so nothing further is done on error.
        if (this.refreshValidation()) return;

        ScheduleController trackerB = XApp.getTrackerB();
        // Confirmation is needed only for an update that changes the fluid while the tracker has
        // segments. With no segments, or when called from the warning dialog, the change is
        // applied at once.
        if (isUpdating && !FluidTables.sameFluid(this.originalSubstanceId, this.originalSubstanceData, this.substanceId, this.substanceData) && !trackerB.getSegments().isEmpty()) {
            // x is the new formula and y the current one; the message names the current substance,
            // then the new one, then asks to confirm the new one.
            String x = FormulaCatalog.formulaOf(this.substanceId);
            String y = FormulaCatalog.formulaOf(this.originalSubstanceId);
            String message = LanguageStrings.replaceXxxQuoted(ThermoLabels.currentSubstanceMessage, y, true) + ". "
                    + LanguageStrings.replaceXxxQuoted(ThermoLabels.newSubstanceMessage, x, true) + ".\n"
                    + LanguageStrings.replaceXxxQuoted(ThermoLabels.confirmSubstanceMessage, x, true);

            FavoriteList.showDialogWithText(this, -1, true,
                    this::onSaveDialogResult, LanguageStrings.warningLabel, message, true);
        } else {
            // The settings copy is taken before replaceProject runs and this screen's choices are
            // applied to it; snapshot stores the result, and the data is saved before the activity
            // finishes.
            SteamState quickSettings = trackerB.copySettings(null);

            trackerB.replaceProject(this.substanceId, substanceData);

            // Ids come straight from the checked buttons, which were created with the codes as
            // ids: the three condition groups go through trySetTemp, the six unit groups through
            // trySetField.
            quickSettings.trySetTemp(systemGroup.getCheckedRadioButtonId());
            quickSettings.trySetTemp(signConventionGroup.getCheckedRadioButtonId());
            quickSettings.trySetTemp(quantityGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(pressureUnitGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(temperatureUnitGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(volumeUnitGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(molarUnitGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(energyUnitGroup.getCheckedRadioButtonId());
            quickSettings.trySetField(powerUnitGroup.getCheckedRadioButtonId());

            trackerB.snapshot(quickSettings);

            XApp.saveData(this);
            this.finish();
        }
    }

    /**
     * A user pick of id 9200 with no data opens the molecular weight view, given this activity,
     * instead of being stored. Every other call, including -1 to clear, stores the id and data,
     * sets the button text and revalidates.
     */
    @Override
    public void onSelected(int id, Stream data, boolean userInteracted) {
        if (userInteracted && id == 9200 && data == null) {
            MolecularWeightView.show(this.substanceButton.getContext(), this);
        } else {
            this.substanceId = id;
            this.substanceData = data;

            this.substanceButton.setText(id < 0 ? LanguageStrings.selectLabel : FormulaCatalog.formulaOf(id));
            this.refreshValidation();
        }
    }

    /**
     * Reloads from the tracker on each resume, replacing any unsaved choices on screen. The
     * project's point id and detail become both the original and the current substance. Quality
     * fills the sign-convention group, and field indexes 0 to 5 fill pressure, temperature,
     * volume, molar, energy and power in that order.
     */
    @Override
    protected void onResumeExtra() {
        ScheduleController tracker = XApp.getTrackerB();
        if (tracker == null) return;

        StatePoint project = tracker.getProject();
        this.originalSubstanceId = project.getPointId();
        this.originalSubstanceData = project.createDetail();
        this.onSelected(this.originalSubstanceId, originalSubstanceData, true);

        SteamState quickSettings = tracker.copySettings(null);

        checkButton(this.systemGroup, quickSettings.getPressureCode());
        checkButton(this.signConventionGroup, quickSettings.getQuality());
        checkButton(this.quantityGroup, quickSettings.getPhaseCode());

        checkButton(this.pressureUnitGroup, quickSettings.getFieldByIndex(0));
        checkButton(this.temperatureUnitGroup, quickSettings.getFieldByIndex(1));
        checkButton(this.volumeUnitGroup, quickSettings.getFieldByIndex(2));
        checkButton(this.molarUnitGroup, quickSettings.getFieldByIndex(3));
        checkButton(this.energyUnitGroup, quickSettings.getFieldByIndex(4));
        checkButton(this.powerUnitGroup, quickSettings.getFieldByIndex(5));

        this.refreshValidation();
    }

    /**
     * Builds the screen top to bottom: intro text, a reminder block tied to its title by a
     * ViewBinder, a button row, the substance row, three condition groups and six unit groups.
     * errorRow and its OK button are created first because setupContentLayout receives the row.
     */
    @Override
    protected void setupContent() {
        this.errorRow = new ErrorFieldRow(this, null);
        this.okButton = this.errorRow.getOrCreateOkButton(this::onSaveClicked, LanguageStrings.applyLabel);
        LinearLayout content = ViewUtils.setupContentLayout(this, this.errorRow, false);

        String str = LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.exerciseConditionsQuestion, true)
                + LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.thinkConfigureHint, true)
                + LanguageStrings.addPeriods(LanguageStrings.goodWayStartHint);
        ContainerView textView = ViewUtils.addTextView(content, str);
        ViewUtils.setMargins(textView, 0, 0, 0, ViewUtils.marginMedium);

        LinearLayout layout = ViewUtils.addVerticalColumn(content, false);
        ViewUtils.setPaddingOrKeep(layout, 0, 0, 0, ViewUtils.marginMedium);
        ContainerView rememberTitle = ViewUtils.styleTitledCard(layout, LanguageStrings.rememberLabel);
        LinearLayout rememberLayout = ViewUtils.addVerticalColumn(layout, false);
        String hint = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookHint);
        TextView hintView = ViewUtils.addTextView(rememberLayout, hint);
        ViewUtils.attachTitledButton(hintView, this::onInfoClicked, "?", -1);
        new ViewBinder(650, rememberTitle, textView, rememberLayout);

        LinearLayout buttonRow = ViewUtils.addHorizontalLayout(content, false);
        ViewUtils.setMargins(buttonRow, 0, ViewUtils.marginSmall, 0, ViewUtils.marginSmall);
        ViewUtils.setPaddingOrKeep(buttonRow, 0, ViewUtils.marginMedium, 0, ViewUtils.marginMedium);
        new ClickableRow(buttonRow, this::onSummaryClicked, LanguageStrings.modifyLabel);
        ViewUtils.addSpace(buttonRow);
        this.examplesButton = new ClickableRow(buttonRow, this, LanguageStrings.examplesLabel);
        this.examplesButton.setTrianglePopup(true);

        TextView substanceTitle = ViewUtils.addLabelWithOptions(content, ThermoLabels.substanceLabel, true, true);
        ViewUtils.setPaddingOrKeep(substanceTitle, 0, 0, 0, ViewUtils.marginSmall);
        this.substanceButton = new ClickableRow(content, this, LanguageStrings.selectLabel);
        this.substanceButton.setTrianglePopup(true);
        ViewUtils.setHorizontalMargins(this.substanceButton, ViewUtils.marginLarge, 0);

        TextView conditionsTitle = ViewUtils.addLabelWithOptions(content, ThermoLabels.conditionsLabel, true, true);
        ViewUtils.setPaddingOrKeep(conditionsTitle, 0, ViewUtils.marginLarge, 0, 0);

        ViewUtils.makeBold(rememberTitle);
        // Condition groups use fixed codes as ids: 40 and 41 for the system, 21 and 20 for the
        // sign convention, 4 and 5 for the quantity. Sign-convention labels start out built with
        // system id -1 and are rebuilt by onCheckedChanged.
        this.systemGroup = createRadioRow(content, this, ThermoLabels.systemLabel, v -> onPrimaryHelp(content, v), new String[]{ThermoLabels.systemTerm, ThermoLabels.openTerm}, new int[]{40, 41}, true);
        this.signConventionGroup = createRadioRow(content, this, ThermoLabels.signConventionLabel, v -> onSecondaryHelp(content, v), new String[]{SymbolLabels.buildEquation(-1, 21, false), SymbolLabels.buildEquation(-1, 20, false)}, new int[]{21, 20}, true);
        this.quantityGroup = createRadioRow(content, this, ThermoLabels.quantityLabel, v -> onTertiaryHelp(content, v), new String[]{ThermoLabels.unitsHeadingLabel, ThermoLabels.powerLabel}, new int[]{4, 5}, true);

        TextView unitsTitle = ViewUtils.addLabelWithOptions(content, LanguageStrings.unitsLabel, true, true);
        ViewUtils.setPaddingOrKeep(unitsTitle, 0, ViewUtils.marginLarge, 0, 0);
        this.pressureUnitGroup = createRadioGroup(content, this, ThermoLabels.pressureLabel, UnitTables.pressureCodes, false);
        this.temperatureUnitGroup = createRadioGroup(content, this, ThermoLabels.temperatureLabel, UnitTables.temperatureCodes, true);
        this.volumeUnitGroup = createRadioGroup(content, this, ThermoLabels.volumeLabel, UnitTables.volumeCodes, true);
        this.molarUnitGroup = createRadioGroup(content, this, ThermoLabels.massName, UnitTables.molarCodes, true);
        this.energyUnitGroup = createRadioGroup(content, this, ThermoLabels.unitsHeadingLabel, UnitTables.energyCodes, true);
        this.powerUnitGroup = createRadioGroup(content, this, ThermoLabels.powerLabel, UnitTables.powerCodes, false);
    }

    /**
     * Runs for a change in any group: both sign-convention buttons are relabelled for the
     * currently checked system. With none checked the id is -1, giving the same labels as at
     * creation. Validation then reruns.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        int checkedId = this.systemGroup.getCheckedRadioButtonId();
        ((RadioButton) this.signConventionGroup.findViewById(21)).setText(SymbolLabels.buildEquation(checkedId, 21, false));
        ((RadioButton) this.signConventionGroup.findViewById(20)).setText(SymbolLabels.buildEquation(checkedId, 20, false));
        this.refreshValidation();
    }

    /**
     * The examples row opens a popup of three items: the devices screen, videos and the
     * solved-exercises web page. The substance row opens SubstanceMenu at the current id, and the
     * pick returns through onSelected.
     */
    @Override
    public void onClick(View view) {
        if (view == this.examplesButton) {
            PopupMenu popupMenu = new PopupMenu(this, this.examplesButton);
            Menu menu = popupMenu.getMenu();
            ViewUtils.addMenuItem(this::onDevicesMenuItem, menu, -1, -1, ThermoLabels.devicesLabel + "...");
            String videos = LanguageStrings.videosLabel + LanguageStrings.parenthesizeWithSpace("Youtube", false) + "...";
            ViewUtils.addMenuItem(this::onVideoMenuItem, menu, -1, -1, videos);
            ViewUtils.addMenuItem(this::onBlogMenuItem, menu, -1, -1, LanguageStrings.solvedExercisesWebLabel + "...");
            popupMenu.show();
        } else if (view == this.substanceButton) {
            SubstanceMenu.showMenu(this.substanceButton, false, this.substanceId, this);
        }
    }
}
