/*
 * Builds a scrolling reference screen about thermodynamic devices in two groups, closed systems
 * and open systems, each entry showing its conditions and the equations that follow from them.
 * setupContent reads the current SteamState once, and its isNonStandard flag picks the sign words
 * in the summary and the direction of every work inequality and minus sign. Each device entry goes
 * through addSection, which puts a title card and an indented content column into the same parent
 * and hands both to a ViewBinder under that entry's own numeric id. Most text is built as HTML
 * strings from ThermoLabels and LanguageStrings pieces and rendered with Html.fromHtml, so line
 * breaks there come from HtmlUtil.lineBreak, not newline characters.
 */
package com.zalvadex.thermonator.activities;

import app.dialog.UnitFormat;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.ui.controls.ContainerView;
import app.ui.controls.ViewBinder;
import app.util.HtmlUtil;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

/**
 * Screen subclass of XActivity; it overrides the initViews and setupContent hooks and creates
 * every view through ViewUtils calls.
 */
public class XDevicesActivity extends XActivity {

    // Symbols shared by the process equations
    private static final String DELTA = "\u0394";
    private static final String ZERO = "0";
    private static final String SUB_1 = "\u2081";
    private static final String SUB_2 = "\u2082";
    /**
     * Subscript i, used as the summation index in the heat-exchanger sums.
     */
    private static final String SUB_I = "\u1d62";
    /**
     * Summation sign for those same sums, written as Σ Qᵢ, Σ Wtᵢ and Σ (mᵢ·Δhᵢ).
     */
    private static final String SIGMA = "\u2211";
    /**
     * Middle dot used as the product sign, as in m·Δh and P·v.
     */
    private static final String MULTI_DOT = "\u00b7";

    @Override
    protected void initViews() {
        // Only the title is set here; all content is built in setupContent.
        setTitle(ThermoLabels.devicesLabel);
    }

