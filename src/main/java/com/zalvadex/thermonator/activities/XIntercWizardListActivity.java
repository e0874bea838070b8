/*
 * Builds a screen that lists the wizard's cases as cards, above a collapsible card of setup checks
 * with warnings and "?" help buttons. setupContent creates every view, stores the buttons in
 * fields and fills codeButtons through addSection, one button per case. On each resume,
 * updateVisibility reads the schedule controller's settings and ranges to show or hide the
 * warnings and to enable the case buttons. It dereferences fields that only setupContent assigns,
 * so it needs setupContent to have run first. onClick tells the stored buttons apart by identity
 * and treats any other ClickableRow as a case button, starting the wizard with that row's code.
 */
package com.zalvadex.thermonator.activities;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.ScheduleController;

import app.dialog.HelpDialogs;
import app.dialog.UnitFormat;

import android.view.View;
import android.widget.LinearLayout;

import app.text.AlertDialogHelper;
import app.text.ThemeColors;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

import engine.Connection;

import app.proof.ProofText;

public class XIntercWizardListActivity extends XActivity implements View.OnClickListener {
    /**
     * Case buttons made by addSection, each carrying its case code; updateVisibility walks this
     * list to enable or disable them.
     */
    private final ArrayList codeButtons;
    private ContainerView modeWarningLabel;
    private ContainerView connectionWarningLabel;
    private ClickableRow prefsButton;
    private ClickableRow connectionButton;
    private ClickableRow helpButton;
    private ClickableRow infoButton;
    private ClickableRow moreInfoButton;
    /**
     * Ties the setup-check card's header to its folded form; updateVisibility expands it whenever
     * either warning is visible.
     */
    private ViewBinder binder;

    public XIntercWizardListActivity() {
        this.codeButtons = new ArrayList();
    }

    // Adds a collapsible card for one wizard case with its icons and input/output counts
    private static void addSection(LinearLayout parent, int alarmType, int id, View.OnClickListener clickListener, ArrayList alarmCards) {
        // The top icon is twice the base icon size and the bottom icon double that, so an iconSize
        // of 24 gives 48 and 96.
        int imageSize = (int) (2.0f * ViewUtils.iconSize);

        ContainerView actionView = ViewUtils.addLabelWithOptions(parent, ProofText.getCaseLabel(alarmType, true), false, false);
        ClickableRow button = ViewUtils.addCloseButton(actionView, clickListener, 0);
        // Storing the case code on the row lets onClick start the wizard for that case and lets
        // updateVisibility find case 0.
        button.setCode(alarmType);
        alarmCards.add(button);
        ViewUtils.setMargins(actionView, 0, 0, 0, ViewUtils.marginMedium);
        LinearLayout child = ViewUtils.addVerticalColumn(parent, false);
        child.setGravity(1);
        ViewUtils.setMargins(child, 0, 0, 0, ViewUtils.marginLarge);

        LinearLayout col = ViewUtils.addHorizontalLayout(child, false);
        col.setGravity(1);
        ViewUtils.setMargins(child, 0, 0, 0, ViewUtils.marginSmall);

        IconView topIcon = new IconView(col, XIntercWizardActivity.getIconRes(parent.getContext(), alarmType, true));
        topIcon.setFixedSize(-1, imageSize);
        ViewUtils.setMargins(topIcon, ViewUtils.marginMedium, 0, ViewUtils.marginMedium, ViewUtils.marginSmall);
        // The card text is the case label followed by two plural phrases built from getCaseCode,
        // one with the inputs label and one with the outputs label.
        String alarmDescription = ProofText.getCaseLabel(alarmType, false) + "\n" +
                LanguageStrings.formatPlural(ProofText.getCaseCode(alarmType, false, true, false), LanguageStrings.initialSuffixImperial, LanguageStrings.inputsLabel) + "\n" +
                LanguageStrings.formatPlural(ProofText.getCaseCode(alarmType, false, false, true), LanguageStrings.finalSuffixImperial, LanguageStrings.outputsLabel);


        ViewUtils.addTextView(col, alarmDescription);

        IconView bottomIcon = new IconView(child, XIntercWizardActivity.getIconRes(parent.getContext(), alarmType, false));
        bottomIcon.setFixedSize(-1, imageSize * 2);

        ViewBinder binder = new ViewBinder(id, actionView, child, null);
    }

