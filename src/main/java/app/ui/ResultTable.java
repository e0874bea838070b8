package app.ui;

import app.axis.InputUtils;
import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.ViewTags;
import app.ui.controls.ContainerView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;
import app.util.DoubleFormat;
import app.util.HtmlUtil;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.ControlGroup;
import engine.ParamCodes;
import engine.Schematic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultTable extends ControlGroup {

    // Create from Table View definition
    private ResultTable(LinearLayout topLeft, ContainerView resultTitle, ContainerView[] parameter1Controls,
                        NumericEditText[] parameter1Values, LinearLayout topRight,
                        ContainerView resultTitle2, ContainerView[] parameter2Controls, NumericEditText[] parameter2Values,
                        LinearLayout info, ContainerView[] parameter3Controls) {
        // Index i of every array refers to codes[i]. The second-column and unit arrays may be
        // null, and the title and layout views are null when no header row was built.
        super(topLeft, resultTitle, parameter1Controls, parameter1Values, topRight, resultTitle2,
            parameter2Controls, parameter2Values, info, parameter3Controls);

        ContainerView view;

        // Adjust icon-like buttons
        for (ContainerView result: parameter1Controls) {
            // Codes rejected by isSupported(code, false) keep their plain look.
            if (!ParamCodes.isSupported(result.getCode(), false)) {
                // Not available
                continue;
            }

            int iconId;
            if      (ParamCodes.isPairCode(       result.getCode())) iconId = R.drawable.ic_pair;
            else if (ParamCodes.isPrimaryCode(    result.getCode())) iconId = R.drawable.ic_trigger;
            else if (ParamCodes.isSecondaryCode(  result.getCode())) iconId = R.drawable.ic_play;
            else                                                     iconId = -1;

            // An iconId of -1 means none of the three code groups matched, and the label gets no
            // drawable.
            if (iconId >= 0) result.setCompoundDrawables(
                ViewUtils.getButtonBackground(result, iconId, true),
            null, null, null);
        }

        if (parameter3Controls != null) for (ContainerView result: parameter3Controls) {
            // Make units smaller
            view = result;
            // Tertiary-code units are drawn at 70 % text size.
            if (ParamCodes.isTertiaryCode(view.getCode())) ViewUtils.applyTextScale(view, 0.7f);
        }

    }


    // Helper function for created a data table of the above
    private static void buildRows(
        TextView.OnEditorActionListener editListener1, NumericEditText.EditListener editListener2,
        View.OnClickListener clickListener, int[] codes, TableLayout table, ContainerView[] parameter1Controls,
        NumericEditText[] parameter1Values, ContainerView[] parameter2Controls, NumericEditText[] parameter2Values, ContainerView[] parameter3Controls
    ) {

        // Adds one row per entry of codes and stores each created view at the same index in the
        // passed arrays. The non-null arrays must be at least codes.length long.
        boolean compact;
        int defaultCode;
        // 5 dp in pixels, truncated to int; at density 2.0 this is 10 px, and the spacer's minimum
        // width becomes 30 px.
        int leftSpace = (int) ViewUtils.dpToPx(table.getContext(), 5); // Offset from edge of control

        for (int index = 0; index < codes.length; index++) {

            //----- Create row
            defaultCode = codes[index];
            TableRow row = TableUtils.addRow(table, ViewUtils.matchParentParams());
            row.setPadding(0, 0, 0, ViewUtils.marginSmall);

            // Compact rows drop the middle columns
            compact = defaultCode == 107 ||
                    defaultCode == 195 || defaultCode == 196;

            //----- Parameter label: description for code 100, plain symbol otherwise
            parameter1Controls[index] =
                    ViewUtils.addLabel(row,
                            defaultCode == 100 ? SymbolLabels.descriptionOf(defaultCode) :
                                    SymbolLabels.plainLabel(defaultCode),
                            defaultCode
                    );
            parameter1Controls[index].setGravity(Gravity.END);
            ViewUtils.setHorizontalMargins(parameter1Controls[index], 0, leftSpace);

            //----- Parameter value, expandable
            row.addView(
                    parameter1Values[index] = new NumericEditText(row.getContext()),
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f)
            );
            ViewTags.setTagInt(parameter1Values[index], defaultCode);
            parameter1Values[index].setPadding(0, ViewUtils.tinySpacing, 0, 0);
            parameter1Values[index].setGravity(Gravity.CENTER);
            parameter1Values[index].setLines(1);  // 1 line
            parameter1Values[index].configure(editListener1, editListener2, true, true);
            // For code 173 the first value is hidden but still keeps its cell. In non-compact rows
            // its second value is right-aligned and shrunk to 80 %.
            if (defaultCode == 173) {
                // NOT VISIBLE
                parameter1Values[index].setVisible(false);
            }

            // With no second label, a spacer of at least three side offsets keeps the gap. Its
            // weight of 0 keeps it out of the space shared by the stretching value columns.
            if (parameter2Controls == null) {
                //----- Empty space
                View space = ViewUtils.addSpace(row);
                space.setMinimumWidth(leftSpace * 3);
                ViewUtils.setLayoutWeight(space, 0.0f);
                // The view is added and then removed, so compact rows end up with fewer cells. The
                // array entries filled below still hold their views even when removed, and those
                // views are still configured with listeners.
                if (compact) {
                    // REMOVE
                    row.removeView(space);
                }
            } else {
                //----- Parameter label 2)
                parameter2Controls[index] = ViewUtils.addLabel(row, SymbolLabels.plainLabel(defaultCode), defaultCode);
                parameter2Controls[index].setGravity(Gravity.END);
                ViewUtils.setHorizontalMargins(parameter2Controls[index], leftSpace, leftSpace);
                if (compact) {
                    // REMOVE
                    row.removeView(parameter2Controls[index]);
                }
            }

            if (parameter2Values != null) {
                //----- Parameter value 2), expandable
                row.addView(
                    parameter2Values[index] = new NumericEditText(row.getContext()),
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f)
                );
                ViewTags.setTagInt(parameter2Values[index], defaultCode);
                parameter2Values[index].setPadding(0, 0, 0, 0);
                parameter2Values[index].setGravity(Gravity.CENTER);
                parameter2Values[index].setLines(1);  // 1 line
                parameter2Values[index].configure(editListener1, editListener2, true, true);
                if (compact) {
                    // REMOVE
                    row.removeView(parameter2Values[index]);
                } else {
                    if (defaultCode == 173) {
                        parameter2Values[index].setGravity(Gravity.END);
                        ViewUtils.applyTextScale(parameter2Values[index], 0.8f);
                    }
                }
            }

            //----- Parameter units, not linked
            if (parameter3Controls != null) {
                parameter3Controls[index] = ViewUtils.addLabel(row, null, defaultCode);
                parameter3Controls[index].setGravity(Gravity.START);
                // Compact rows lost the spacer or the second label and value, so the units start right
                // after the first value and span 3 columns to cover the cells those views would have
                // used.
                if (compact) {
                    // Expand units
                    TableUtils.setSpan(parameter3Controls[index], 3);
                }
            }
            
            // Labels become clickable only when a listener is given and the code passes
            // isSupported(code, true).
            if (clickListener != null) {
                if (ParamCodes.isSupported(defaultCode, true)) {
                    // Selectable, set listener for label button
                    parameter1Controls[index].setOnClickListener(clickListener);
                }
            }

            if (parameter3Controls != null) ViewUtils.setHorizontalMargins(parameter3Controls[index], leftSpace, 0);

            // Only when both edit listeners are null is the first value disabled; second values
            // stay enabled.
            if (editListener1 == null && editListener2 == null) {
                // Read-only
                parameter1Values[index].setEnabled(false);
            }

        }

        // Stretch location of input field
        table.setColumnStretchable(1, true);

        // Column 3 holds the second value whether column 2 is the spacer or the second label, so
        // the same index is stretched in both layouts.
        if (parameter2Values != null) {
            // Stretch location of input field
            table.setColumnStretchable(3, true);
        }
    }


    /**
     * Create a dynamic result data box
     *
     * @param editListener1   Editor action listener for the value fields; may be null
     * @param editListener2   Edit listener for the value fields; may be null
     * @param clickListener   Listener for the parameter labels; may be null
     * @param codes           Parameter associated with this display
     * @param title           Place the titles in a nested table
     * @param horizontal      Create the title row above the parameter rows
     * @param jValue          Add a second title and a second value column
     * @param addParameters   Together with jValue, add a second label column
     * @param supportButtons  Create the unit labels
     * @param table           Table layout to use for creation
     * @return Data table group
     */
    public static ResultTable create(
        TextView.OnEditorActionListener editListener1, NumericEditText.EditListener editListener2,
        View.OnClickListener clickListener, int[] codes, // Define the contents of the table
        boolean title, boolean horizontal, boolean jValue, boolean addParameters, boolean supportButtons,
        // Base for the building process
        TableLayout table
    ) {
        ContainerView resultTitle, resultTitle2;
        LinearLayout topLeft, topRight, info;
        ContainerView[] parameter1Controls;
        NumericEditText[] parameter1Values;
        ContainerView[] parameter2Controls;
        NumericEditText[] parameter2Values;
        ContainerView[] parameter3Controls;   // Same for units

        // Reference pixel
        int leftSpace = (int) ViewUtils.dpToPx(table.getContext(), 5); // Offset from edge of control

        // Without a header row, all title and layout views stay null.
        if (horizontal) {
            //----- Manage space and title line
            TableRow row = TableUtils.addRow(table);

            // Set a layout to distribute space
            topLeft = new LinearLayout(row.getContext());
            row.addView(topLeft);

            //----- If a title is requested, use a nested table spanning three columns
            if (title) {
                TableLayout subTable = TableUtils.createTable(row, false);
                TableRow.LayoutParams rowParams = (TableRow.LayoutParams) subTable.getLayoutParams();
                // topLeft takes the first column. The nested title table spans the next three, so
                // info lands in the column after them.
                rowParams.span = 3;

                // Row creation
                TableRow subRow = TableUtils.addRow(subTable);
                subRow.setGravity(Gravity.CENTER);
                resultTitle = ViewUtils.addPaddedLabel(subRow, "", false);

                if (jValue) {
                    // Create the second title
                    topRight = ViewUtils.addHorizontalLayout(subRow, false);
                    topRight.setGravity(Gravity.CENTER);
                    resultTitle2 = ViewUtils.addPaddedLabel(subRow, "", false);
                } else {
                    topRight = null;
                    resultTitle2 = null;
                }

                // Allow subtable title columns to expand
                subTable.setColumnStretchable(0, true);
                if (jValue) subTable.setColumnStretchable(2, true);

            } else {

                //----- Use the main table space
                // Create left side
                resultTitle = ViewUtils.addPaddedLabel(row, "", false);
                // Width 0 with weight 1 makes the two titles share the row width equally.
                resultTitle.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));

                if (jValue) {
                    // Set right side
                    topRight = ViewUtils.addHorizontalLayout(row, false);
                    resultTitle2 = ViewUtils.addPaddedLabel(row, "", false);
                    resultTitle2.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));
                } else {
                    topRight = null;
                    resultTitle2 = null;
                }
            }

            // Adjust the bar; single line
            resultTitle.setGravity(Gravity.CENTER);
            resultTitle.setPadding(0, leftSpace, 0, leftSpace);
            resultTitle.setLines(1);

            if (jValue) {
                resultTitle2.setGravity(Gravity.CENTER);
                resultTitle2.setPadding(0, leftSpace, 0, leftSpace);
                resultTitle2.setLines(1);
            }

            //----- Custom layout for info line
            info = new LinearLayout(row.getContext());
            row.addView(info);

            //----- Prepare all layouts for table usage
            TableRow.LayoutParams widthParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TableRow.LayoutParams wrapParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Set the normal line behavior
            topLeft.setLayoutParams(widthParams);
            if (topRight != null) topRight.setLayoutParams(wrapParams);
            info.setLayoutParams(widthParams);

            topLeft.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            info.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            topLeft = null;
            resultTitle = null;
            topRight = null;
            resultTitle2 = null;
            info = null;
        }

        parameter1Controls = new ContainerView[codes.length];
        parameter1Values = new NumericEditText[codes.length];
        // A second label column needs both jValue and addParameters; addParameters alone adds
        // nothing. A null array tells buildRows to skip that column.
        if (jValue && addParameters) {
            parameter2Controls = new ContainerView[codes.length];
        } else {
            parameter2Controls = null;
        }
        if (jValue)  parameter2Values = new NumericEditText[codes.length];
        else         parameter2Values = null;
        if (supportButtons) parameter3Controls = new ContainerView[codes.length];
        else                parameter3Controls = null;

        // Build required rows, refer to variables directly
        buildRows(
            editListener1, editListener2, clickListener, codes, table,
            parameter1Controls, parameter1Values, parameter2Controls, parameter2Values, parameter3Controls
        );

        // Create a single unit to handle the array
        return new ResultTable(
            topLeft, resultTitle, parameter1Controls, parameter1Values, topRight,
            resultTitle2, parameter2Controls, parameter2Values, info, parameter3Controls
        );
    }


    // Update extra data
    @Override
    public void applyExtra(InputUtils.NumericField list, InputUtils.NumericField title, Schematic schematic) {

        // Update efficiency
        NumericEditText textListener = (NumericEditText) list;
        // Both arguments are cast directly, so list must be a NumericEditText and title a
        // TextView.
        TextView button = (TextView) title;
        // The on-state has three cases. Null clears the text and the title icon, true shows the
        // efficiency, and false shows COP1 and COP2.
        Boolean systemOn = schematic.getOnState();
        if (systemOn == null) {
            // Hide
            textListener.setTextStr("");
            ((ContainerView) getFirstFlagControl()).setCompoundDrawables(
                    null, null, null, null
            );
        } else {
            if (systemOn) {
                // Display efficiency
                textListener.setTextStr("\u03b7: "+ DoubleFormat.toTextDigits(schematic.getStats().lossCoefficient, 4)+"   ");
            } else {
                // Use both cooling efficiencies
                String e1S = "COP1: " + DoubleFormat.toTextDigits(schematic.getStats().heatLoss, 4);
                // Each packed color int is split into red, green and blue for HtmlUtil. The
                // non-breaking-space separators are drawn in black.
                String e2S = "COP2: " + DoubleFormat.toTextDigits(schematic.getStats().enthalpyShift, 4);
                // Create text, but NOT sorted by COP1 vs COP2
                textListener.setText(Html.fromHtml(
                        HtmlUtil.colored(e1S, Color.red(-1555915), Color.green(-1555915), Color.blue(-1555915)) +
                                HtmlUtil.colored("&nbsp;&nbsp;&nbsp;", 0, 0, 0) +
                                HtmlUtil.colored(e2S, Color.red(-12417805), Color.green(-12417805), Color.blue(-12417805)) +
                                HtmlUtil.colored("&nbsp;&nbsp;&nbsp;", 0, 0, 0)
                ));
            }

            // The icon is sized against title but placed on this group's own title view.
            Drawable rB = ViewUtils.getButtonBackground(
                    button, R.drawable.ic_image, true
            );
            ((ContainerView) getFirstFlagControl()).setCompoundDrawables(
                    rB, null, null, null
            );
        }

    }


    // Capability to extract the left side of the table, if one exists
    public LinearLayout getLeftLayout() { return (LinearLayout) super.getOwner(); }

    // As above, but right side
    public LinearLayout getRightLayout() { return (LinearLayout) super.getLabel(); }


    // Return the equation text; this is specific to the results and thus in this class
    public String buildFormulaText(ParamCodes.ParamProps props) {
        // Connections with a positive heat flow and with a negative heat flow are summed separately

        //----- Precheck
        if (props == null) return null;

        // Only groups with a code-173 row produce a formula. A null on-state also yields null,
        // matching the hidden state in applyExtra.
        if (getFirstFlagControl() == null) return null;

        // Descriptor for the system
        Boolean systemOn = props.getDescriptor().getOnState();
        if (systemOn == null) return null;

        ArrayList<Connection> connections = props.getDescriptor().getWires();

        //----- Build text
        // Preset portion
        String qName = SymbolLabels.contextLabel(153, props.getUds());
        String ciSymbol = SymbolLabels.contextLabel(170, props.getUds());
        ciSymbol += LanguageStrings.bracket(ThermoLabels.cyclePrefix);
        String spaceS = HtmlUtil.spaces(7);

        String formula = ThermoLabels.introText + "." + HtmlUtil.lineBreak() + HtmlUtil.lineBreak();

        // Create parts for the upper and lower rows
        int posCount, negCount;
        StringBuilder powerTerm = new StringBuilder(""),  coolingTerm = new StringBuilder(""), plusS = new StringBuilder(" + ");
        posCount = negCount = 0;
        // Connections whose value for code 153 is exactly zero fall into neither sum.
        for (Connection testValue: connections) {
            // Allocate to each array
            if      ( testValue.getValue(153) > 0. ) {
                posCount++;
                powerTerm.append(qName).append(LanguageStrings.bracket(testValue.label(false))).append(plusS);
            } else if ( testValue.getValue(153) < 0. ) {
                negCount++;
                coolingTerm.append(qName).append(LanguageStrings.bracket(testValue.label(false))).append(plusS);
            }
        }

        // Display text, strip trailing sum symbol
        StringBuilder sumTermPos = new StringBuilder(posCount == 0 ? "0" : powerTerm.substring(0, powerTerm.length() - plusS.length()));
        // Trailing " + " is cut by its length of 3: "Q[a] + Q[b] + " becomes "Q[a] + Q[b]". With
        // no terms the sum reads "0" instead.
        StringBuilder sumTermNeg = new StringBuilder(negCount == 0 ? "0" : coolingTerm.substring(0, coolingTerm.length() - plusS.length()));

        // If there is more than 1 term, add parentheses for efficiency and power
        if (posCount > 1) {
            // Parentheses are added only for two or more terms, because the sum is used as a
            // divisor.
            sumTermPos = new StringBuilder(LanguageStrings.parenthesize(sumTermPos.toString()));
        }
        if (negCount > 1) {
            sumTermNeg = new StringBuilder(LanguageStrings.parenthesize(sumTermNeg.toString()));
        }

        if (systemOn) {

            // For unit code 20 the symbol gets a leading minus sign and parentheses, so that it
            // divides as a unit.
            if (props.getUds().getQuality() == 20) {
                // Negate and put in parentheses
                ciSymbol = "\u2212" + ciSymbol;
                ciSymbol = LanguageStrings.parenthesize(ciSymbol);
            }

            formula += HtmlUtil.bold(ThermoLabels.efficiencyHeading+"") + HtmlUtil.lineBreak() +
                    ThermoLabels.numeratorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.onNumeratorHint)+"" + HtmlUtil.lineBreak() +
                    spaceS + ThermoLabels.numeratorLabel+" = "+ ciSymbol + "" + HtmlUtil.lineBreak() +
                    ThermoLabels.denominatorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.positiveHeatHint)+"" + HtmlUtil.lineBreak() +
                    spaceS + ThermoLabels.denominatorLabel+" = \u2211" + LanguageStrings.parenthesize(qName + HtmlUtil.subscript("Q>0")) + " = " + sumTermPos + "" + HtmlUtil.lineBreak() +
                    ThermoLabels.efficiencyHeading+"" + HtmlUtil.lineBreak() + spaceS + "\u03b7" + " = " + ciSymbol +
                    " / " + sumTermPos
            ;

        } else {
            // Strings for symbols
            String energyS, efficiencyS;
            energyS = SymbolLabels.plainLabel(159);
            efficiencyS = SymbolLabels.plainLabel(160);

            // Sign operators depend on the unit code
            String denomOperator;
            // The two operators swap for unit code 20. The first ratio gets the minus sign there
            // and the second ratio gets it otherwise.
            denomOperator = props.getUds().getQuality() == 20 ? " \u2212 " : " ";
            String degOperator;
            degOperator = props.getUds().getQuality() == 20 ? " " : " \u2212 ";

            // First ratio uses the negative heat flows, second ratio the positive ones
            formula += HtmlUtil.bold(ThermoLabels.firstRatioHeading + LanguageStrings.parenthesizeWithSpace(energyS, false)) + "" + HtmlUtil.lineBreak() +
                ThermoLabels.numeratorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.negativeHeatHint)+"" + HtmlUtil.lineBreak() +
                spaceS + ThermoLabels.numeratorLabel+" = \u2211" + LanguageStrings.parenthesize(
                    qName + LanguageStrings.bracket(ThermoLabels.sumIndexLabel + HtmlUtil.subscript("Q < 0"))) + " = " + sumTermNeg + "" + HtmlUtil.lineBreak() +
                ThermoLabels.denominatorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.offDenominatorHint)+"" + HtmlUtil.lineBreak() +
                spaceS + ThermoLabels.denominatorLabel+" = " + ciSymbol + "" + HtmlUtil.lineBreak() +
                energyS + ":" + HtmlUtil.lineBreak() +
                spaceS + energyS + " = "+denomOperator + sumTermNeg + " / " + ciSymbol + "" + HtmlUtil.lineBreak() +
                "" + HtmlUtil.lineBreak() +
                HtmlUtil.bold((ThermoLabels.secondLine + LanguageStrings.parenthesizeWithSpace(efficiencyS, false)) + "") + HtmlUtil.lineBreak() +
                ThermoLabels.numeratorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.positiveHeatHint)+"" + HtmlUtil.lineBreak() +
                spaceS + ThermoLabels.numeratorLabel+" = "+degOperator + "\u2211" + LanguageStrings.parenthesize(
                qName + LanguageStrings.bracket(ThermoLabels.sumIndexLabel + HtmlUtil.subscript("Q > 0"))) + " = " + degOperator + sumTermPos + "" + HtmlUtil.lineBreak() +
                ThermoLabels.denominatorLabel+": "+LanguageStrings.addPeriods(ThermoLabels.offDenominatorHint)+"" + HtmlUtil.lineBreak() +
                spaceS + ThermoLabels.denominatorLabel+" = " + ciSymbol + "" + HtmlUtil.lineBreak() +
                efficiencyS + ":" + HtmlUtil.lineBreak() +
                spaceS + efficiencyS + " = "+degOperator + sumTermPos + " / " + ciSymbol + "" + HtmlUtil.lineBreak() +
                HtmlUtil.lineBreak() +
                HtmlUtil.bold(LanguageStrings.rememberLabel) + HtmlUtil.lineBreak() +
                energyS + " = 1" + " + " + efficiencyS
            ;

        }

        return HtmlUtil.wrapHtml(formula);
    }

    // Query the state of the first value field
    public boolean isValueSet() {
        // Reads only the first value field, so the table needs at least one row.
        return ((NumericEditText[]) getControls(true))[0].isTextKeyboard();
    }

    // Color a row to identify, similar to a button like above
    public void highlightRow(Connection locate, int idleColor, int activeColor) {

        NumericEditText[] passedList = (NumericEditText[]) getControls(true); // Table list
        if (passedList == null) return;
        // Only the first field's parent is checked. All fields are assumed to sit in table rows,
        // and the table needs at least one row.
        if (! (passedList[0].getParent() instanceof TableRow)) return; // Cannot access those kind of objects

        // Reset to normal
        for (NumericEditText target : passedList) {
            ((TableRow) target.getParent()).setBackgroundColor(idleColor);
        }

        // If a wire is provided, highlight it too
        if (locate != null) {
            // An unknown code leaves every row in the idle color, since the reset already ran.
            int eIndex = InputUtils.findByCode(passedList, locate.getParams().getStageTypeCode());
            if (eIndex < 0) return;
            ((TableRow) passedList[eIndex].getParent()).setBackgroundColor(activeColor);
        }
    }
}
