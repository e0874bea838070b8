/*
 * Builds the help screen: a scrolling list of titled sections, each paired with its body by a
 * ViewBinder, whose entries open help dialogs, other activities or web pages. Most handlers are
 * static and take the context captured in setupContent. Instance methods serve the entries that
 * pass the activity itself: web pages, the welcome screen, the two ratio dialogs and the units
 * shortcut. Each entry gets its clickable icon through addStyledButton. The activity declares no
 * fields.
 */
package com.zalvadex.thermonator.activities;

import app.dialog.HelpDialogs;
import app.dialog.InfoHelper;
import app.dialog.MessageDialogView;
import app.dialog.PageCarouselView;
import app.dialog.ProcessTableDialogs;
import app.dialog.UnitFormat;
import app.favorites.FavoriteList;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;
import app.ui.GraphPanel;
import app.ui.controls.ContainerView;
import app.ui.controls.ViewBinder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvadex.thermonator.prefs.XPrefsAppActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

// .:: Menú de ayuda

public class XHelpActivity extends XActivity {

    /**
     * Interpolation entry of the reference group; opens the help from CalcHelpHtml.
     */
    private static void openAboutDialog(Context context, View view) {
        CalcHelpHtml.showHelp(context);
    }

    /**
     * Phase entry of the reference group; passes 60 to the dialog under the phase title.
     */
    private static void showInfoTopic(Context context, View view) {
        HelpDialogs.showDialog(context, ThermoLabels.phaseLabel, 60);
    }

    /**
     * Process-title entry of the reference group; opens the entropy-change dialog.
     */
    private static void openContact(Context context, View view) {
        ProcessTableDialogs.showEntropyChangeDialog(context);
    }

    /**
     * Spin-title entry of the reference group; opens the kinetic help.
     */
    private static void openReference(Context context, View view) {
        HelpDialogs.showKineticHelp(context);
    }

    /**
     * Spin-rate entry of the reference group; opens the energy help.
     */
    private static void openGlossary(Context context, View view) {
        HelpDialogs.showEnergyHelp(context);
    }

    /**
     * Extra-substance entry of the reference group; opens the refrigerants help.
     */
    private static void openCredits(Context context, View view) {
        HelpDialogs.showRefrigerantsHelp(context);
    }

    /**
     * Devices entry in the tools group; it launches through launchActivityFromContext because this
     * static handler has only a Context.
     */
    private static void openDevices(Context context, View view) {
        XActivity.launchActivityFromContext(context, XDevicesActivity.class);
    }

    private static void openProcEquations(Context context, View view) {
        XActivity.launchActivityFromContext(context, XProcEquationsActivity.class);
    }

    /**
     * openTutorial and openIntro both open the intro dialog: openTutorial for the totals entry in
     * tools, openIntro for the system entry in settings.
     */
    private static void openTutorial(Context context, View view) {
        UnitFormat.showIntroDialog(context);
    }

    /**
     * Energy-equations entry in the tools group.
     */
    private static void openGuide(Context context, View view) {
        UnitFormat.showEnergyEquationsDialog(context);
    }

    private static void openIntro(Context context, View view) {
        UnitFormat.showIntroDialog(context);
    }

    /**
     * Displacement-work entry in the tools group; passes null and false to the details dialog.
     */
    private static void openSettingsDialog(Context context, View view) {
        HelpDialogs.showDetails(context, null, false);
    }

    /**
     * The two ratio handlers differ only in the title and the symbol pair they pass, RP with P and
     * RV with V.
     */
    private void showRpInfo(View view) {
        HelpDialogs.showRatioDialog(this, ThermoLabels.rpRatioLabel, "RP", "P");
    }

    private void showRvInfo(View view) {
        HelpDialogs.showRatioDialog(this, ThermoLabels.rvRatioLabel, "RV", "V");
    }