    /**
     * Recomputes both setup checks from the live schedule controller, so it reflects settings
     * changed elsewhere, such as in the preferences screen opened by prefsButton.
     */
    private void updateVisibility() {
        ScheduleController scheduleController = XApp.getTrackerB();

        // Only a pressure code of exactly 41 passes this check; any other value shows the mode
        // warning and its preferences button and expands the card so the warning is seen.
        boolean shouldHideAlarmCards = scheduleController.copySettings(null).getPressureCode() == 41;
        this.modeWarningLabel.setVisible(!shouldHideAlarmCards);
        this.prefsButton.setVisible(!shouldHideAlarmCards);
        if (!shouldHideAlarmCards) {
            this.binder.setExpanded(true);
        }

        boolean hasActiveAlarm = false;

        // Any range with stage type 1 passes the check; the loop has no break, but later matches
        // leave the flag true.
        for (Connection range : (ArrayList<Connection>) scheduleController.getAllRanges()) {
            if (range.getParams().getStageType() == 1) {
                hasActiveAlarm = true;
            }
        }

        this.connectionWarningLabel.setVisible(!hasActiveAlarm);
        this.connectionButton.setVisible(!hasActiveAlarm);
        if (!hasActiveAlarm) {
            this.binder.setExpanded(true);
        }

        boolean allowCriticalAlarms = ViewUtils.isFeatureEnabled(306);

        // Case buttons need both checks passed; without feature 306 only case 0 is allowed
        for (Object o : this.codeButtons) {
            ClickableRow button = (ClickableRow) o;
            boolean isSafeAlarm = button.getCode() == 0;

            // For example, with both checks passed and feature 306 off, case 0 is enabled while
            // cases 2, 3, 4 and 5 stay disabled; if either check fails, every case is disabled.
            button.setEnabled(shouldHideAlarmCards && hasActiveAlarm && (allowCriticalAlarms || isSafeAlarm));
        }

    }

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.wizardTitle);
    }

    @Override
    protected void onResumeExtra() {
        // Runs on every resume, so returning from the preferences screen refreshes the warnings
        // and the button states.
        this.updateVisibility();
    }

    @Override
    protected void setupContent() {
        this.setFinishOnResume(true);

        // Scrollable root holding the intro, the check card and the case list
        LinearLayout col = ViewUtils.createScrollRootLayout(this);

        // Intro message
        String message = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.introTitle, true) + "\n" + LanguageStrings.addPeriods(ThermoLabels.introText);

        View messageView = ViewUtils.addTextView(col, message);
        ViewUtils.setMargins(messageView, 0, 0, 0, ViewUtils.marginMedium);

        // Link button on the intro message
        ViewUtils.addLinkButton(messageView, ThermoLabels.linkText, 48);

        // Collapsible card with the setup checks
        LinearLayout form1 = ViewUtils.addVerticalColumn(col, false);
        ContainerView foldingCard1 = ViewUtils.styleTitledCard(form1, LanguageStrings.setupCheckTitle);
        LinearLayout foldedForm1 = ViewUtils.addVerticalColumn(form1, false);

        // Status message with help button
        String alarmStatusMessage = LanguageStrings.addPeriods(LanguageStrings.replaceXxxAndYyy(ThermoLabels.statusTemplate, ThermoLabels.cycleTypeLabel, ThermoLabels.openTerm));

        View alarmStatusMessageView = ViewUtils.addTextView(foldedForm1, alarmStatusMessage);
        // The "?" buttons are ClickableRows like the case buttons, so onClick must match them by
        // identity before its instanceof fallback.
        this.helpButton = ViewUtils.attachTitledButton(alarmStatusMessageView, this, "?", -1);

        // Mode warning; its button opens the analysis preferences
        this.modeWarningLabel = ViewUtils.addBoldLabel(foldedForm1, LanguageStrings.warningPrefix + ": " + ThermoLabels.conditionHint, true);
        this.modeWarningLabel.setTextColor(ThemeColors.pickColor(true));
        ViewUtils.setHorizontalMargins(this.modeWarningLabel, ViewUtils.marginLarge, 0);
        // Opens the analysis preferences, where the setting that clears this warning can be
        // changed.
        this.prefsButton = ViewUtils.addCloseButton(this.modeWarningLabel, this, 48);

        // Connection info with help button
        String pairingInfo = LanguageStrings.addPeriods(ThermoLabels.entropyTitle);

        View pairingInfoView = ViewUtils.addTextView(foldedForm1, pairingInfo);
        this.infoButton = ViewUtils.attachTitledButton(pairingInfoView, this, "?", -1);

        // Connection warning; its button closes this screen
        this.connectionWarningLabel = ViewUtils.addBoldLabel(foldedForm1, ThermoLabels.reactionLabel + LanguageStrings.formatSuffix(ThermoLabels.conditionWord, false) + ": " + LanguageStrings.notFoundLabel, true);
        this.connectionWarningLabel.setTextColor(ThemeColors.pickColor(true));
        ViewUtils.setHorizontalMargins(this.connectionWarningLabel, ViewUtils.marginLarge, 0);

        // This button closes the screen, as handled in onClick.
        this.connectionButton = ViewUtils.addCloseButton(this.connectionWarningLabel, this, 48);

        // Further info with help button
        String finalInfoMessage = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint);

        View finalInfoMessageView = ViewUtils.addTextView(foldedForm1, finalInfoMessage);
        this.moreInfoButton = ViewUtils.attachTitledButton(finalInfoMessageView, this, "?", -1);
        // Id 490 belongs to the setup card; each case card gets its own id from 492 to 496. The
        // intro's parent view is passed as the binder's third argument.
        this.binder = new ViewBinder(490, foldingCard1, foldedForm1, (View) messageView.getParent());

        // The extra header is shown only when feature 306 is off, the same flag that limits the
        // enabled cases to case 0 in updateVisibility.
        if (!ViewUtils.isFeatureEnabled(306)) {
            ViewUtils.addHeaderRow(col, ThermoLabels.wizardTitle, true, false, 0);
        }

        // Cleared before the cards are rebuilt so that a second build doesn't leave stale or
        // duplicate buttons in the list.
        this.codeButtons.clear();

        // Case cards, grouped under three headers
        ViewUtils.addPaddedLabel(col, ThermoLabels.titleCode20 + LanguageStrings.formatSuffix(ThermoLabels.cycleTypeLabel, false), true);
        // Cases are added in the order 0, 2, 4, 5, 3 under three group labels; the order fixes
        // both the on-screen order and the order in codeButtons.
        addSection(col, 0, 492, this, this.codeButtons);
        addSection(col, 2, 493, this, this.codeButtons);
        ViewUtils.addPaddedLabel(col, ThermoLabels.titleCode21 + LanguageStrings.formatSuffix(ThermoLabels.ofWord, false), true);
        addSection(col, 4, 494, this, this.codeButtons);
        addSection(col, 5, 495, this, this.codeButtons);
        ViewUtils.addPaddedLabel(col, ThermoLabels.titleCode23, true);
        addSection(col, 3, 496, this, this.codeButtons);
    }

    /**
     * Identity checks come first because every stored button is also a ClickableRow; if the
     * instanceof branch came first, those buttons would start the wizard instead.
     */
    public void onClick(View v) {
        if (v == this.prefsButton) {
            XActivity.launchActivity(this, XPrefsAnalSistActivity.class);
        } else if (v == this.helpButton) {
            UnitFormat.showIntroDialog(this);
        } else if (v != this.connectionButton) {
            if (v == this.infoButton) {
                AlertDialogHelper.showHtmlMessage(this, 0, ThermoLabels.cycleTypeLabel, ThermoLabels.entropyTitle + ": " + ThermoLabels.connectionDetail + ".");
            } else if (v == this.moreInfoButton) {
                HelpDialogs.showDialog(this, ThermoLabels.tipsLabel, 40);
            } else if (v instanceof ClickableRow) {
                // Only case rows reach this point, and their code is the alarm type set in
                // addSection.
                XIntercWizardActivity.start(this, ((ClickableRow) v).getCode());
            }

        } else {
            this.finish();
        }
    }
}
