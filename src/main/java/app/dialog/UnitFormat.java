/*
 * Assembles HTML from localized labels, SymbolLabels equations and the two public work-formula
 * builders, converts it with Html.fromHtml and shows it with AlertDialogHelper.showSpannedMessage.
 * getEnergyNote supplies a shared sentence that the intro, example and sign-convention pages all
 * insert after their opening lines. Only buildIntroText reads outside state: a flag from the
 * copied settings. It passes that flag to both formula builders, so the signs in the intro follow
 * the setting.
 */
package app.dialog;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.util.HtmlUtil;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import app.text.AlertDialogHelper;

import com.zalvadex.thermonator.XApp;

import app.formula.SymbolLabels;

// Help dialogs on space and time work, sign conventions and energy equations, plus the work formula builders.
public abstract class UnitFormat
{
    /**
     * Builds the v·∂P term. abs adds a leading minus. includeH picks the integral form "m ∫ " with
     * the optional "Wt = " head; otherwise the differential form "m·" is used, with the head "∂Wt
     * = " when includeWt is set. For example, (true, true, true) gives "Wt = − m ∫ v·∂P", and
     * (false, false, true) gives "∂Wt = m·v·∂P".
     */
    public static String formatTimeWorkEquation(boolean abs, boolean includeH, boolean includeWt)
    {
        String head = includeWt ? "Wt = " : "";
        String k;

        // The sign flag works the opposite way from formatSpaceWorkEquation: here true adds the
        // minus, there true removes it.
        String neg = abs ? "\u2212 " : "";
        String spc = " ";
        if (includeH)
            k = head + neg + "m" + spc + "\u222b" + spc;
        else
            k = (includeWt ? "\u2202Wt = " : "") + neg + "m" + "\u00b7";
        return k + "v" + "\u00b7" + "\u2202" + "P";
    } // formatTimeWorkEquation

    /**
     * Builds the P·∂v term with the same layout. A false pos adds the minus, highlightF picks the
     * integral form and includeF the head. For example, (false, true, true) gives "Wx = − m ∫
     * P·∂v", and (true, false, true) gives "∂Wx = m·P·∂v".
     */
    public static String formatSpaceWorkEquation(boolean pos, boolean highlightF, boolean includeF)
    {
        String k;
        String head = (includeF ? "Wx = " : "");
        String neg = pos ? "" : "\u2212 ";
        String spc = " ";
        if (highlightF)
            k = head + neg + "m" + spc + "\u222b" + spc;
        else
            k = (includeF ? "\u2202Wx = " : "") + neg + "m" + "\u00b7";
        return k + "P" + "\u00b7" + "\u2202" + "v";
    } // formatSpaceWorkEquation

