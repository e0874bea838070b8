/*
 * Shows three RadioGroups that edit a SteamState taken from the ScheduleController returned by
 * XApp.getTrackerB. Each radio button's id is the setting code itself, for example 40 or 41 in the
 * mode group. onResumeExtra reads the state, refreshes the summary and equation labels, and checks
 * the buttons whose ids match the stored codes. onBeforePause sends each group's checked id to
 * trySetTemp and stores the state with snapshot. Any selection change runs onBeforePause and then
 * onResumeExtra, so the choice is saved at once and the labels are rebuilt from what was stored.
 */
package com.zalvadex.thermonator.prefs;

import app.steam.SteamState;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.ScheduleController;

import app.dialog.UnitFormat;
import app.dialog.HelpDialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ui.controls.ContainerView;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import app.formula.SymbolLabels;

public class XPrefsAnalSistActivity extends XActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the buttons with ids 4 and 5; onResumeExtra checks the one whose id equals
     * getPhaseCode.
     */
    private RadioGroup unitGroup;
    /**
     * The labels of both scale radios are built in onResumeExtra from the current pressure code,
     * so they change when the mode changes.
     */
    private RadioButton secondaryRadio;
    private RadioButton primaryRadio;
    /**
     * Shows the current settings in text; it is created empty and filled in onResumeExtra.
     */
    private ContainerView summaryText;
    /**
     * Holds the buttons with ids 21 and 20; onResumeExtra checks the one whose id equals
     * getQuality.
     */
    private RadioGroup scaleGroup;
    /**
     * Holds the buttons with ids 50 (hidden), 40 and 41; onResumeExtra checks the one whose id
     * equals getPressureCode.
     */
    private RadioGroup modeGroup;

    private void pulsarBoton1(View view) {
        // Opens the tips help dialog, passing the fixed value 40 to HelpDialogs.
        HelpDialogs.showDialog(this, ThermoLabels.tipsLabel, 40);
    }

    /**
     * The static handlers get their Context from the root layout they capture, because they have
     * no access to the activity instance.
     */
    private static void pulsarBoton2(LinearLayout layout, View view) {
        UnitFormat.showExampleDialog(layout.getContext(), ThermoLabels.exampleTopicLabel);
    }

    private static void pulsarBoton3(LinearLayout layout, View view) {
        UnitFormat.showIntroDialog(layout.getContext());
    }

    private static void pulsarBoton4(LinearLayout layout, View view) {
        UnitFormat.showSignConventionDialog(layout.getContext());
    }

    private static void pulsarBoton5(LinearLayout layout, View view) {
        UnitFormat.showExampleProblemDialog(layout.getContext());
    }

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.exampleTopicLabel);
    }

    @Override
    protected void onBeforePause() {
        ScheduleController scheduleController = XApp.getTrackerB();
        // The three groups are written one after another into the same SteamState object, and the
        // controller sees none of the changes until snapshot is called.
        SteamState steamState = scheduleController.copySettings(null);
        // Because the button ids are the codes themselves, the checked id can be passed to
        // trySetTemp with no mapping; for example, checking the second mode option passes 41.
        int selectedMode = modeGroup.getCheckedRadioButtonId();
        steamState.trySetTemp(selectedMode);
        int checkedUnits = unitGroup.getCheckedRadioButtonId();
        steamState.trySetTemp(checkedUnits);
        int selectedScale = scaleGroup.getCheckedRadioButtonId();
        steamState.trySetTemp(selectedScale);
        scheduleController.snapshot(steamState);
    }

    @Override
    protected void onResumeExtra() {
        ScheduleController scheduleController = XApp.getTrackerB();
        // If there is no controller the method returns early, so the summary and the radio states
        // keep their previous values.
        if (scheduleController == null) {
            return;
        }
        SteamState steamState = scheduleController.copySettings(null);
        summaryText.setText(LanguageStrings.currentSettingsLabel + ": " + steamState.formatPressure(false));
        // The second argument, 21 or 20, is the same value as that radio's id, so each label shows
        // the equation for the code the radio selects.
        primaryRadio.setText(SymbolLabels.buildEquation(steamState.getPressureCode(), 21, false));
        secondaryRadio.setText(SymbolLabels.buildEquation(steamState.getPressureCode(), 20, false));
        ((RadioButton) modeGroup.findViewById(steamState.getPressureCode())).setChecked(true);
        ((RadioButton) scaleGroup.findViewById(steamState.getQuality())).setChecked(true);
        ((RadioButton) unitGroup.findViewById(steamState.getPhaseCode())).setChecked(true);
    }

    @Override
    protected void setupContent() {
        //Linear layout principal
        LinearLayout layoutPrincipal = ViewUtils.createScrollRootLayout(this);
        // The title text gets the first-law title in parentheses added after the work heading.
        ContainerView txtTitulo = ViewUtils.addTextView(layoutPrincipal,
                ThermoLabels.workHeadingLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.firstLawTitle, false));
        ViewUtils.setMargins(txtTitulo, 0, 0, 0, ViewUtils.marginMedium);
        // The nesting is outer column, then card column, then inner column, then button column.
        // The titled card style applies to the card column, and the tips text with its "?" button
        // sits in the innermost column.
        LinearLayout layoutCaja = ViewUtils.addVerticalColumn(layoutPrincipal, false);
        ViewUtils.setPaddingOrKeep(layoutCaja, 0, 0, 0, ViewUtils.marginMedium);
        // Linear layout interno de la caja
        LinearLayout layoutDentroCaja = ViewUtils.addVerticalColumn(layoutCaja, false);
        //Titulo de la caja
        ContainerView textBoxWithFill = ViewUtils.styleTitledCard(layoutDentroCaja, LanguageStrings.rememberLabel);
        ViewUtils.setFullWidth(layoutDentroCaja);
        LinearLayout layoutDentroCajaInterno = ViewUtils.addVerticalColumn(layoutDentroCaja, false);
        LinearLayout layoutBotonTablas = ViewUtils.addVerticalColumn(layoutDentroCajaInterno, false);
        ContainerView txtPropiedades = ViewUtils.addTextView(layoutBotonTablas,
                LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookHint));
        ViewUtils.attachTitledButton(txtPropiedades, (View v) -> pulsarBoton1(v), "?", -1);
        // The summary text is indented by the large margin and starts empty; its "?" button opens
        // the example dialog.
        ViewUtils.setHorizontalMargins(this.summaryText = ViewUtils.addTextView(layoutDentroCajaInterno, ""),
                ViewUtils.marginLarge, 0);
        ViewUtils.attachTitledButton(this.summaryText, (View v) -> pulsarBoton2(layoutPrincipal, v), "?", -1);
        new ViewBinder(610, textBoxWithFill, txtTitulo, layoutBotonTablas);

        ViewUtils.attachTextButton(ViewUtils.addPaddedLabel(layoutPrincipal, ThermoLabels.systemLabel, true),
                (View v) -> pulsarBoton3(layoutPrincipal, v), null, true, 80);
        layoutPrincipal.addView(this.modeGroup = new RadioGroup(this));
        // The button with id 50 is hidden with 8 (View.GONE), so the user cannot tap it, but
        // onResumeExtra can still check it when the stored code is 50. The null check is there
        // because addRadioButton can return null.
        RadioButton purposeRadioInput = ViewUtils.addRadioButton(modeGroup, ThermoLabels.systemLabel, 50);
        if (purposeRadioInput != null) {
            purposeRadioInput.setVisibility(8);
        }
        ViewUtils.addRadioButton(modeGroup,
                ThermoLabels.systemTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.xDetailLabel, false), 40);
        ViewUtils.addRadioButton(modeGroup,
                ThermoLabels.openTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondaryRequirementLabel, false), 41);
        // Every group uses this activity as its listener, so a change in any of them leads to
        // onCheckedChanged.
        modeGroup.setOnCheckedChangeListener(this);

        ViewUtils.attachTextButton(ViewUtils.addPaddedLabel(layoutPrincipal, ThermoLabels.signConventionLabel, true),
                (View v) -> pulsarBoton4(layoutPrincipal, v), null, true, 80);
        layoutPrincipal.addView(this.scaleGroup = new RadioGroup(this));
        // Both scale radios start with empty text; onResumeExtra sets the equation labels once the
        // pressure code is known.
        this.primaryRadio = ViewUtils.addRadioButton(scaleGroup, "", 21);
        this.secondaryRadio = ViewUtils.addRadioButton(scaleGroup, "", 20);
        scaleGroup.setOnCheckedChangeListener(this);

        ViewUtils.attachTextButton(ViewUtils.addPaddedLabel(layoutPrincipal, ThermoLabels.quantityLabel, true),
                (View v) -> pulsarBoton5(layoutPrincipal, v), null, true, 80);
        layoutPrincipal.addView(this.unitGroup = new RadioGroup(this));
        ViewUtils.addRadioButton(unitGroup, ThermoLabels.unitsHeadingLabel, 4);
        ViewUtils.addRadioButton(unitGroup, ThermoLabels.powerLabel, 5);
        unitGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Saves the new selection first and then reloads from the stored state, so labels that depend
     * on the mode are refreshed right away.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onBeforePause();
        onResumeExtra();
    }
}