    /**
     * Examples entry in the last reference subsection; opens the equations help.
     */
    private static void openChangelog(Context context, View view) {
        HelpDialogs.showEquationsHelp(context);
    }

    /**
     * Sets 630 as the current id in FavoriteList for this activity, then finishes with flag false
     * so the user leaves help.
     */
    private void openUnitsSetting(View view) {
        FavoriteList.setCurrentId(630, false, this);
        this.finishWithFlag(false);
    }

    /**
     * The two video handlers open web pages through Navigator with this activity.
     */
    private void openVideoIntro(View view) {
        Navigator.openUrl(this, "https://www.youtube.com/watch?v=EXAMPLE_VIDEO_1&list=EXAMPLE_LIST_1");
    }

    private void openVideoTips(View view) {
        Navigator.openUrl(this, "https://www.youtube.com/watch?v=EXAMPLE_VIDEO_2&list=EXAMPLE_LIST_2");
    }

    /**
     * Welcome entry in the general group; starts the welcome screen with true.
     */
    private void openWelcome(View view) {
        XWelcomeActivity.start(this, true);
    }

    /**
     * Preferences entry in the general group; shows the setup help.
     */
    private static void openPrefs(Context context, View view) {
        XPrefsAppActivity.showSetupHelp(context);
    }

    /**
     * Message-dialog entry in the general group; shows the notice.
     */
    private static void openDataManager(Context context, View view) {
        MessageDialogView.showNotice(context);
    }

    /**
     * Quantity entry of the settings group; opens the example-problem dialog, as the exercise
     * screen's quantity help does.
     */
    private static void openNotes(Context context, View view) {
        UnitFormat.showExampleProblemDialog(context);
    }

    /**
     * Graph-scales entry in the general group.
     */
    private static void openHelpTitle(Context context, View view) {
        GraphPanel.showHelp(context, LanguageStrings.scalesLabel, false);
    }

    /**
     * Each openProblem handler shows the page carousel at the number in its name, with true; the
     * utilities group lists them in the order 201 to 205, 223, 221, 222, 224.
     */
    private static void openProblem201(Context context, View view) {
        PageCarouselView.show(context, 201, true);
    }

    private static void openProblem202(Context context, View view) {
        PageCarouselView.show(context, 202, true);
    }

    private static void openProblem203(Context context, View view) {
        PageCarouselView.show(context, 203, true);
    }

    private static void openProblem204(Context context, View view) {
        PageCarouselView.show(context, 204, true);
    }

    private static void openProblem205(Context context, View view) {
        PageCarouselView.show(context, 205, true);
    }

    private static void openProblem223(Context context, View view) {
        PageCarouselView.show(context, 223, true);
    }

    private static void openProblem221(Context context, View view) {
        PageCarouselView.show(context, 221, true);
    }

    private static void openProblem222(Context context, View view) {
        PageCarouselView.show(context, 222, true);
    }

    private static void openProblem224(Context context, View view) {
        PageCarouselView.show(context, 224, true);
    }

    /**
     * Reference-header entry of the settings group; opens the property table dialog.
     */
    private static void openCalculator(Context context, View view) {
        ProcessTableDialogs.showPropertyTableDialog(context, true);
    }

    /**
     * The two forum handlers open the English and Spanish forum pages.
     */
    private void openEnglishForum(View view) {
        Navigator.openUrl(this, "https://groups.google.com/forum/#!forum/example-forum-1");
    }

    private void openSpanishForum(View view) {
        Navigator.openUrl(this, "https://groups.google.com/forum/#!forum/example-forum-2");
    }

    /**
     * Process entry of the settings group; opens the process dialog.
     */
    private static void openConverter(Context context, View view) {
        ProcessTableDialogs.showProcessDialog(context, true);
    }

    /**
     * The three tip handlers show the tips dialog with 30, 40 and 20 for the count, values and
     * additional-info entries; 40 is also what the exercise screen's info button shows.
     */
    private static void showTip30(Context context, View view) {
        HelpDialogs.showDialog(context, ThermoLabels.tipsLabel, 30);
    }