    public static void showIntroDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.systemLabel, buildIntroText());
    } // showIntroDialog

    public static void showSignConventionDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.signConventionLabel,
                buildSignConventionText());
    } // showSignConventionDialog

    /**
     * expansionText serves only as the dialog title. The body is built inline: a work heading,
     * then the energy note, then a systemTerm section and an openTerm section. Each section shows
     * buildEquation with second argument 21 mapped to the process result word, then with 20 mapped
     * to the compression label. Each outcome is keyed by "W > 0" or the subscripted Wt > 0.
     */
    public static void showExampleDialog(Context context, String expansionText)
    {
        AlertDialogHelper.showSpannedMessage(
                context,
                0,
                expansionText,
                Html.fromHtml(
                        LanguageStrings.addPeriods(ThermoLabels.workHeadingLabel
                                + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemLabel, false))
                                + HtmlUtil.lineBreaks(2) + getEnergyNote() + HtmlUtil.lineBreaks(2)
                                +
                                HtmlUtil.bigText(HtmlUtil
                                        .bold(ThermoLabels.systemTerm
                                                + LanguageStrings.parenthesizeWithSpace(ThermoLabels.xDetailLabel,
                                                        false)),
                                        1)
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(5)
                                + HtmlUtil.bold(SymbolLabels.buildEquation(40, 21, false))
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.systemTerm
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + "W > 0"
                                + " \u2794 "
                                + ThermoLabels.processResultWord
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(5)
                                + HtmlUtil.bold(SymbolLabels.buildEquation(40, 20, false))
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.systemTerm
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + "W > 0"
                                + " \u2794 "
                                + ThermoLabels.compressionLabel
                                + HtmlUtil.lineBreaks(2)
                                +
                                HtmlUtil.bigText(HtmlUtil
                                        .bold(ThermoLabels.openTerm
                                                + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondaryRequirementLabel,
                                                        false)),
                                        1)
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(5)
                                + HtmlUtil.bold(SymbolLabels.buildEquation(41, 21, false))
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.openTerm
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.wtSubscripted
                                + " > 0"
                                + " \u2794 "
                                + ThermoLabels.processResultWord
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(5)
                                + HtmlUtil.bold(SymbolLabels.buildEquation(41, 20, false))
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.openTerm
                                + HtmlUtil.lineBreak()
                                + HtmlUtil.spaces(10)
                                + ThermoLabels.wtSubscripted
                                + " > 0"
                                + " \u2794 "
                                + ThermoLabels.compressionLabel
                                + HtmlUtil.lineBreak()));
    } // showExampleDialog

    public static void showExampleProblemDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.quantityLabel, buildExampleText());
    } // showExampleProblemDialog

    public static void showEnergyEquationsDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.energyEquationsLabel,
                buildEnergyEquationsText());
    } // showEnergyEquationsDialog

    /**
     * The text shows two opposite conventions. The first maps W > 0 to the process result word and
     * W < 0 to compression, and shows equations built with 21. The second swaps the two outcomes
     * and shows equations built with 20. Each half shows the systemTerm equation (first argument
     * 40) and the openTerm equation (41).
     */
    private static Spanned buildSignConventionText()
    {
        // sep starts a line indented 5 spaces and sep2 a line indented 10, giving two nesting
        // levels under each heading.
        String sep = HtmlUtil.lineBreak() + HtmlUtil.spaces(5);
        String sep2 = HtmlUtil.lineBreak() + HtmlUtil.spaces(10);
        String text = LanguageStrings.addPeriods(ThermoLabels.signConventionIntro) + HtmlUtil.lineBreak() +
                LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookHint);
        text += HtmlUtil.lineBreaks(2);
        text += getEnergyNote();
        text += HtmlUtil.lineBreaks(2) + HtmlUtil.bold(ThermoLabels.signConventionDetail) + HtmlUtil.lineBreak();
        text += LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.signConventionNote, true)
                + LanguageStrings.addPeriods(ThermoLabels.signConventionNoteEnd);

        text += sep + "W > 0  \u2794 " + ThermoLabels.processResultWord + ". ";
        text += sep + "W < 0  \u2794 " + ThermoLabels.compressionLabel + ". ";

        text += sep + ThermoLabels.systemLabel + ": ";
        text += sep2 + ThermoLabels.systemTerm + ": " + HtmlUtil.bold(SymbolLabels.buildEquation(40, 21, false));
        text += sep2 + ThermoLabels.openTerm + ": " + HtmlUtil.bold(SymbolLabels.buildEquation(41, 21, false));
        text += HtmlUtil.lineBreaks(2) + HtmlUtil.bold(ThermoLabels.signConventionSummary)
                + HtmlUtil.lineBreak();
        text += LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.signConventionExtra, true)
                + LanguageStrings.addPeriods(ThermoLabels.signConventionExtraEnd);

        text += sep + "W > 0  \u2794 " + ThermoLabels.compressionLabel + ". ";
        text += sep + "W < 0  \u2794 " + ThermoLabels.processResultWord + ". ";

        text += sep + ThermoLabels.systemLabel + ": ";
        text += sep2 + ThermoLabels.systemTerm + ": " + HtmlUtil.bold(SymbolLabels.buildEquation(40, 20, false));
        text += sep2 + ThermoLabels.openTerm + ": " + HtmlUtil.bold(SymbolLabels.buildEquation(41, 20, false));

        return Html.fromHtml(text);
    } // buildSignConventionText

    /**
     * Joins five parts with double breaks: the intro lines, the energy note, a mapping of the
     * system and open terms to Wx and Wt, and one detail block for each term. Each detail block
     * holds examples, the differential work formula and the integral total.
     */
    private static Spanned buildIntroText()
    {
        // True when work done by the system counts as positive
        boolean useAbsoluteH = XApp.getTrackerB().copySettings(null).isNonStandard();

        String introA = LanguageStrings.addPeriods(ThermoLabels.introLineTwo);
        String introB = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.spaceWorkTitleLabel, true)
                + LanguageStrings.addPeriods(ThermoLabels.spaceWorkBodyLabel);

        String summary = getEnergyNote();

        String xDefA = LanguageStrings.addPeriods(ThermoLabels.spaceDefALabel);
        String xDefB = LanguageStrings.addPeriods(ThermoLabels.spaceDefBLabel);
        String yDefA = LanguageStrings.addPeriods(ThermoLabels.timeDefALabel);
        String yDefB = LanguageStrings.addPeriods(ThermoLabels.timeDefBLabel);

        // The mapping pairs systemTerm with W = Wx in the space direction, and openTerm with the
        // subscripted Wt = Wt in the time direction.
        String mapping = HtmlUtil.bold(LanguageStrings.rememberLabel) + HtmlUtil.lineBreak() +
                ThermoLabels.totalsLabel + ": " +
                HtmlUtil.lineBreak() + HtmlUtil.spaces(5) + ThermoLabels.systemTerm + "  \u2794  W = Wx"
                + LanguageStrings.parenthesizeWithSpace(ThermoLabels.spaceDirectionLabel, false)
                + HtmlUtil.lineBreak() +
                HtmlUtil.spaces(5) + ThermoLabels.openTerm + "  \u2794  " + ThermoLabels.wtSubscripted + " = Wt"
                + LanguageStrings
                        .parenthesizeWithSpace(ThermoLabels.timeDirectionLabel, false);

        // The direction bullet calls formatSpaceWorkEquation with (false, true), which supplies
        // its own "∂Wx = " head. The totals bullet passes includeF false because "W = Wx = " is
        // written here before the integral. When useAbsoluteH is true, both space formulas carry
        // no minus sign.
        String details = HtmlUtil.bold(ThermoLabels.systemTerm + LanguageStrings.parenthesizeWithSpace(
                ThermoLabels.xDetailLabel, false))
                + HtmlUtil.lineBreak() + xDefA + HtmlUtil.lineBreak() +
                xDefB
                + HtmlUtil.indentedBullet(2, true, LanguageStrings.examplesLabel + ": "
                        + ThermoLabels.spaceVarsLabel + ", " + ThermoLabels.volumeLabel)
                + HtmlUtil.indentedBullet(2, true, ThermoLabels.spaceDirectionLabel + ": "
                        + formatSpaceWorkEquation(useAbsoluteH, false, true))
                + HtmlUtil.indentedBullet(2, true, ThermoLabels.totalsLabel + ": "
                        + HtmlUtil.lineBreak()
                        + HtmlUtil.spaces(15)
                        + HtmlUtil.bold("W = Wx = " + formatSpaceWorkEquation(useAbsoluteH, true, false)));

        // Mirrors details for the time side, adding the alternateSuffix in parentheses to the
        // totals label. formatTimeWorkEquation has the opposite sign logic, so when useAbsoluteH
        // is true both Wt formulas carry "− m".
        String details2 = HtmlUtil.bold(
                ThermoLabels.openTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondaryRequirementLabel, false))
                + HtmlUtil.lineBreak() + yDefA + HtmlUtil.lineBreak() + yDefB
                + HtmlUtil.indentedBullet(2, true, LanguageStrings.examplesLabel + ": "
                        + ThermoLabels.pressureLabel + ", " + ThermoLabels.flowPhrase)
                + HtmlUtil.indentedBullet(2, true, ThermoLabels.timeDirectionLabel + ": "
                        + formatTimeWorkEquation(useAbsoluteH, false, true))
                + HtmlUtil.indentedBullet(2, true, ThermoLabels.totalsLabel
                        + LanguageStrings
                                .parenthesizeWithSpace(ThermoLabels.alternateSuffix, false)
                        + ": " +
                        HtmlUtil.lineBreak() + HtmlUtil.spaces(15)
                        + HtmlUtil.bold(ThermoLabels.wtSubscripted + " = Wt = "
                                + formatTimeWorkEquation(useAbsoluteH, true, false)));

        // The parts are concatenated in reading order, and Html.fromHtml parses them only once at
        // the end.
        String text = introA + HtmlUtil.lineBreak() + introB;
        text += HtmlUtil.lineBreaks(2) + summary;
        text += HtmlUtil.lineBreaks(2) + mapping;
        text += HtmlUtil.lineBreaks(2) + details;
        text += HtmlUtil.lineBreaks(2) + details2;

        return Html.fromHtml(text);
    } // buildIntroText

    /**
     * Contrasts an amount with its rate. Under the units heading it shows m = 2 kg and Q = 3 kJ;
     * under the power heading it shows 2 kg/s and 3 kW. qHeading is shared, so only the unit
     * suffix changes.
     */
    private static Spanned buildExampleText()
    {
        String qHeading = ThermoLabels.heatWord + ": Q = 3 ";

        String text = HtmlUtil.bold(LanguageStrings.exampleLabel) + HtmlUtil.indentedBullet(2, true,
                ThermoLabels.unitsHeadingLabel);
        text += HtmlUtil.indentedBullet(4, false, ThermoLabels.massName + ": m = 2 kg");
        text += HtmlUtil.indentedBullet(4, false, qHeading + "kJ");
        text += HtmlUtil.indentedBullet(2, true, ThermoLabels.powerLabel);
        text += HtmlUtil.indentedBullet(4, false, ThermoLabels.resultPrefix + ": m = 2 kg/s");
        text += HtmlUtil.indentedBullet(4, false, qHeading + "kW");
        return Html.fromHtml(text);
    } // buildExampleText

    /**
     * Builds W with the subscripts f, x and t. feA writes Wf as final minus initial P·v, with
     * indices taken from the imperial final and initial suffixes. feB and feC are one relation, Wf
     * = Wx − Wt, rearranged to Wt = Wx − Wf and shown side by side with an arrow.
     */
    private static Spanned buildEnergyEquationsText()
    {
        String wf = "W" + HtmlUtil.subscript("f");
        String wx = "W" + HtmlUtil.subscript("x");
        String wt = "W" + HtmlUtil.subscript("t");

        String feA = wf + " = P" + HtmlUtil.subscript(LanguageStrings.finalSuffixImperial) + "\u00b7v" + HtmlUtil
                .subscript(LanguageStrings.finalSuffixImperial)
                + " \u2212 P" + HtmlUtil.subscript(LanguageStrings.initialSuffixImperial) + "\u00b7v" + HtmlUtil
                        .subscript(LanguageStrings.initialSuffixImperial);
        String feB = wf + " = " + wx + " \u2212 " + wt;
        String feC = wt + " = " + wx + " \u2212 " + wf;

        String text = ThermoLabels.energyChangeTitleLabel + ": " + HtmlUtil.lineBreak() + HtmlUtil
                .spaces(5) + feA
                + HtmlUtil.lineBreaks(2) + ThermoLabels.equationsTitleLabel + ": "
                + HtmlUtil.lineBreak() + HtmlUtil.spaces(5) + feB
                + HtmlUtil.spaces(2) + "\u2794" + HtmlUtil.spaces(2) + feC
                + HtmlUtil.lineBreaks(2);

        // fullEquationLabel gets the parenthesized Wt and Wx filled in by replacePlaceholders with
        // the flags false and true. The parenthesized Wf is then appended, and addPeriods is
        // applied to the whole sentence.
        text += LanguageStrings.addPeriods(LanguageStrings.replacePlaceholders(ThermoLabels.fullEquationLabel,
                LanguageStrings.parenthesize(wt),
                LanguageStrings.parenthesize(wx), false, true)
                + LanguageStrings
                        .parenthesizeWithSpace(wf, false));
        return Html.fromHtml(text);
    } // buildEnergyEquationsText

    /**
     * Fills the placeholder of simplicityConsiderHint with " ΔEp = ΔEk = Wd = 0" (flags false,
     * true) and passes the result through addPeriods. The labels are read on every call, and
     * nothing is cached.
     */
    public static String getEnergyNote()
    {
        return LanguageStrings
                .addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.simplicityConsiderHint,
                        " \u0394Ep = \u0394Ek = Wd = 0", false, true));
    } // getEnergyNote
}