    @Override
    protected void setupContent() {
        // Top-level blocks are attached to this root in the order of the calls below: summary
        // card, remember column, the two case groups, then a trailing empty view.
        LinearLayout root = ViewUtils.createScrollRootLayout(this);

        // A line break followed by five spaces; it indents the lines under a bold heading in the
        // first-law block and in the heat-exchanger equations.
        String sp = HtmlUtil.lineBreak() + HtmlUtil.spaces(5);
        // Left padding for the two summary boxes, so their text sits inside the remember column.
        int m = ViewUtils.marginLarge;

        // Settings are read once here, and every string below is built from them, so a later
        // settings change appears only when setupContent runs again.
        SteamState s = XApp.getTrackerB().copySettings(null);
        String pos = ThermoLabels.positiveWord;
        String neg = ThermoLabels.negativeWord;
        // This flag flips each sign in the text. For expansion (Δv > 0), a closed system shows W >
        // 0 when it is true and W < 0 when it is false. The pos and neg words swap the same way.
        boolean nonStandard = s.isNonStandard();
        // Formatted pressure setting, shown after the current-settings label in the remember box.
        String pFmt = s.formatPressure(false);

        // Plain text, not HTML, so the two intro lines are separated with a newline character
        // instead of HtmlUtil.lineBreak.
        ContainerView summaryCard =
                ViewUtils.addTextView(root,
                ThermoLabels.introLineOne + ".\n" +
                ThermoLabels.introLineTwo + "."
            );

        LinearLayout contentWrapper = ViewUtils.addVerticalColumn(root, false);

        ContainerView rememberCard = ViewUtils.styleTitledCard(contentWrapper, LanguageStrings.rememberLabel);

        // summarySection0 holds both boxes and is the view reached through equationsBox.getParent
        // when the binder is created below.
        LinearLayout summarySection0 = ViewUtils.addVerticalColumn(contentWrapper, false);
        LinearLayout equationsBox = ViewUtils.addVerticalColumn(summarySection0, false);
        equationsBox.setPadding(m, 0, 0, 0);

        // The first-law block gives one work symbol per system kind: W = Wx for a closed system,
        // Wt for an open one.
        ViewUtils.addSpannedText(equationsBox, Html.fromHtml(HtmlUtil.bold(ThermoLabels.firstLawTitle) + sp
                + ThermoLabels.systemTerm + "  ➔  W = Wx" + sp
                + ThermoLabels.openTerm + "  ➔  " + ThermoLabels.wtSubscripted + " = Wt"
        ));

        // The "?" button opens the intro dialog, using the root's context.
        ViewUtils.attachTitledButton(equationsBox, v -> openPrimaryHelp(root, v), "?", -1);

        LinearLayout remembersBox = ViewUtils.addVerticalColumn(summarySection0, false);
        remembersBox.setPadding(m, 0, 0, 0);

        // Sign rules. With nonStandard true the lines read "totals > 0 ➔ pos" and "totals < 0 ➔
        // neg". With it false the two words swap.
        ViewUtils.addSpannedText(remembersBox, Html.fromHtml(
                HtmlUtil.bold(LanguageStrings.currentSettingsLabel) + ": " + pFmt + sp +
                        ThermoLabels.totalsLabel + " > " + "0" + "  ➔  " + (nonStandard ? pos : neg) + sp +
                        ThermoLabels.totalsLabel + " < " + "0" + "  ➔  " + (nonStandard ? neg : pos)
                )
        );

        ViewUtils.attachTitledButton(remembersBox, v -> openSecondaryHelp(root, v), "?", -1);
        // Binds rememberCard, summaryCard and summarySection0 under id 460. Because the column is
        // found through getParent, equationsBox must stay a direct child of summarySection0.
        new ViewBinder(460, rememberCard, summaryCard, (View) equationsBox.getParent());

        // Closed-system entries go into casesA and open-system entries into casesB, both inside
        // one column, so the groups keep that order.
        LinearLayout column = ViewUtils.addVerticalColumn(root, false);
        LinearLayout casesA = ViewUtils.addVerticalColumn(column, false);
        LinearLayout casesB = ViewUtils.addVerticalColumn(column, false);

        // Group heading for the closed-system entries. Every addSection call into casesA passes
        // systemTerm as its dependency name.
        ViewUtils.addPaddedLabel(casesA, ThermoLabels.systemTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.xDetailLabel, false), true);