    private static void showTip40(Context context, View view) {
        HelpDialogs.showDialog(context, ThermoLabels.tipsLabel, 40);
    }

    private static void showTip20(Context context, View view) {
        HelpDialogs.showDialog(context, ThermoLabels.tipsLabel, 20);
    }

    /**
     * Combination entry of the reference group; opens the info panel.
     */
    private static void openFormulas(Context context, View view) {
        InfoHelper.showInfoPanel(context);
    }

    /**
     * Plain entry: style 1 with no indent.
     */
    private static void addPlainButton(ViewGroup parent, String text, View.OnClickListener listener) {
        addStyledButton(parent, text, listener, false, 1);
    }

    /**
     * Adds a vertically centred text entry, indented by the large margin when withMargin is set.
     * Style 1 attaches an icon button, 2 a close button and 3 a delete button, each given the
     * listener; any other style adds none, so the listener is never attached.
     */
    private static void addStyledButton(ViewGroup parent, String text, View.OnClickListener listener, boolean withMargin, int style) {
        TextView view = ViewUtils.addTextView(parent, text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (withMargin) {
            ViewUtils.setHorizontalMargins(view, ViewUtils.marginLarge, 0);
        }
        switch (style) {
            case 1 -> ViewUtils.attachIconButton(view, listener, Gravity.CENTER);
            case 2 -> ViewUtils.addCloseButton(view, listener, Gravity.CENTER);
            case 3 -> ViewUtils.addDeleteButton(view, listener, Gravity.CENTER);
        }
    }


    /**
     * Example-topic entry of the settings group.
     */
    private static void showEnergyDialog(Context context, View view) {
        UnitFormat.showExampleDialog(context, ThermoLabels.exampleTopicLabel);

    }

    /**
     * Sign-convention entry of the settings group; the same dialog as the exercise screen's
     * sign-convention help.
     */
    private static void openGlossaryEntry(Context context, View view) {
        UnitFormat.showSignConventionDialog(context);
    }

    @Override
    protected void initViews() {
        this.setTitle(LanguageStrings.helpLabel);
    }

    /**
     * Three top-level sections (help, the app name, forum) sit on the scroll root indented by s.
     * Subsections inside use m, twice the large margin, so their entries sit further in. Each
     * title is paired with its body by a ViewBinder under its own number: 410 to 415, 400 to 403
     * and 409. The lambdas capture ctx, the layout's context, for the static handlers.
     */
    @Override
    protected void setupContent() {
        LinearLayout layout = ViewUtils.createScrollRootLayout(this); int s = ViewUtils.marginLarge, m = s * 2; Context ctx = layout.getContext();

        ContainerView vbi = ViewUtils.addLabelWithOptions(layout, ThermoLabels.helpSectionLabel, true, true);
        LinearLayout ll = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setMargins(ll, s, 0, 0, ViewUtils.marginMedium);
        new ViewBinder(410, vbi, ll, null);

        // Reading hint shown above the subsections, with a medium bottom margin.
        ViewUtils.setMargins(ViewUtils.addTextView(ll, LanguageStrings.addPeriods(LanguageStrings.readHelpBeforeExamHint)), 0, 0, 0, ViewUtils.marginMedium);

        ContainerView vb2 = ViewUtils.addLabelWithOptions(ll, LanguageStrings.settingsLabel, false, false);
        LinearLayout l = ViewUtils.addVerticalColumn(ll, false);
        ViewUtils.setHorizontalMargins(l, m, 0);
        new ViewBinder(411, vb2, l, null);
        addPlainButton(l, ThermoLabels.exampleTopicLabel, v -> showEnergyDialog(ctx, v));
        addPlainButton(l, ThermoLabels.signConventionLabel, v -> openGlossaryEntry(ctx, v));
        addPlainButton(l, ThermoLabels.systemLabel, v -> openIntro(ctx, v));
        addPlainButton(l, ThermoLabels.quantityLabel, v -> openNotes(ctx, v));
        addPlainButton(l, ThermoLabels.referenceHeader, v -> openCalculator(ctx, v));
        addPlainButton(l, ThermoLabels.processLabel, v -> openConverter(ctx, v));

        ContainerView vc = ViewUtils.addLabelWithOptions(ll, ThermoLabels.tipsLabel, false, false);
        LinearLayout lc = ViewUtils.addVerticalColumn(ll, false);
        ViewUtils.setHorizontalMargins(lc, m, 0);
        new ViewBinder(412, vc, lc, null);
        addPlainButton(lc, LanguageStrings.countNounLabel, v -> showTip30(ctx, v));
        addPlainButton(lc, LanguageStrings.valuesLabel, v -> showTip40(ctx, v));
        addPlainButton(lc, LanguageStrings.additionalInfoLabel, v -> showTip20(ctx, v));

        ContainerView vd = ViewUtils.addLabelWithOptions(ll, ThermoLabels.referenceSectionLabel, false, false);
        LinearLayout ld = ViewUtils.addVerticalColumn(ll, false);
        ViewUtils.setHorizontalMargins(ld, m, 0);
        new ViewBinder(413, vd, ld, null);
        addPlainButton(ld, ThermoLabels.combinationLabel, v -> openFormulas(ctx, v));
        addPlainButton(ld, ThermoLabels.interpolationLabel, v -> openAboutDialog(ctx, v));
        addPlainButton(ld, ThermoLabels.phaseLabel, v -> showInfoTopic(ctx, v));
        addPlainButton(ld, ThermoLabels.processTitleLabel, v -> openContact(ctx, v));
        addPlainButton(ld, ThermoLabels.spinTitle, v -> openReference(ctx, v));
        addPlainButton(ld, ThermoLabels.spinRateTitle, v -> openGlossary(ctx, v));
        addPlainButton(ld, ThermoLabels.substanceExtraLabel, v -> openCredits(ctx, v));

        ContainerView ve = ViewUtils.addLabelWithOptions(ll, ThermoLabels.toolsSectionLabel, false, false);
        LinearLayout le = ViewUtils.addVerticalColumn(ll, false);
        ViewUtils.setHorizontalMargins(le, m, 0);
        new ViewBinder(414, ve, le, null);
        addStyledButton(le, ThermoLabels.devicesLabel, v -> openDevices(ctx, v), false, 2);
        addStyledButton(le, LanguageStrings.equationsLabel, v -> openProcEquations(ctx, v), false, 2);
        // Totals entry, with the system label appended in parentheses.
        addPlainButton(le,  ThermoLabels.totalsLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemLabel, false), v -> openTutorial(ctx, v));
        addPlainButton(le, ThermoLabels.energyEquationsLabel, v -> openGuide(ctx, v));
        addPlainButton(le, ThermoLabels.displacementWorkTitle, v -> openSettingsDialog(ctx, v));
        addPlainButton(le, ThermoLabels.rpRatioLabel, this::showRpInfo);
        addPlainButton(le, ThermoLabels.rvRatioLabel, this::showRvInfo);

        ContainerView vf = ViewUtils.addLabelWithOptions(ll, ThermoLabels.moreSectionLabel, false, false);
        LinearLayout lf = ViewUtils.addVerticalColumn(ll, false);
        ViewUtils.setHorizontalMargins(lf, m, 0);
        new ViewBinder(415, vf, lf, null);
        addPlainButton(lf, ThermoLabels.andWord + ": " + LanguageStrings.examplesLabel, v -> openChangelog(ctx, v));

        ContainerView vg = ViewUtils.addLabelWithOptions(layout, "Thermonator", true, true);
        LinearLayout lg = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setMargins(lg, s, 0, 0, ViewUtils.marginMedium);
        new ViewBinder(400, vg, lg, null);

        ViewUtils.setMargins(ViewUtils.addTextView(lg, LanguageStrings.addPeriods(LanguageStrings.appDescriptionText)), 0, 0, 0, ViewUtils.marginMedium);

        ContainerView vh = ViewUtils.addLabelWithOptions(lg, LanguageStrings.startSectionLabel, false, false);
        LinearLayout lh = ViewUtils.addVerticalColumn(lg, false);
        ViewUtils.setHorizontalMargins(lh, m, 0);
        new ViewBinder(403, vh, lh, null);

        // The start entry uses the close-button style; below a plain videos label, the two video
        // entries use the delete style and are indented.
        addStyledButton(lh, LanguageStrings.startSectionLabel, this::openUnitsSetting, false, 2);
        String yt = " (Youtube)";
        ViewUtils.addTextView(lh, LanguageStrings.videosLabel + yt);
        addStyledButton(lh, LanguageStrings.startSectionLabel, this::openVideoIntro, true, 3);
        addStyledButton(lh, LanguageStrings.suggestionLabel, this::openVideoTips, true, 3);

        ContainerView vi = ViewUtils.addLabelWithOptions(lg, LanguageStrings.generalLabel, false, false);
        LinearLayout li = ViewUtils.addVerticalColumn(lg, false);
        ViewUtils.setHorizontalMargins(li, m, 0);
        new ViewBinder(401, vi, li, null);

        addStyledButton(li, LanguageStrings.welcomeLabel, this::openWelcome, false, 2);
        addPlainButton(li, LanguageStrings.preferencesLabel + ": " + LanguageStrings.prefsDetailLabel, v -> openPrefs(ctx, v));
        addPlainButton(li, ThermoLabels.messageDialogTitle, v -> openDataManager(ctx, v));
        addPlainButton(li, ThermoLabels.graphLabel + ": " + LanguageStrings.scalesLabel, v -> openHelpTitle(ctx, v));

        ContainerView vj = ViewUtils.addLabelWithOptions(lg, LanguageStrings.utilitiesLabel, false, false);
        LinearLayout lj = ViewUtils.addVerticalColumn(lg, false);
        ViewUtils.setHorizontalMargins(lj, m, 0);
        new ViewBinder(402, vj, lj, null);

        addPlainButton(lj, LanguageStrings.clearLabel, v -> openProblem201(ctx, v));
        addPlainButton(lj, ThermoLabels.page202Text, v -> openProblem202(ctx, v));
        addPlainButton(lj, ThermoLabels.stateInputOption, v -> openProblem203(ctx, v));
        // Five leading spaces indent these two entries under the entry before them.
        addPlainButton(lj, "     " + ThermoLabels.page204Label, v -> openProblem204(ctx, v));
        addPlainButton(lj, "     " + ThermoLabels.stateInputMode, v -> openProblem205(ctx, v));
        addPlainButton(lj, ThermoLabels.plotLabel, v -> openProblem223(ctx, v));
        addPlainButton(lj, ThermoLabels.page221Label, v -> openProblem221(ctx, v));
        addPlainButton(lj, ThermoLabels.page222Text, v -> openProblem222(ctx, v));
        addPlainButton(lj, ThermoLabels.page224Text, v -> openProblem224(ctx, v));

        ContainerView vk = ViewUtils.addLabelWithOptions(layout, LanguageStrings.forumLabel, true, true);
        LinearLayout lk = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.setMargins(lk, s, 0, 0, ViewUtils.marginMedium);
        new ViewBinder(409, vk, lk, null);
        // The app name is put into the forum hint before periods are added.
        String name = "Thermonator";
        ViewUtils.addTextView(lk, LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.forumHint, name, false, true)));
        // Both forum entries use the close-button style and are indented.
        addStyledButton(lk, "English", this::openEnglishForum, true, 2);
        addStyledButton(lk, "Español", this::openSpanishForum, true, 2);
    }
}
