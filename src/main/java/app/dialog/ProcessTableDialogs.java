/*
 * Builds HTML strings from localized labels and HtmlUtil fragments, turns them into Spanned text
 * with Html.fromHtml, and passes that text with a title to AlertDialogHelper.showSpannedMessage.
 * Each public show method pairs one title with one private builder. buildProcessText serves two
 * dialogs, and its flags decide whether the preamble and the pressure section appear. The builders
 * share no state: each starts from an empty buffer and reads only static labels and lookups, so
 * they can be called in any order.
 */
package app.dialog;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.thermo.ReferenceConditions;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import app.text.ViewTags;
import app.text.AlertDialogHelper;

import engine.ParamCodes;

import app.formula.SymbolLabels;

import app.formula.FormulaCatalog;

import app.util.HtmlUtil;

import app.thermo.StateTables;

// Process/table-related dialogs: process pages, state reference, and property tables.
public abstract class ProcessTableDialogs
{
    /**
     * withLink controls only the preamble. compact is passed as false, so this dialog also shows
     * the table heading and the pressure section.
     */
    public static void showProcessDialog(Context context, boolean withLink)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.referenceStateLabel,
                buildProcessText(withLink, false));
    } // showProcessDialog

    public static void showStateTableDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, LanguageStrings.referenceTablesTitle,
                buildStateTableText());
    } // showStateTableDialog

    public static void showPropertyTableDialog(Context context, boolean withPrefix)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.referenceHeader,
                buildPropertyTableText(withPrefix));
    } // showPropertyTableDialog

    /**
     * Shows the StateTables source list built by buildSteamTableText. It uses the same reference
     * tables title as showStateTableDialog.
     */
    public static void showPresetsHelp(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, LanguageStrings.referenceTablesTitle,
                buildSteamTableText());
    } // showPresetsHelp

    /**
     * Reuses buildProcessText in compact form and without the preamble, so only the two equation
     * blocks appear.
     */
    public static void showEntropyChangeDialog(Context context)
    {
        AlertDialogHelper.showSpannedMessage(context, 0, ThermoLabels.processTitleLabel,
                buildProcessText(false, true));
    } // showEntropyChangeDialog

    /**
     * withLink prepends the preamble title and body. A false compact adds the enlarged table
     * heading and the pressure equation. The internal-energy and af blocks are appended on every
     * call. For example, (false, true) yields just those two titled blocks.
     */
    private static Spanned buildProcessText(boolean withLink, boolean compact)
    {
        // Each of the six equations subscripts its reference values with this same label, for
        // example u[label].
        String sub = ThermoLabels.referenceStateLabel;
        String keyEq1 = "a = u - u[" + sub + "]";
        String keyEq2 = "- T \u00b7 ( s - s[" + sub + "] )";
        String keyEq3 = "+ P \u00b7 ( v - v[" + sub + "] )";
        String keyEq4 = "af = h - h[" + sub + "]";
        String keyEq5 = "- T \u00b7 ( s - s[" + sub + "] )";
        String keyEq6 = "Pm = P - P[" + sub + "]";

        // Plain concatenation is used here, so the order of the appends below is the order in
        // which the text appears in the dialog.
        String text = "";
        if (withLink)
        {
            // The title goes through addPeriodsOptionalSpace with true and the body through
            // addPeriods. Two breaks then separate the preamble from the rest.
            text += LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.preambleTitleLabel, true)
                    + HtmlUtil.lineBreak() + LanguageStrings
                            .addPeriods(LanguageStrings.preambleBodyLabel)
                    + HtmlUtil.lineBreaks(2);
        }

        if (!compact)
        {
            // The placeholder in tableLinkTemplate is replaced with the reference-state label. The
            // result is made bold and passed to bigText with 1 to form the page heading.
            text += HtmlUtil.bold(HtmlUtil.bigText(
                    LanguageStrings.replaceXxx(ThermoLabels.tableLinkTemplate,
                            ThermoLabels.referenceStateLabel),
                    1))
                    + HtmlUtil.lineBreaks(2);
            text += HtmlUtil.bold(ThermoLabels.pressureHeadingLabel);
            text += HtmlUtil.indentedBullet(2, false, keyEq6);
            text += HtmlUtil.lineBreaks(2);
        }

        text += HtmlUtil.bold(ThermoLabels.processTitleLabel);
        // keyEq2 and keyEq3 continue keyEq1 and are indented 4 against its 2, so the three lines
        // read as one equation.
        text += HtmlUtil.indentedBullet(2, false, keyEq1);
        text += HtmlUtil.indentedBullet(4, false, keyEq2);
        text += HtmlUtil.indentedBullet(4, false, keyEq3);
        text += HtmlUtil.lineBreaks(2);

        // This block mirrors the one above, with enthalpy instead of internal energy and no
        // pressure term.
        text += HtmlUtil.bold(ThermoLabels.afName);
        text += HtmlUtil.indentedBullet(2, false, keyEq4);
        text += HtmlUtil.indentedBullet(4, false, keyEq5);
        return Html.fromHtml(text);
    } // buildProcessText

    /**
     * Lists reference conditions for ids 1 to 4 in that order. Each entry is a bold short form
     * (getReference with false), then on the next line the long form (with true). The first flag
     * puts the double break only between entries, not before the first one.
     */
    private static Spanned buildStateTableText()
    {
        StringBuilder text = new StringBuilder("");
        int[] order = {1, 2, 3, 4};
        boolean first = true;
        for (int id : order)
        {
            if (!first)
                text.append(HtmlUtil.lineBreaks(2));
            first = false;
            text.append(HtmlUtil.bold(ReferenceConditions.getReference(id, false)));
            text.append(HtmlUtil.lineBreak());
            text.append(ReferenceConditions.getReference(id, true));
        }
        return Html.fromHtml(text.toString());
    } // buildStateTableText

    /**
     * withIntro adds the intro sentence and the bibliography hint. The method then scans
     * ViewTags.firstGroupIds twice and keeps only ids that pass isPrimaryCode. Non-tertiary ids go
     * under the units heading and tertiary ids go under the entropy heading. A note, a list of
     * example symbols and two worked entries close the text.
     */
    private static Spanned buildPropertyTableText(boolean withIntro)
    {
        // One copy of indent4 precedes the section headings, and two copies precede each listed
        // property.
        String indent4 = HtmlUtil.spaces(4);
        StringBuilder text = new StringBuilder("");

        if (withIntro)
        {
            text.append(LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.stateTableIntroLabel, true));
            text.append(LanguageStrings.addPeriods(ThermoLabels.adjustValuesBiblioHint));
            text.append(HtmlUtil.lineBreaks(2));
        }

        text.append(HtmlUtil.bold(HtmlUtil.bigText(
                LanguageStrings.replaceXxx(ThermoLabels.tableLinkTemplate,
                        ThermoLabels.referenceHeader),
                1)));
        text.append(HtmlUtil.lineBreak());
        text.append(indent4);
        text.append(HtmlUtil.bold(ThermoLabels.unitsHeadingLabel));
        text.append(HtmlUtil.lineBreak());

        for (int id : ViewTags.firstGroupIds)
        {
            if (!ParamCodes.isPrimaryCode(id))
                continue;
            if (ParamCodes.isTertiaryCode(id))
                continue;
            text.append(indent4).append(indent4);
            text.append(SymbolLabels.descriptionOf(id));
            text.append(HtmlUtil.lineBreak());
        }

        // The entropy heading carries the units label and the temperature label joined by a slash
        // and wrapped by bracketWithSpace.
        text.append(
                HtmlUtil.bold(indent4 + ThermoLabels.entropyLabel + LanguageStrings
                        .bracketWithSpace(
                                ThermoLabels.unitsHeadingLabel + "/" + ThermoLabels.temperatureLabel, false)));
        text.append(HtmlUtil.lineBreak());
        // This is the same scan as above with the tertiary test inverted, so each primary id lands
        // in one of the two sections, in firstGroupIds order.
        for (int id : ViewTags.firstGroupIds)
        {
            if (!ParamCodes.isPrimaryCode(id))
                continue;
            if (!ParamCodes.isTertiaryCode(id))
                continue;
            text.append(indent4).append(indent4);
            text.append(SymbolLabels.descriptionOf(id));
            text.append(HtmlUtil.lineBreak());
        }

        text.append(HtmlUtil.bold(LanguageStrings.rememberLabel));
        text.append(": ").append(LanguageStrings.addPeriods(ThermoLabels.propertyTableNoteLabel));
        text.append(HtmlUtil.lineBreak());

        // The example symbols are fixed literals, not localized strings. The trailing "..." closes
        // the list before two breaks.
        text.append(LanguageStrings.examplesLabel).append(": ");
        text.append("Q").append(", ");
        text.append("W").append(", ");
        text.append("\u0394U").append(", ");
        text.append("\u0394H").append(", ");
        text.append("\u0394S").append(", ");
        text.append("af").append(", ");
        text.append("cp").append(", ");
        text.append("cv").append(", ");
        text.append("...").append(HtmlUtil.lineBreaks(2));

        // The heading name comes from FormulaCatalog.labelFor(9012, false).
        text.append(HtmlUtil.bold(HtmlUtil.bigText(
                LanguageStrings.exampleLabel + ": " + FormulaCatalog.labelFor(9012, false),
                1)));
        // The two entries share one state, 1 atm and 293.15 K, but use different reference points.
        // The first uses T = 273.15 K with h = 200 and s = 1, giving h = 294.33 and s = 1.3308.
        // The second uses 233.15 K with h = s = 0, giving 274.38 and 1.0409.
        text.append(buildPropertyEntry("ASHRAE", "273.15", "200", "1", "1", "293.15", "294.33",
                "1.3308"));
        text.append(buildPropertyEntry("Moran - Shapiro", "233.15", "0", "0", "1", "293.15",
                "274.38",
                "1.0409"));
        return Html.fromHtml(text.toString());
    } // buildPropertyTableText

    /**
     * Shows StateTables entries in the fixed order 9, 10, 2, 3, 6, 5, 7, 4, 8, with double breaks
     * between them. Each entry has the bold short source name, then on a new line the reference
     * note followed directly by the long source name.
     */
    private static Spanned buildSteamTableText()
    {
        StringBuilder text = new StringBuilder("");
        int[] order = {9, 10, 2, 3, 6, 5, 7, 4, 8};
        boolean first = true;
        for (int id : order)
        {
            if (!first)
                text.append(HtmlUtil.lineBreaks(2));
            first = false;
            text.append(HtmlUtil.bold(StateTables.sourceName(id, false)));
            text.append(HtmlUtil.lineBreak());
            text.append(StateTables.referenceNote(id, true));
            text.append(StateTables.sourceName(id, true));
        }
        return Html.fromHtml(text.toString());
    } // buildSteamTableText

    /**
     * Returns raw HTML rather than Spanned, so the caller can append it to its buffer before
     * parsing everything once. The fragment starts with a double break and a bold reference name.
     * Subheadings are indented 4 spaces and values 8. All numbers are inserted exactly as given,
     * with the fixed units K, kJ/kg, kJ/(kg·K) and atm.
     */
    private static String buildPropertyEntry(String reference, String tRef, String hRef, String sRef,
            String pVal, String tVal, String hVal, String sVal)
    {
        String sep = HtmlUtil.lineBreak() + HtmlUtil.spaces(4);
        String sep2 = HtmlUtil.lineBreak() + HtmlUtil.spaces(8);
        String text = HtmlUtil.lineBreaks(2) + HtmlUtil.bold(reference);
        text += sep + LanguageStrings.referencesLabel + ":";
        text += sep2 + ThermoLabels.temperatureLabel + " = T" + LanguageStrings
                .parenthesizeWithSpace(ThermoLabels.kelvinLabel, false);
        text += sep2 + "T = " + tRef + " K";
        text += sep2 + "h = " + hRef + " kJ/kg";
        text += sep2 + "s = " + sRef + " kJ/(kg\u00b7K)";
        text += sep + LanguageStrings.exampleLabel + ":";
        text += sep2 + LanguageStrings.stateLabel + ": ";
        text += "P = " + pVal + " atm, ";
        text += "T = " + tVal + " K";
        // Only the result line is bold, so it stands out from the reference and state lines above
        // it.
        text += sep2 + HtmlUtil
                .bold(LanguageStrings.resultLabel + ": h = " + hVal + " kJ/kg, s = " + sVal + " kJ/(kg\u00b7K)");
        return text;
    } // buildPropertyEntry
}