        String a10 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateHeader) + HtmlUtil.lineBreak()
                + ThermoLabels.processResultWord + ": " + LanguageStrings.addPeriods(ThermoLabels.finalStateWord);
        // Expansion case: ds = 0 gives s₂ = s₁ and Q = 0, and Δv > 0 gives W > 0 (nonStandard) or
        // W < 0 (standard), tagged with the pos word either way.
        String a11 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.processResultWord + "  ➔  " + DELTA + "v > 0  ➔  W" + (nonStandard ? " > " : " < ") + ZERO + LanguageStrings.parenthesizeWithSpace(pos, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false) + "  ➔  " + DELTA + "U, W";

        // a10 becomes the variable text and a11 the equations. bext and cext are null, so this
        // entry gets no link button and no remember block.
        addSection(casesA, 462, ThermoLabels.systemTerm, ThermoLabels.initialLabel + ": " + ThermoLabels.processResultWord, ThermoLabels.introWordA, a10, null, null, a11);

        String a20 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateHeader) + HtmlUtil.lineBreak()
                + ThermoLabels.compressionLabel + ": " + LanguageStrings.addPeriods(ThermoLabels.endStateWord);
        // Compression mirrors the expansion case: Δv < 0 gives W < 0 (nonStandard) or W > 0
        // (standard), tagged with the neg word.
        String a21 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.compressionLabel + "  ➔  " + DELTA + "v < " + ZERO + "  ➔  W" + (nonStandard ? " < " : " > ") + ZERO + LanguageStrings.parenthesizeWithSpace(neg, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false) + "  ➔  " + DELTA + "U, W";

        addSection(casesA, 463, ThermoLabels.systemTerm, ThermoLabels.initialLabel + ": " + ThermoLabels.altFinalWord, ThermoLabels.introWordA, a20, null, null, a21);

        String a30 = ThermoLabels.constantWord + ": " + LanguageStrings.addPeriods(ThermoLabels.startStateWord ) + HtmlUtil.lineBreak()
                + ThermoLabels.finalSuffixMetric + ": " + LanguageStrings.addPeriods(ThermoLabels.positiveHeatHint);
        // Constant volume: Δv = 0 forces W = 0, so only ΔU and Q are left in the balance.
        String a31 = ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO + "  ➔  v" + SUB_2 + " = v" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.finalSuffixMetric + "  ➔  Q > " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO + "  ➔  W = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false) + "  ➔  " + DELTA + "U, Q";

        addSection(casesA, 464, ThermoLabels.systemTerm, ThermoLabels.initialLabel + ": " + ThermoLabels.finalSuffixMetric, ThermoLabels.introWordA, a30, null, null, a31);

        String a40 = ThermoLabels.isothermalWord + ": " + LanguageStrings.addPeriods(ThermoLabels.constantPressureWord) + HtmlUtil.lineBreak()
                + ThermoLabels.initialLabel + ": " + ThermoLabels.endValueWord + HtmlUtil.lineBreak()
                + ThermoLabels.heatWord + ": " + LanguageStrings.addPeriods(ThermoLabels.statePhraseWord) + HtmlUtil.lineBreak()
                + ThermoLabels.initialLabel + " + " + ThermoLabels.heatWord + "  ➔  " + LanguageStrings.addPeriods(ThermoLabels.processResultWord);
        // Constant pressure with heat added: all of ΔU, Q and W remain. The last line is
        // situationWindowHint passed through replaceXxxWithFlags with andWord, followed by
        // addPeriods.
        String a41 = ThermoLabels.isothermalWord + "  ➔  " + DELTA + "P = " + ZERO + "  ➔  P" + SUB_2 + " = P" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatWord + "  ➔  Q > " + ZERO + LanguageStrings.parenthesizeWithSpace(ThermoLabels.heatAddedWord, false) + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.processResultWord + "  ➔  " + DELTA +"v > " + ZERO + "  ➔  W" + (nonStandard ? " > " : " < ") + ZERO + LanguageStrings.parenthesizeWithSpace(pos, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false) + "  ➔  " + DELTA + "U, Q, W" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        // extra is null here, so this card gets no top link button.
        addSection(casesA, 465, ThermoLabels.systemTerm, ThermoLabels.initialLabel + " + " + ThermoLabels.heatWord, null, a40, null, null, a41);

        // a50 is the only content for this entry: the end phrase plus tableTitle passed through
        // replaceXxxWithFlags with initialLabel.
        String a50 = LanguageStrings.addPeriods(ThermoLabels.endPhrase) + HtmlUtil.lineBreak() + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.tableTitle,  ThermoLabels.initialLabel, false, true));
        // Both cext and fext are null, so this entry shows neither a remember block nor an
        // equations block.
        addSection(casesA, 466, ThermoLabels.systemTerm, ThermoLabels.adiabaticWord + ", " + ThermoLabels.reversibleWord, null, a50, null, null, null);

        String a60 = ThermoLabels.constantWord + ": " + LanguageStrings.addPeriods(ThermoLabels.startHeading) + HtmlUtil.lineBreak() + ThermoLabels.heatWord + ": " + LanguageStrings.addPeriods(ThermoLabels.statePhraseWord);
        String a61 = ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO + "  ➔  v" + SUB_2 + " = v" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatWord + "  ➔  Q > " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO + "  ➔  W = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false)+ "  ➔  " + DELTA + "U, Q" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        addSection(casesA, 467, ThermoLabels.systemTerm, ThermoLabels.combinedWord + " + " + ThermoLabels.heatWord, null, a60, null, null, a61);

        String a70 = ThermoLabels.constantWord + ": " + LanguageStrings.addPeriods(ThermoLabels.startHeading) + HtmlUtil.lineBreak() + ThermoLabels.wdWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.wdWord, false) + ": " + LanguageStrings.addPeriods(ThermoLabels.statePhraseWord);
        // Constant volume with Q = 0 leaves W = 0 from volume work, and the separate Wd term is
        // shown as < 0 (nonStandard) or > 0 (standard), tagged neg.
        String a71 = ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO   + "  ➔  v" + SUB_2 + " = v" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.combinedWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.heatFlowWord, false) + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.systemTerm + "  ➔  W = " + UnitFormat.formatSpaceWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.constantWord + "  ➔  " + DELTA + "v = " + ZERO + "  ➔  W = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.wdWord + "  ➔  Wd" + (nonStandard ? " < " : " > ") + ZERO + LanguageStrings.parenthesizeWithSpace(neg, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.systemTerm, false)+ "  ➔  " + DELTA + "U, Wd" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        addSection(casesA, 468, ThermoLabels.systemTerm, ThermoLabels.combinedWord + " + " + ThermoLabels.wdWord, null, a70, null, null, a71);

        // Group heading for the open-system entries. Every addSection call into casesB passes
        // openTerm, and their equations use the time-based work formula instead of the space-based
        // one.
        ViewUtils.addPaddedLabel(casesB, ThermoLabels.openTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondaryRequirementLabel, false), true);

        String b00 = ThermoLabels.isothermalWord + ": " + LanguageStrings.addPeriods(ThermoLabels.pressureWord) + HtmlUtil.lineBreak() + ThermoLabels.heatWord + ": " + LanguageStrings.addPeriods(ThermoLabels.statePhraseWord);
        // Constant pressure in an open system gives Wt = 0 from the formula, while Q > 0 and ΔH
        // remain.
        String b01 = ThermoLabels.isothermalWord + "  ➔  " + DELTA + "P = " + ZERO + "  ➔  P" + SUB_2 + " = P" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatWord + "  ➔  Q > " + ZERO + LanguageStrings.parenthesizeWithSpace(ThermoLabels.heatAddedWord, false) + HtmlUtil.lineBreak()
                + ThermoLabels.openTerm + "  ➔  " + ThermoLabels.wtSubscripted + " = " + UnitFormat.formatTimeWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.isothermalWord + "  ➔  " + DELTA + "P = " + ZERO + "  ➔  " + ThermoLabels.wtSubscripted + " = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  "  + DELTA + "H, Q" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        addSection(casesB, 469, ThermoLabels.openTerm, ThermoLabels.formSumWord + " + " + ThermoLabels.heatWord, ThermoLabels.leadText, b00, null, null, b01);

        // Heat-exchanger entry: the two bold headings split the description into its two parts.
        String b10 = HtmlUtil.bold(ThermoLabels.entropyTitle) + ": " + ThermoLabels.conditionWord +": " + ThermoLabels.pressureWord + HtmlUtil.lineBreak() + HtmlUtil.bold(ThermoLabels.cycleTypeLabel) + ": " + ThermoLabels.heatFlowWord;
        // sp ends each heading and each line inside a part, so continuation lines are indented.
        // Each part ends with a plain line break. The sums state that total heat, total Wt and Σ
        // (mᵢ·Δhᵢ) are all zero.
        String b11 = HtmlUtil.bold(ThermoLabels.entropyTitle) + sp + ThermoLabels.isothermalWord + "  ➔  " + DELTA + "P = " + ZERO + "  ➔  P" + SUB_2 + " = P" + SUB_1 + sp
                + ThermoLabels.openTerm + "  ➔  " + ThermoLabels.wtSubscripted + " = " + UnitFormat.formatTimeWorkEquation(nonStandard, true, true) + sp
                + ThermoLabels.isothermalWord + "  ➔  " + DELTA + "P = " + ZERO +  "  ➔  " + ThermoLabels.wtSubscripted + " = " + ZERO + HtmlUtil.lineBreak()
                + HtmlUtil.bold(ThermoLabels.cycleTypeLabel) + sp + ThermoLabels.heatFlowWord + "  ➔  " + SIGMA + " Q" + SUB_I + " = " + ZERO + sp
                + ThermoLabels.entropyTitle + ": " + ThermoLabels.wtSubscripted + " = " + ZERO + "  ➔  " + SIGMA + " " + ThermoLabels.wtSubscripted + SUB_I + " = " + ZERO + sp
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm,false) + "  ➔  " + SIGMA + " " + LanguageStrings.parenthesize("m" + SUB_I + MULTI_DOT + DELTA + "h" + SUB_I) + " = " + ZERO + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.heatExchangerLabel, true, true));

        addSection(casesB, 470, ThermoLabels.openTerm, ThermoLabels.cycleTypeLabel + ", " + ThermoLabels.ofWord, ThermoLabels.closingText, b10, null, null, b11);

        String b20 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateLabelText) + HtmlUtil.lineBreak() + ThermoLabels.flowPhrase + ": " + LanguageStrings.addPeriods(ThermoLabels.stateEndWord);
        // ΔP < 0 makes Wt > 0 (nonStandard) or Wt < 0 (standard), tagged pos, so the sign follows
        // the same rule as closed-system expansion.
        String b21 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.openTerm + "  ➔  " + ThermoLabels.wtSubscripted + " = " + UnitFormat.formatTimeWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.flowPhrase + "  ➔  " + DELTA + "P < " + ZERO + "  ➔  " + ThermoLabels.wtSubscripted + (nonStandard ? " > " : " < ") + ZERO + LanguageStrings.parenthesizeWithSpace(pos, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  " + DELTA + "H, " + ThermoLabels.wtSubscripted;

        addSection(casesB, 471, ThermoLabels.openTerm, ThermoLabels.flowPhrase, ThermoLabels.endingText, b20, null, null, b21);

        String b30 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateLabelText) + HtmlUtil.lineBreak() + ThermoLabels.energyText + ": " + LanguageStrings.addPeriods(ThermoLabels.tableEndB);
        // The reverse case: ΔP > 0 makes Wt < 0 (nonStandard) or Wt > 0 (standard), tagged neg.
        String b31 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord +"  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.openTerm + "  ➔  " + ThermoLabels.wtSubscripted + " = " + UnitFormat.formatTimeWorkEquation(nonStandard, true, true) + HtmlUtil.lineBreak()
                + ThermoLabels.energyText + "  ➔  " + DELTA + "P > " + ZERO + "  ➔  " + ThermoLabels.wtSubscripted + (nonStandard ? " < " : " > ") + ZERO + LanguageStrings.parenthesizeWithSpace(neg, false) + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  " + DELTA + "H, " + ThermoLabels.wtSubscripted;

        addSection(casesB, 472, ThermoLabels.openTerm, ThermoLabels.energyText + ", " + ThermoLabels.altEnergyText, ThermoLabels.noteText, b30, null, null, b31);

        String b40 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateLabelText) + HtmlUtil.lineBreak() + ThermoLabels.energyWord + ": " + LanguageStrings.addPeriods(ThermoLabels.tableEndA);
        // The minus sign appears only in standard mode. Roughly, nonStandard gives "ΔEk = Wt" and
        // standard gives "ΔEk =  − Wt", each with its HTML subscript.
        String b41b = "Δ" + "Ek" + HtmlUtil.subscript(ThermoLabels.energyWord) + " = " + (nonStandard ? "" : " \u2212 ") + ThermoLabels.wtSubscripted + HtmlUtil.subscript(ThermoLabels.flowPhrase);
        // Here Wt = 0 and ΔP < 0 go with Δek > 0, so kinetic energy rises as pressure falls.
        String b41 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.energyWord + "  ➔  " + ThermoLabels.wtSubscripted + " = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.energyWord + "  ➔  " + DELTA + "P < " + ZERO + "  ➔  P" + SUB_2 + " < P" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.energyWord + "  ➔  " + DELTA + "ek > " + ZERO + "  ➔  ek" + SUB_2 + " > ek" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  " + DELTA + "H, " + DELTA + "Ek" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        // b41b is passed as cext, so this entry gets a remember block holding that energy
        // relation.
        addSection(casesB, 473, ThermoLabels.openTerm, ThermoLabels.energyWord, ThermoLabels.energyNoteText, b40, null, b41b, b41);

        String b50 = ThermoLabels.heatFlowWord + ": " + LanguageStrings.addPeriods(ThermoLabels.stateLabelText) + HtmlUtil.lineBreak() + ThermoLabels.energyWordB + ": " + LanguageStrings.addPeriods(ThermoLabels.tableEndC);
        String b51b = "Δ" + "Ek" + HtmlUtil.subscript(ThermoLabels.energyWordB) + " = " + (nonStandard ? "" : " \u2212 ") + ThermoLabels.wtSubscripted + HtmlUtil.subscript(ThermoLabels.flowPhrase);
        // The opposite of the entry above: ΔP > 0 with Δek < 0, and Wt = 0 again.
        String b51 = ThermoLabels.heatFlowWord + "  ➔  " + DELTA + "s = " + ZERO + "  ➔  s" + SUB_2 + " = s" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.heatFlowWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.energyWordB + "  ➔  " + ThermoLabels.wtSubscripted + " = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.energyWordB + "  ➔  " + DELTA + "P > " + ZERO + "  ➔  P" + SUB_2 + " > P" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.energyWordB + "  ➔  " + DELTA + "ek < " + ZERO + "  ➔  ek" + SUB_2 + " < ek" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  " + DELTA + "H, " + DELTA + "Ek" + HtmlUtil.lineBreak()
                + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));

        addSection(casesB, 474, ThermoLabels.openTerm, ThermoLabels.energyWordB, ThermoLabels.finalText, b50, null, b51b, b51);

        String ca00 = ThermoLabels.isenthalpicLabel + ": " + ThermoLabels.energyNote;
        String ca01 = ThermoLabels.liquidWord + "  ➔  " + ThermoLabels.processResultWord;
        // Δh = 0 is written out as u₂ + P₂·v₂ = u₁ + P₁·v₁, and pressure drops while Q, Wt and ΔH
        // are all zero.
        String ca02 = ThermoLabels.isenthalpicLabel + "  ➔  " + DELTA + "h = " + ZERO + "  ➔  u" + SUB_2 + " + P" + SUB_2 + MULTI_DOT + "v" + SUB_2 + " = u" + SUB_1 + " + P" + SUB_1 + MULTI_DOT + "v" + SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.liquidWord + "  ➔  " + DELTA + "P < " + ZERO + "  ➔  P" + SUB_2 + " < P"+ SUB_1 + HtmlUtil.lineBreak()
                + ThermoLabels.liquidWord + "  ➔  Q = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.liquidWord + "  ➔  " + ThermoLabels.wtSubscripted +" = " + ZERO + HtmlUtil.lineBreak()
                + ThermoLabels.andWord + LanguageStrings.parenthesizeWithSpace(ThermoLabels.openTerm, false) + "  ➔  " + DELTA + "H = Q = " + ThermoLabels.wtSubscripted + " = " + ZERO;

        // This is the only entry with a non-empty bext, so only it gets a link button under its
        // variable text. ca01 fills its remember block.
        addSection(casesB, 475, ThermoLabels.openTerm, ThermoLabels.mixtureWord + ", " + ThermoLabels.liquidWord, ThermoLabels.rangeText, ca00, ThermoLabels.secondLinkText, ca01, ca02);

        // Empty text view added after the last entry.
        ViewUtils.addTextView(root, "");
    }

    /**
     * Adds one device entry: a label card titled `end`, then a separate indented content column
     * under the same parent holding the dependency line, the variable text, an optional remember
     * block and an optional equations block, and binds card and content with cardId. Each call in
     * setupContent passes a different id (462 to 475).
     */
    private void addSection(ViewGroup parent,
            int cardId,
            String depName,
            String end,
            String extra,
            String aext,
            String bext,
            String cext,
            String fext) {

        // card scaffold
        ContainerView card = ViewUtils.addLabelWithOptions(parent, end, false, false);

        // A null or empty extra skips the card's link button.
        if (extra != null && extra.length() > 0) {
            ViewUtils.addLinkButton(card, extra, Gravity.TOP);
        }

        // content holder
        LinearLayout content = ViewUtils.addVerticalColumn(parent, false);

        // Content is indented half again the large margin, truncated to an int. For example, a
        // margin of 11 gives 16.5, stored as 16.
        int indent = (int)(ViewUtils.marginLarge * 1.5d);
        ViewUtils.setMargins(content, indent, 0, 0, 0);

        // dependency block
        String depStr = HtmlUtil.bold(ThermoLabels.systemLabel) + ": " + LanguageStrings.addPeriods(depName);
        // depName gets addPeriods before it is rendered next to the bold system label.
        ViewUtils.addSpannedText(content, Html.fromHtml(depStr));

        // variable section
        LinearLayout split = ViewUtils.addVerticalColumn(content, false);
        ViewUtils.addSpannedText(split, Html.fromHtml(HtmlUtil.bold(ThermoLabels.pageTextPrefix)));

        // aext is always rendered, so every caller must pass a non-null variable text.
        TextView t1 = ViewUtils.addSpannedText(split, Html.fromHtml(LanguageStrings.addPeriods(aext)));
        ViewUtils.setMargins(t1, ViewUtils.marginLarge, 0, 0, 0);

        // An empty bext is skipped here, unlike cext and fext below, which are tested only for
        // null, so an empty string there still draws a heading.
        if (bext != null && bext.length() > 0) {
            ViewUtils.addLinkButton(split, bext, Gravity.CENTER);
        }

        // optional remember block
        if (cext != null) {
            // Any non-null cext, even an empty one, adds the bold remember heading.
            ViewUtils.addSpannedText(content, Html.fromHtml(HtmlUtil.bold(LanguageStrings.rememberLabel)));

            TextView t2 = ViewUtils.addSpannedText(content, Html.fromHtml(LanguageStrings.addPeriods(cext)));
            ViewUtils.setMargins(t2, ViewUtils.marginLarge, 0, 0, 0);
        }

        // formula block
        if (fext != null) {
            ViewUtils.addSpannedText(content, Html.fromHtml(HtmlUtil.bold(LanguageStrings.equationsLabel)));

            // fext is rendered as given, without addPeriods, unlike aext and cext.
            TextView t3 = ViewUtils.addSpannedText(content, Html.fromHtml(fext));
            // The extra bottom margin on the equations text separates this entry from the next
            // card.
            ViewUtils.setMargins(t3, ViewUtils.marginLarge, 0, 0, ViewUtils.marginMedium);
        }

        // Each entry is bound under the id passed in.
        new ViewBinder(cardId, card, content, null);
    }

    private static void openPrimaryHelp(LinearLayout root, View anchor) {
        // Shows the intro dialog using the root layout's context.
        UnitFormat.showIntroDialog(root.getContext());
    }

    private static void openSecondaryHelp(LinearLayout root, View anchor) {
        // Shows the sign-convention dialog using the root layout's context. The "?" button in the
        // sign-rule box opens it.
        UnitFormat.showSignConventionDialog(root.getContext());
    }
}
