/*
 * Builds and shows the app's informational dialogs: a collaboration message that can lead to
 * rating, a share-or-rate choice, a subscription help screen, a pending-purchase notice and a
 * premium thank-you, plus HTML feature-list text picked by page and category. Each show method
 * builds a view through DialogLayouts or ViewUtils and passes it, with the caller's context, to
 * AlertDialogHelper.showCustomDialog. Button and click callbacks go to private helpers that
 * delegate to Navigator for rating, sharing and support email. The class keeps no mutable state,
 * and buildReferenceText works independently of the dialogs.
 */
package com.zalvadex.thermonator.views;

import app.strings.LanguageStrings;

import app.strings.ThermoLabels;

import app.util.HtmlUtil;

import app.dialog.DialogLayouts;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvadex.thermonator.R;

import app.text.AlertDialogHelper;

import app.text.Navigator;

import app.formula.SymbolLabels;
import app.formula.FormulaCatalog;

/**
 * About, share, and purchase-help dialogs.
 */
public abstract class AboutDialogs {
    /**
     * Takes the value of ViewUtils.marginLarge when this class initializes, so it holds that value
     * rather than following later changes to the source field.
     */
    static final int largeSpacing = ViewUtils.marginLarge;

    /**
     * The message joins the exclamation-wrapped gratitude hint and the rating reminder with a
     * newline, and addPeriods is then applied to the combined text; the app name replaces the XXX
     * placeholder in both the reminder and the positive button label.
     */
    static void showAbout(Context context) {
        View messageLayout = DialogLayouts.createMessageDialog(context, LanguageStrings.thanksCollaborationLabel, R.drawable.ic_image,
                LanguageStrings.addPeriods(LanguageStrings.wrapExclamation(LanguageStrings.gratitudePremiumHint)
                        + "\n" + LanguageStrings.replaceXxxWithFlags(LanguageStrings.rememberEmailRateHint, "Thermonator", false, true)));
        // The result callback forwards only the context and which; onRateResult opens the rating
        // flow when which is 0 and does nothing for any other value.
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.collaborationLabel, messageLayout,
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.rateAboutLabel, "Thermonator", false, true), LanguageStrings.noLabel,
                (dialogContext, which, flags) -> onRateResult(dialogContext, which, flags), 100);
    }

    /**
     * The first choice shares the app and the second opens rating; both lambdas capture the outer
     * context and ignore the clicked view, so they behave the same whichever view fires them.
     */
    static void showShareOptions(Context context) {
        View layout = DialogLayouts.createChoiceDialog(context, LanguageStrings.wrapExclamation(LanguageStrings.gladToHelpLabel),
                R.drawable.ic_share, LanguageStrings.helpOthersQuestion, ViewUtils.marginMedium,
                LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.shareXFriendsHint, "Thermonator", false, true)),
                v -> shareApp(context, v),
                LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.fiveStarsHint, "Thermonator", false, true)),
                v -> rateApp(context, v));
        // No negative label and no result callback are passed, so dismissing this dialog triggers
        // nothing from this class.
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.thanksLabel, layout, LanguageStrings.acceptLabel,
                null, null, -1);
    }

    /**
     * Children are added to a vertical LinearLayout in call order, so the sections appear top to
     * bottom: support email card, subscription terms with two linked items, purchase delay, then
     * prices.
     */
    static void showHelpScreen(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);

        LinearLayout emailLayout = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.styleDefaultCard(emailLayout);
        View emailLabel = ViewUtils.addTextView(emailLayout, LanguageStrings.addPeriods(LanguageStrings.replaceXxx(LanguageStrings.writeToXForQuestionsLabel, "support@mail.example")));
        // The button beside the email text opens a support email through openSupportEmail instead
        // of relying on the user to copy the address.
        ViewUtils.addFavoriteButton(emailLabel, v -> openSupportEmail(context, v), Gravity.CENTER_VERTICAL);

        View terminos = ViewUtils.addBoldLabel(layout, LanguageStrings.subscriptionTermsQuestion, true);
        // Each bold heading gets top padding of marginMedium to separate it from the previous
        // section; the email card needs none because the outer layout already has padding.
        terminos.setPadding(0, ViewUtils.marginMedium, 0, 0);
        ViewUtils.addTextView(layout, LanguageStrings.subsManagedHint+": ");
        View termsItem1 = ViewUtils.addTextView(layout, "- "+LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.subTermsGoogleHint, true));
        // The left padding indents the bullet items under the "managed by" line, and each item
        // gets its own browser button pointing to the matching help page.
        termsItem1.setPadding(ViewUtils.marginMedium, 0, 0, 0);
        ViewUtils.addBrowserButton(termsItem1, "https://support.google.com/googleplay/answer/2476088", Gravity.CENTER_VERTICAL);
        View termsItem2 = ViewUtils.addTextView(layout, "- "+LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.cancelAnytimeHint, true));
        termsItem2.setPadding(ViewUtils.marginMedium, 0, 0, 0);
        ViewUtils.addBrowserButton(termsItem2, "https://support.google.com/googleplay/answer/7018481", Gravity.CENTER_VERTICAL);

        View tiempo = ViewUtils.addBoldLabel(layout, LanguageStrings.howLongWaitQuestion, true);
        tiempo.setPadding(0, ViewUtils.marginMedium, 0, 0);
        ViewUtils.addTextView(layout, LanguageStrings.addPeriods(LanguageStrings.purchaseDelayHint));

        View precios = ViewUtils.addBoldLabel(layout, LanguageStrings.pricesDollarsHint, true);
        precios.setPadding(0, ViewUtils.marginMedium, 0, 0);
        // The first hint goes through addPeriodsOptionalSpace so the countries hint can follow it
        // in the same text view, and one browser button serves the whole caption.
        View caption = ViewUtils.addTextView(layout, LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.localCurrencyPricesHint, true) + LanguageStrings.addPeriods(LanguageStrings.countriesListHint));
        ViewUtils.addBrowserButton(caption, "https://support.google.com/googleplay/android-developer/table/3541286", Gravity.CENTER_VERTICAL);

        AlertDialogHelper.showCustomDialog(context, LanguageStrings.subscriptionsLabel, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    /**
     * Reuses purchaseDelayHint, the same text shown under the wait-time question on the help
     * screen, so both places stay worded alike.
     */
    static void showNotice(Context context) {
        View messageLayout = DialogLayouts.createMessageDialog(context, LanguageStrings.purchasePendingLabel, R.drawable.ic_warning,
                LanguageStrings.addPeriods(LanguageStrings.purchaseDelayHint));
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.thanksLabel, messageLayout, LanguageStrings.acceptLabel, null, null, -1);
    }

    /**
     * Shows only a thank-you message with an exclamation-wrapped premium-enjoyment line; no terms
     * text is included.
     */
    static void showTerms(Context context) {
        View messageLayout = DialogLayouts.createMessageDialog(context, LanguageStrings.thanksSupportLabel, R.drawable.ic_credits,
                LanguageStrings.wrapExclamation(LanguageStrings.enjoyPremiumLabel));
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.thanksLabel, messageLayout, LanguageStrings.acceptLabel, null, null, -1);
    }

    /** Builds the HTML list text for the given page and category. */
    static Spanned buildReferenceText(int page, int category) {
        // Each item after the first starts with an HTML line break and " - "; the first item is
        // written as " - " alone so the text does not open with an empty line.
        String bullet = HtmlUtil.lineBreak()+" - ";
        String text = "";
        // Page 0 gives the full feature list, page 1 depends on category, and page 2 gives a short
        // sources list; any other page leaves text empty and returns the conversion of an empty
        // string.
        switch (page) {
            case 0:
                // addPeriods wraps the last part of each item so every item ends with one period;
                // the unit converter and reference-table items apply it only to their final name,
                // because the names before it are joined outside the call.
                text = ""+" - "+
                        LanguageStrings.addPeriods(HtmlUtil.bold(LanguageStrings.noAdsLabel))+bullet+
                        LanguageStrings.addPeriods(ThermoLabels.flowLabel)+bullet+
                        LanguageStrings.calculationsLabel+": "+LanguageStrings.addPeriods(LanguageStrings.stepByStepPropertiesHint)+bullet+
                        LanguageStrings.addPeriods(LanguageStrings.educationalHelpHint)+bullet+
                        ThermoLabels.tablesLabel + ": " + LanguageStrings.addPeriods(FormulaCatalog.labelFor(9501, false)+", "+ThermoLabels.gasSecondExampleLabel+", "+ThermoLabels.oxygenName+", "+ThermoLabels.steamLabel)+bullet+
                        ThermoLabels.graphLabel+": "+LanguageStrings.addPeriods(ThermoLabels.argonText+", "+ThermoLabels.co2Label+", "+ThermoLabels.heliumLabel+", "+ThermoLabels.methaneLabel+", "+ThermoLabels.ethaneLabel)+bullet+
                        ThermoLabels.equationsLabel+": "+LanguageStrings.addPeriods(ThermoLabels.propaneName+", "+ThermoLabels.butaneName+", "+ThermoLabels.hydrogenText+", "+ThermoLabels.pHLabel+", "+ThermoLabels.redoxLabel)+bullet+
                        ThermoLabels.substancesLabel+": "+LanguageStrings.addPeriods(ThermoLabels.ionLabel+", "+ThermoLabels.assumptionHeading+", "+ThermoLabels.acidsLabel+", "+ThermoLabels.substanceExtraLabel+", "+ThermoLabels.substanceLastLabel)+bullet+
                        ThermoLabels.tipsLabel+": "+LanguageStrings.addPeriods(ThermoLabels.volumeLabel)+bullet+
                        ThermoLabels.constantsLabel+": "+LanguageStrings.addPeriods(ThermoLabels.frequencyLabel)+bullet+
                        ThermoLabels.referencesLabel+": "+LanguageStrings.addPeriods(ThermoLabels.waveLabel)+bullet+
                        LanguageStrings.unitsLabel+": "+LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.angleLabel+", "+ThermoLabels.timeLabel, true)+bullet+
                        LanguageStrings.unitConverterLabel+": "+ThermoLabels.kelvinLabel+", "+ThermoLabels.celsiusLabel+", "+ThermoLabels.fahrenheitLabel+", "+ThermoLabels.rankineLabel+", "+ThermoLabels.reaumurLabel+", "+LanguageStrings.addPeriods(ThermoLabels.newtonLabel)+bullet+
                        ThermoLabels.referenceTablesTitle+": "+ThermoLabels.methaneLabel+", "+"ASHRAE"+", "+"IIR"+", "+"\u00c7engel - Boles"+", "+"Moran - Shapiro"+", "+"Reynolds"+", "+LanguageStrings.addPeriods("Sonntag - Van Wylen - Borgnakke")+bullet+
                        ThermoLabels.standardsLabel+": "+"EPA"+", "+"ISO"+", "+"IUPAC"+", "+LanguageStrings.addPeriods("NIST")+bullet+
                        ThermoLabels.elementsLabel+": "+LanguageStrings.addPeriods(ThermoLabels.hydroxylText+", "+ThermoLabels.chlorideLabel)+bullet+
                        ThermoLabels.coordinatesLabel+": "+SymbolLabels.buildEquation(40, 21, false)+", " + LanguageStrings.addPeriods(SymbolLabels.buildEquation(40, 20, false))+bullet+
                        LanguageStrings.addPeriods(ThermoLabels.gasConstantTitle)+bullet+LanguageStrings.addPeriods(LanguageStrings.shareResultsLabel);
                break;
            case 1:
                // Only categories 1 and 2 assign text; any other category leaves the empty initial
                // value.
                switch (category) {
                    case 1:
                        // The constants item nests three sub-items, each on a new line prefixed by
                        // HtmlUtil.spaces(4) and " - ", giving an indented sub-list under the main
                        // bullet.
                        text = ""+" - "+
                                ThermoLabels.tablesLabel+": "+LanguageStrings.addPeriods(ThermoLabels.pressureLabel+", "+ThermoLabels.tableSourcesLabel)+bullet+
                                ThermoLabels.substancesLabel+": "+LanguageStrings.addPeriods(ThermoLabels.temperatureLabel+", "+ThermoLabels.volumeLabel+", "+ThermoLabels.altitudeTitle+", "+ThermoLabels.entropyLabel)+bullet+
                                ThermoLabels.tipsLabel+": "+ThermoLabels.unitsSystemLabel+"."+bullet+
                                ThermoLabels.referencesLabel+": "+ThermoLabels.referenceSourcesLabel+"."+bullet+
                                ThermoLabels.constantsLabel+": "+HtmlUtil.lineBreak()+HtmlUtil.spaces(4)+" - "+ThermoLabels.gasPhase+LanguageStrings.parenthesizeWithSpace(ThermoLabels.separatorLabel, false)+
                                HtmlUtil.lineBreak()+HtmlUtil.spaces(4)+" - "+ThermoLabels.liquidLabel+LanguageStrings.parenthesizeWithSpace(ThermoLabels.separatorLabel, false)+
                                HtmlUtil.lineBreak()+HtmlUtil.spaces(4)+" - "+ThermoLabels.solidLabel+LanguageStrings.parenthesizeWithSpace(ThermoLabels.featureComingSoonLabel, false)+bullet+
                                LanguageStrings.calculationWizardsLabel+": ";
                        break;
                    case 2:
                        // The counts passed to formatPlural and formatCount are literal numbers
                        // written into the text, so changing the listed types or variants means
                        // updating these numbers by hand.
                        text = ""+" - "+
                                ThermoLabels.tipsLabel+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatPlural(16, LanguageStrings.typeLabel, LanguageStrings.countNounLabel), false)+": "+ThermoLabels.volumeLabel+", "+LanguageStrings.addPeriods(ThermoLabels.propertyDetailLabel)+bullet+
                                ThermoLabels.cycleLabel+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatCount(5, LanguageStrings.countNounLabel), false)+": "+ThermoLabels.groupFirstItemLabel+", "+
                                ThermoLabels.titleCode1+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatCount(2, LanguageStrings.variantNounLabel), false)+", "+
                                ThermoLabels.groupThirdItemLabel+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatCount(2, LanguageStrings.variantNounLabel), false)+", "+
                                ThermoLabels.groupThirdItemLabel+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatCount(3, LanguageStrings.variantNounLabel), false)+", "+
                                ThermoLabels.groupFourthItemLabel+LanguageStrings.parenthesizeWithSpace(LanguageStrings.formatCount(3, LanguageStrings.variantNounLabel), false)+bullet+
                                ThermoLabels.gasPhase+": "+LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.listTemplate, ThermoLabels.airText+", "+ThermoLabels.gasSecondExampleLabel+", "+LanguageStrings.othersLabel, false, true));
                        break;
                }
                break;
            case 2:
                text = ""+" - "+
                        ThermoLabels.substancesLabel+": "+ThermoLabels.sourcesLabel+"."+bullet+
                        ThermoLabels.tablesLabel+": "+ThermoLabels.tableSourcesLabel+"."+bullet+
                        ThermoLabels.referencesLabel+": "+ThermoLabels.referenceSourcesLabel+".";
                break;
        }

        // Html.fromHtml turns the line breaks and bold markup from HtmlUtil into styled spans; any
        // label text that contains HTML characters is parsed as markup too.
        return Html.fromHtml(text);
    }

    /**
     * Only which is examined; flags is accepted to match the callback shape but not read.
     */
    private static void onRateResult(Context context, int which, int flags) {
        switch (which) {
            case 0:
                Navigator.rateApp(context);
                break;
        }
    }

    /**
     * Shares plain text made of the app name, the version label and, on a new line, the store page
     * link; the clicked view is not used.
     */
    private static void shareApp(Context context, View v) {
        Navigator.shareText(context, "Thermonator - " + ThermoLabels.versionNameLabel + "\nhttps://play.google.com/store/apps/details?id=com.zalvadex.thermonator", false, false);
    }

    /**
     * The view parameter exists only so this method fits the click-listener lambda; rating goes
     * through the same Navigator call as onRateResult.
     */
    private static void rateApp(Context context, View v) {
        Navigator.rateApp(context);
    }

    /**
     * Starts a support email through Navigator, passing the premium label and null as the
     * remaining arguments.
     */
    private static void openSupportEmail(Context context, View v) {
        Navigator.sendSupportEmail(context, LanguageStrings.premiumLabel, null);
    }
}
