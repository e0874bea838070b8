/*
 * Builds a screen of checkbox rows for choosing which properties to use, and saves and restores
 * those choices through the tracker from XApp.getTrackerA. setupContent calls addSection four
 * times to lay out titled cards and rows, storing each checkbox and help button in the group
 * arrays that the constructor sizes. A fifth call adds text-only rows under the fourth section.
 * onResumeExtra copies stored values into the checkboxes while loadingSettings is true, so
 * onCheckedChanged opens no dialogs for those programmatic changes, and onBeforePause writes the
 * boxes back. Info, edit and help controls all report to onClick, which opens dialogs, and
 * handleAction serves both as the test for whether a row gets a "?" button and as that button's
 * action.
 */
package com.zalvadex.thermonator.prefs;

import app.dialog.HelpDialogs;
import app.dialog.ProcessTableDialogs;
import app.dialog.UnitFormat;
import app.favorites.DeviceState;
import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.ViewTags;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.ViewBinder;
import app.util.HtmlUtil;

import engine.CycleStage;
import engine.EvalUtil;
import engine.ParamCodes;
import engine.SimState;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XPrefsShowPropsActivity
        extends XActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Checkboxes in groups one and two are saved as 1.0 or 0.0 values in a SimState, and those in
     * groups three and four as boolean flags in a CycleStage; each array follows the order of its
     * code list.
     */
    private final CheckBox[] checkBoxesGroup1;
    private final CheckBox[] checkBoxesGroup2;
    private final CheckBox[] checkBoxesGroup3;
    private final CheckBox[] checkBoxesGroup4;

    /**
     * Help buttons per row, indexed like the matching code list; a slot holds null when addSection
     * attaches no button, and onClick's identity comparison simply never matches it.
     */
    private final ClickableRow[] buttonsGroup1;
    private final ClickableRow[] buttonsGroup2;
    private final ClickableRow[] buttonsGroup3;
    private final ClickableRow[] buttonsGroup4;

    /**
     * True while checkboxes are being set from stored values, so onCheckedChanged ignores those
     * changes; it starts true and is cleared only at the end of a successful onResumeExtra.
     */
    private boolean loadingSettings;

    /**
     * Code list for the fourth section, a single checkbox row; its length sizes checkBoxesGroup4.
     */
    private static final int[] singleRowCodes = {173};
    /**
     * Codes for the text-only rows appended under the fourth section; their count sizes
     * buttonsGroup4.
     */
    private static final int[] htmlRowCodes = {157, 159};

    /**
     * Each array matches the length of the code list addSection will index it with; the elements
     * stay null until setupContent fills them, which must happen before onResumeExtra or
     * onBeforePause iterates them.
     */
    public XPrefsShowPropsActivity() {
        checkBoxesGroup1 = new CheckBox[ViewTags.firstGroupIds.length];
        checkBoxesGroup2 = new CheckBox[ViewTags.secondGroupIds.length];
        checkBoxesGroup3 = new CheckBox[ViewTags.groupIdsA.length];
        checkBoxesGroup4 = new CheckBox[singleRowCodes.length];
        buttonsGroup1 = new ClickableRow[ViewTags.firstGroupIds.length];
        buttonsGroup2 = new ClickableRow[ViewTags.secondGroupIds.length];
        buttonsGroup3 = new ClickableRow[ViewTags.groupIdsA.length];
        buttonsGroup4 = new ClickableRow[htmlRowCodes.length];
        loadingSettings = true;
    }

    /**
     * Adds a section of rows to {@code outerColumn}.
     *
     * <p>Section layout:
     * <ol>
     *   <li>Optional card header, with an optional link</li>
     *   <li>A vertical inner column containing all rows</li>
     * </ol>
     *
     * <p>If {@code boxStore} is {@code null} the rows are plain text instead of checkboxes.
     *
     * @param outerColumn destination that receives the header + inner column
     * @param cardKind    {@link ViewBinder} kind for the card; unused without a title
     * @param codes       parameter codes to display
     * @param boxStore    stores each created {@link CheckBox} for later read/write; may be null
     * @param btnStore    stores each created {@link ClickableRow}; may be null
     * @param header      optional link text shown on the header; may be null
     * @return the inner vertical column, so callers can attach extra widgets if needed
     */
    private LinearLayout addSection(LinearLayout outerColumn, int cardKind, int iconSize,
                                    String title, int[] codes,
                                    CheckBox[] boxStore, ClickableRow[] btnStore,
                                    String header) {
        // Inner column that receives the checkbox rows.
        LinearLayout innerColumn = outerColumn;

        // Without a title no card is made and rows go straight into outerColumn; setupContent uses
        // this so the HTML rows join the fourth section's existing column.
        if (title != null) {
            ContainerView card = ViewUtils.addPaddedLabel(outerColumn, title, true);
            if (header != null)
                ViewUtils.addLinkButton(card, header, Gravity.TOP);

            // Titled sections get their own row column placed after the header card, and
            // ViewBinder receives the card kind, the card and that column together.
            innerColumn = ViewUtils.addVerticalColumn(outerColumn, false);
            new ViewBinder(cardKind, card, innerColumn, null);
        }

        // iCode indexes both codes and the store arrays, so any non-null store must be at least as
        // long as codes.
        for (int iCode = 0; iCode < codes.length; iCode++) {
            int code = codes[iCode];

            TextView element;
            // A non-null boxStore makes each row a checkbox that reports changes to
            // onCheckedChanged; with null the row is a plain text view indented by the extra-large
            // margin.
            if (boxStore != null) {
                CheckBox box = new CheckBox(this);
                element = box;
                boxStore[iCode] = box;
                box.setOnCheckedChangeListener(this);
            } else {
                // Text-only row  used for the HTML group.
                element = new ContainerView(this);
                element.setPadding(ViewUtils.marginXLarge, 0, 0, 0);
            }

            CharSequence labelText;
            // Code 159 gets a three-line HTML label: a bold heading, then two lines indented by
            // five spaces, each ending with a coloured symbol in parentheses, for codes 159 and
            // 160; each colour constant is split into red, green and blue for HtmlUtil.colored.
            if (code == 159) {
                StringBuilder sb = new StringBuilder();
                sb.append(HtmlUtil.bold(ThermoLabels.reverseCycleText))
                        .append(HtmlUtil.lineBreak())
                        .append(HtmlUtil.spaces(5))
                        .append(ThermoLabels.firstRatioHeading)
                        .append(LanguageStrings.parenthesizeWithSpace(
                                HtmlUtil.colored(SymbolLabels.plainLabel(159),
                                        Color.red(0xFFE84235), Color.green(0xFFE84235), Color.blue(0xFFE84235)),
                                false))
                        .append(HtmlUtil.lineBreak())
                        .append(HtmlUtil.spaces(5))
                        .append(ThermoLabels.secondLine);
                String coloredSymbol = HtmlUtil.colored(
                        SymbolLabels.plainLabel(160),
                        Color.red(0xFF4284F3), Color.green(0xFF4284F3), Color.blue(0xFF4284F3));
                sb.append(LanguageStrings.parenthesizeWithSpace(coloredSymbol, false));
                // Html.fromHtml turns the built markup into styled text, so the bold and colour
                // tags render instead of showing as text.
                labelText = Html.fromHtml(sb.toString());
            } else if (code == 157) {
                // Code 157 is a bold heading plus an indented description followed by its symbol,
                // with no colour applied.
                StringBuilder sb = new StringBuilder();
                sb.append(HtmlUtil.bold(ThermoLabels.singleHeading))
                        .append(HtmlUtil.lineBreak())
                        .append(HtmlUtil.spaces(5))
                        .append(SymbolLabels.descriptionOf(157));
                String coloredSymbol = SymbolLabels.plainLabel(157);
                sb.append(LanguageStrings.parenthesizeWithSpace(coloredSymbol, false));
                labelText = Html.fromHtml(sb.toString());
            } else if (code == 173) {
                // Code 173 shows a fixed label with no symbol suffix.
                labelText = ThermoLabels.specialRowLabel;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(SymbolLabels.descriptionOf(code));
                // Parameter 100 shows no symbol suffix; others show symbol in parentheses.
                if (code != 100)
                    sb.append(LanguageStrings.parenthesizeWithSpace(SymbolLabels.plainLabel(code), false));
                // Row 106 has an extra note on a new line.
                if (code == 106) {
                    // A note equal to a dash or the empty string is treated as absent and adds no
                    // second line.
                    if (!"-".equals(ThermoLabels.extraNote) && !"".equals(ThermoLabels.extraNote))
                        sb.append("\n").append(ThermoLabels.extraNote);
                }
                labelText = sb.toString();
            }

            element.setText(labelText);
            // The code stored as the view's tag is what onCheckedChanged, onBeforePause and
            // onResumeExtra read back to know which property a checkbox stands for.
            ViewTags.setTagInt(element, code);

            // Info icon drawable ID, chosen by parameter category.
            int iconResID = 2131165545;
            // The checks run in order and the last match wins, so a code that is both primary and
            // pair gets the pair icon; a code matching none keeps the default. onClick later picks
            // the dialog from this resource ID.
            if (ParamCodes.isSecondaryCode(code))
                iconResID = 2131165410;
            if (ParamCodes.isPrimaryCode(code))
                iconResID = 2131165423;
            if (ParamCodes.isPairCode(code))
                iconResID = 2131165443;

            innerColumn.addView(element);
            IconView iconInfo = new IconView(innerColumn, iconResID, true, false);
            iconInfo.setCode(code);
            iconInfo.setClickable(true);
            iconInfo.setOnClickListener(this);
            iconInfo.setFixedSize(iconSize, iconSize);

            // Row: [checkbox label] [info icon]
            LinearLayout row = ViewUtils.pairHorizontalWithMargin(element, iconInfo, Gravity.CENTER, ViewUtils.marginSmall);

            // Optional second icon for some codes.
            int editIconResID = -1;
            // A special code overrides the editable icon when both apply; -1 marks that no edit
            // icon is added.
            if (ParamCodes.isEditable(code))
                editIconResID = 2131165446;
            if (ParamCodes.isSpecialCode(code))
                editIconResID = 2131165447;
            // The edit icon is paired onto the existing row, so the row nests as label, info icon,
            // then edit icon.
            if (editIconResID != -1) {
                IconView iconEdit = new IconView(innerColumn, editIconResID, true, false);
                iconEdit.setCode(code);
                iconEdit.setClickable(true);
                iconEdit.setOnClickListener(this);
                iconEdit.setFixedSize(iconSize, iconSize);
                row = ViewUtils.pairHorizontalWithMargin(row, iconEdit, Gravity.CENTER, ViewUtils.marginSmall);
            }

            // Optional "?" help button at the end of the row.
            if (btnStore != null) {
                ClickableRow btn = null;
                // A hint text becomes a link button; otherwise a "?" button is added only if
                // handleAction recognises the code, tested with execute false so no dialog opens
                // during layout.
                if (SymbolLabels.hintFor(code) != null)
                    btn = ViewUtils.addLinkButton(row, SymbolLabels.hintFor(code), Gravity.CENTER);
                else if (handleAction(code, false))
                    btn = ViewUtils.attachTitledButton(row, this, "?", code);
                // Reached when the code has no hint and is outside handleAction's switch; the
                // empty text view is given the icon width so this row lines up with rows that end
                // in a button.
                if (btn == null) {
                    // Placeholder so the column count stays consistent.
                    TextView empty = ViewUtils.addTextView(innerColumn, "");
                    ViewUtils.pairHorizontal(row, empty, Gravity.CENTER);
                    empty.setWidth((int) ViewUtils.iconSize);
                    btnStore[iCode] = new ClickableRow(this, null, null, null,
                            -1, true);
                }
                btnStore[iCode] = btn;
            }
        }
        // Returns the column the rows went into: the new one for a titled section, otherwise
        // outerColumn itself.
        return innerColumn;
    }

    /**
     * Handles action for a given parameter code.
     *
     * <p>Returns {@code true} if the code maps to a known help/dialog action.
     * When {@code execute} is {@code true}, also performs the action.
     * When {@code execute} is {@code false}, only checks whether the code is handled.
     *
     * @param code    parameter code to test/execute
     * @param execute {@code true} to run the action; {@code false} to only test
     * @return {@code true} if the code is recognised
     */
    private boolean handleAction(int code, boolean execute) {
        // The same table answers two callers: addSection passes false to decide whether a row gets
        // a "?" button, and onClick passes true to run it. For example, 194 with true opens
        // showRatioDialog with the RP label, while 152 and 154 share one intro dialog.
        switch (code) {
            case 152:
            case 154:
                if (execute) UnitFormat.showIntroDialog(this);
                return true;
            case 171:
                if (execute) UnitFormat.showEnergyEquationsDialog(this);
                return true;
            case 194:
                if (execute) HelpDialogs.showRatioDialog(this, ThermoLabels.rpRatioLabel, "RP", "P");
                return true;
            case 197:
                if (execute) HelpDialogs.showRatioDialog(this, ThermoLabels.rvRatioLabel, "RV", "V");
                return true;
            case 118:
                if (execute) HelpDialogs.showKineticHelp(this);
                return true;
            case 117:
                if (execute) HelpDialogs.showEnergyHelp(this);
                return true;
            case 110:
                if (execute) ProcessTableDialogs.showEntropyChangeDialog(this);
                return true;
            case 140:
                if (execute) HelpDialogs.showRefrigerantsHelp(this);
                return true;
            case 164:
                if (execute) HelpDialogs.showDetails(this, null, true);
                return true;
            case 100:
                if (execute) HelpDialogs.showDialog(this, ThermoLabels.phaseLabel, 60);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the properties help dialog, taking its context from the given layout.
     */
    private static void openHelp(LinearLayout inner, View v) {
        HelpDialogs.showDialog(inner.getContext(), ThermoLabels.propsTitle, 10);
    }

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.propsTitle);
    }

    @Override
    protected void setupContent() {
        // Root scroll container.
        LinearLayout inner = ViewUtils.createScrollRootLayout(this);
        // Overview question above the checkbox groups.
        TextView overviewTextView = ViewUtils.addTextView(
                inner,
                LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.whichPropertiesQuestion, true) +
                        LanguageStrings.addPeriods(LanguageStrings.selectOnlyUsedHint));
        // The bottom margin separates the question from the cards; this view's line height is then
        // used as the icon size so icons match one line of text.
        ViewUtils.setMargins(overviewTextView, 0, 0, 0, ViewUtils.marginMedium);
        // Use this view's line height to size the info icons consistently
        int iconSize = overviewTextView.getLineHeight();

        // Column that holds the "remember" card.
        LinearLayout outerColumn = ViewUtils.addVerticalColumn(inner, false);
        ViewUtils.setMargins(outerColumn, 0, 0, 0, ViewUtils.marginMedium);

        // "Remember" card at the top of the column.
        ContainerView card = ViewUtils.styleTitledCard(outerColumn, LanguageStrings.rememberLabel);
        // The remember card's hint lives in its own column, which ViewBinder ties to the card
        // together with the overview text view.
        LinearLayout cardInner = ViewUtils.addVerticalColumn(outerColumn, false);
        // Hint text + "?" link inside the card.
        ViewUtils.attachTitledButton(
                ViewUtils.addTextView(cardInner, LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookHint)),
                (View v) -> {
                    openHelp(inner, v);
                }, "?", -1);
        // Link the card to its content.
        new ViewBinder(420, card, cardInner, overviewTextView);
        // First group.
        addSection(inner, 421, iconSize, ThermoLabels.firstSectionTitle, ViewTags.firstGroupIds,
                checkBoxesGroup1,
                buttonsGroup1, ThermoLabels.firstSectionFooter);

        // Second group.
        addSection(inner, 422, iconSize, ThermoLabels.stateTerm, ViewTags.secondGroupIds,
                checkBoxesGroup2,
                buttonsGroup2, ThermoLabels.mixtureLink);

        // Third group.
        addSection(inner, 423, iconSize, ThermoLabels.thirdSectionTitle, ViewTags.groupIdsA,
                checkBoxesGroup3,
                buttonsGroup3, ThermoLabels.thirdSectionFooter);

        // Fourth section, followed by its plain-text rows.
        LinearLayout sustainLayout = addSection(inner, 424, iconSize, ThermoLabels.fourthSectionTitle, singleRowCodes, checkBoxesGroup4,
                null, ThermoLabels.efficiencyHint);
        // A null title puts these rows directly into the fourth section's column, and a null
        // boxStore makes them plain text; buttonsGroup4 receives one entry per HTML code.
        addSection(sustainLayout, -1, iconSize, null, htmlRowCodes, null, buttonsGroup4,
                null);
    }

    @Override
    public void onCheckedChanged(CompoundButton checkingBox, boolean checked) {
        // Skips changes made while onResumeExtra restores values, and unchecking shows nothing, so
        // only a check by the user can open a dialog.
        if (loadingSettings)
            return;
        if (!checked)
            return;
        int code = ViewTags.getTagInt(checkingBox);
        String extraInfo = null;
        int dialogCode = -1;
        int titleCode = -1;
        // Later checks override earlier ones; for example, code 117 that is also a primary code
        // would end with dialog 42 and title 301. A code matching none leaves dialogCode at -1,
        // and no dialog appears.
        if (code == 114 || code == 113 || code == 117 || code == 118) {
            dialogCode = 61;
            titleCode = 303;
        }
        if (ParamCodes.isSecondaryCode(code)) {
            extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesExerciseHint);
            dialogCode = 41;
            titleCode = 300;
        }
        if (ParamCodes.isPrimaryCode(code)) {
            extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint);
            dialogCode = 42;
            titleCode = 301;
        }
        if (ParamCodes.isPairCode(code)) {
            extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint);
            dialogCode = 45;
            titleCode = 302;
        }
        if (dialogCode > 0)
            HelpDialogs.showCodedDialog(this, SymbolLabels.descriptionOf(code), extraInfo, dialogCode, titleCode);
    }

    @Override
    protected void onBeforePause() {
        // Groups one and two go into a fresh SimState as 1.0 when checked and 0.0 otherwise, keyed
        // by each box's tag code.
        SimState st = new SimState();

        for (CheckBox cb : checkBoxesGroup1)
            st.setField(ViewTags.getTagInt(cb), cb.isChecked() ? 1.0 : 0.0);
        for (CheckBox cb : checkBoxesGroup2)
            st.setField(ViewTags.getTagInt(cb), cb.isChecked() ? 1.0 : 0.0);

        CycleStage cs = new CycleStage();

        // Groups three and four are stored as boolean flags on a fresh CycleStage instead.
        for (CheckBox cb : checkBoxesGroup3)
            EvalUtil.setBoolProp(cs, ViewTags.getTagInt(cb), cb.isChecked());
        for (CheckBox cb : checkBoxesGroup4)
            EvalUtil.setBoolProp(cs, ViewTags.getTagInt(cb), cb.isChecked());

        // Both objects are passed to the tracker in one call; onResumeExtra reads the tracker's
        // values back through getPaletteParams and getLevelParams.
        XApp.getTrackerA().setParams(st, cs);
    }

    @Override
    protected void onResumeExtra() {
        // Raised before any setChecked so onCheckedChanged ignores these restorations; if the
        // early return below is taken it stays true, and later checks by the user open no dialog.
        loadingSettings = true;

        final DeviceState parent = XApp.getTrackerA();

        if (parent == null)
            return;

        SimState st = parent.getPaletteParams();
        CycleStage cs = parent.getLevelParams();

        // Only an exact 1.0 counts as checked, matching what onBeforePause writes; any other
        // stored value clears the box.
        for (CheckBox cb : checkBoxesGroup1)
            cb.setChecked(st.getValue(ViewTags.getTagInt(cb)) == 1.0);
        for (CheckBox cb : checkBoxesGroup2)
            cb.setChecked(st.getValue(ViewTags.getTagInt(cb)) == 1.0);

        for (CheckBox cb : checkBoxesGroup3)
            cb.setChecked(EvalUtil.isFlagSet(cs, ViewTags.getTagInt(cb)));
        for (CheckBox cb : checkBoxesGroup4)
            cb.setChecked(EvalUtil.isFlagSet(cs, ViewTags.getTagInt(cb)));

        // Cleared only after all four groups are restored, so from here on a check by the user can
        // open a dialog.
        loadingSettings = false;
    }

    @Override
    public void onClick(View clickingWidget) {
        // Each icon's category is encoded in the resource ID addSection chose, and that ID selects
        // the dialog code; the default info icon matches no branch and keeps code 10.
        if (clickingWidget instanceof IconView) {
            IconView clickingIcon = (IconView) clickingWidget;
            int iconResID = clickingIcon.getResourceID();
            int dialogCode = 10;
            String extraInfo = null;

            if (iconResID == 2131165446)
                dialogCode = 31;
            else if (iconResID == 2131165447)
                dialogCode = 32;
            else if (iconResID == 2131165410) {
                extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesExerciseHint);
                dialogCode = 41;
            } else if (iconResID == 2131165423) {
                extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint);
                dialogCode = 42;
            } else if (iconResID == 2131165443) {
                extraInfo = LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint);
                dialogCode = 45;
            }
            if (dialogCode > 0)
                HelpDialogs.showTitledDialog(this, SymbolLabels.descriptionOf(clickingIcon.getCode()), extraInfo,
                        dialogCode);
        } else if (clickingWidget instanceof Button) {
            // Finds the clicked button by identity across all four groups; a button not stored
            // there never matches, so nothing runs.
            ClickableRow clickingBtn = null;
            for (ClickableRow btn : buttonsGroup1)
                if (clickingWidget == btn)
                    clickingBtn = btn;
            for (ClickableRow btn : buttonsGroup2)
                if (clickingWidget == btn)
                    clickingBtn = btn;
            for (ClickableRow btn : buttonsGroup3)
                if (clickingWidget == btn)
                    clickingBtn = btn;
            for (ClickableRow btn : buttonsGroup4)
                if (clickingWidget == btn)
                    clickingBtn = btn;
            // The button's tag code is passed to handleAction with execute true; a code outside
            // its switch does nothing.
            if (clickingBtn != null)
                handleAction(ViewTags.getTagInt(clickingBtn), true);
        }
    }
}
