/*
 * Runs a screen for linear interpolation of table data, with a single mode (one table, two points)
 * and a double mode (two tables, four points). setupContent and buildLayout build the views once;
 * refreshViews relabels and shows or hides rows for the chosen mode and spinner codes, then calls
 * updateDisplay. updateDisplay checks the spinner codes, passes the field texts to CalcHelpHtml
 * for a check and the interpolated value, and shows the outcome through showResult. The 16 fields
 * in numberFields are saved to the shared InterpolationState on pause and restored on resume,
 * matched by list index.
 */
package com.zalvadex.thermonator.activities;

import thermo.diagram.InterpolationState;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;

import app.ui.controls.ClickableRow;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class XInterpolationActivity extends XActivity implements View.OnClickListener, NumericEditText.EditListener, MenuItem.OnMenuItemClickListener
{
	/**
	 * The 16 numeric fields in a fixed order set in buildLayout; saveInputs, loadInputs,
	 * allInputsBlank and the clear button all walk this list, so the order must match the indexes
	 * of InterpolationState.values.
	 */
	private final ArrayList numberFields;
	private ContainerView valueLabel;
	private ContainerView headerLine1;
	private ContainerView unitLabel1;
	private ContainerView headerLine2;
	/**
	 * Besides showing the status or error text, a non-null resultPanel marks that setupContent has
	 * already built the views.
	 */
	private ErrorFieldRow resultPanel;

	private ContainerView codeLabel;
	private ContainerView valueLabel0;
	private ContainerView unitLabel;

	private ContainerView resultTextTop;
	private ContainerView resultTextBottom;
	private ContainerView footerNote;

	private ContainerView unitLabelA;
	private ContainerView unitLabel2;
	private ContainerView unitLabel3;

	private ContainerView codeLabel1;
	private ContainerView codeLabel2;

	private ContainerView valueLabel1;
	private ContainerView valueLabel11;
	private ContainerView valueLabel12;
	private ContainerView valueLabel2;

	private ContainerView valueLabelB;
	private ContainerView valueLabel21;
	private NumericEditText input1Primary;
	private NumericEditText input1Secondary;
	private NumericEditText input2Primary;
	private NumericEditText input2Secondary;
	private NumericEditText input3Primary;
	private NumericEditText input3Secondary;
	private NumericEditText input4Primary;
	private NumericEditText input4Secondary;
	private NumericEditText input5Primary;
	private NumericEditText input5Secondary;
	private NumericEditText input6Primary;
	private NumericEditText input6Secondary;
	private NumericEditText input7Primary;
	private NumericEditText resultPrimary;
	private NumericEditText input8Primary;
	private NumericEditText resultSecondary;

	private CodeSpinner unitSpinner1;
	private CodeSpinner unitSpinner2;
	private CodeSpinner unitSpinner3;

	private ClickableRow helpButton;
	private ClickableRow clearButton;
	/**
	 * Holds the mode code: 3 for single interpolation and 4 for double (four-point) interpolation.
	 */
	private ClickableRow modeDropdown;

	public XInterpolationActivity()
	{
		numberFields = new ArrayList(InterpolationState.SIZE);
	}

	/**
	 * Copies through getDouble rather than as text, so the target shows the parsed number; a null
	 * or empty source blanks the target instead.
	 */
	private static void copyNumber(NumericEditText source, NumericEditText target)
	{
		String text = source.getTextStr();
		if (text != null && !"".equals(text))
			target.setDouble(source.getDouble());
		else
			target.setTextStr("");
	}

	/**
	 * Refreshes the headers, mirrors the second table's secondary-variable values and either
	 * blanks or computes the result. The header shows the first input appended, e.g. with label P
	 * and input1Primary "100" in double mode it ends in "P1 = 100".
	 */
	private void updateDisplay(boolean clearResult)
	{
		boolean fourPoint = isFourPointMode();
		String label1 = SymbolLabels.plainLabel(unitSpinner1.getCode());
		String dataLabel = LanguageStrings.dataListLabel + ": " + LanguageStrings.tableLabel + " " + label1;
		String text1 = input1Primary.getTextStr();
		String text2 = input4Primary.getTextStr();
		if (!text1.isEmpty())
			text1 = " = " + text1;
		if (!text2.isEmpty())
			text2 = " = " + text2;
		headerLine1.setTextStr(dataLabel + (fourPoint ? "1" : "") + text1);
		headerLine2.setTextStr(dataLabel + "2" + text2);
		// The second table uses the same two secondary-variable values as the first, so
		// input5Primary and input6Primary (disabled in buildLayout) only mirror input2Primary and
		// input3Primary.
		copyNumber(input2Primary, input5Primary);
		copyNumber(input3Primary, input6Primary);
		int code1 = unitSpinner1.getCode();
		int code2 = unitSpinner2.getCode();
		int code3 = unitSpinner3.getCode();
		String error = null;
		// Only an error is recorded here. Control falls through to showResult below, which blanks
		// the result fields.
		if (code1 == code3)
			error = LanguageStrings.replacePlaceholders(LanguageStrings.xMustDifferFromYLabel, LanguageStrings.calculateLabel + ": " + SymbolLabels.plainLabel(code3), LanguageStrings.dataListLabel + ": " + SymbolLabels.plainLabel(code1), true, true);
		else
		{
			// unitSpinner2 is shown only in double mode, so the checks against code2 apply only
			// there.
			if (unitSpinner2.getVisibility() == View.VISIBLE)
			{
				if (code1 == code2)
				{
					error = LanguageStrings.replacePlaceholders(LanguageStrings.xMustDifferFromYLabel, LanguageStrings.dataListLabel + ": " + SymbolLabels.plainLabel(code1), LanguageStrings.dataListLabel + ": " + SymbolLabels.plainLabel(code2), true, true);
					showResult(error);
					return;
				}
				else if (code2 == code3)
				{
					error = LanguageStrings.replacePlaceholders(LanguageStrings.xMustDifferFromYLabel, LanguageStrings.calculateLabel + ": " + SymbolLabels.plainLabel(code3), LanguageStrings.dataListLabel + ": " + SymbolLabels.plainLabel(code2), true, true);
					showResult(error);
					return;
				}
			}

			// With clearResult set, both results are blanked and control reaches showResult(null),
			// which shows the intro or "correct" status.
			if (clearResult)
			{
				resultPrimary.setTextStr("");
				resultSecondary.setTextStr("");
			}
			else
			{
				if (isFourPointMode())
				{
					// pickResult2D returns an error message or null; the interpolation is computed
					// only on null, otherwise the result is set to NaN.
					error = CalcHelpHtml.pickResult2D(codeLabel1.getTextStr(), codeLabel2.getTextStr(), codeLabel.getTextStr(), unitLabel1.getTextStr(), unitLabel2.getTextStr(), unitLabel.getTextStr(), valueLabel11.getTextStr(), valueLabel12.getTextStr(), valueLabel21.getTextStr(), valueLabelB.getTextStr(), input1Primary.getTextStr(), input4Primary.getTextStr(), input7Primary.getTextStr(), input2Primary.getTextStr(), input3Primary.getTextStr(), input8Primary.getTextStr(), input2Secondary.getTextStr(), input3Secondary.getTextStr(), input5Secondary.getTextStr(), input6Secondary.getTextStr());
					showResult(error);
					resultSecondary.setDouble(error != null ? Double.NaN : CalcHelpHtml.interpolate2D(input1Primary.getDouble(), input4Primary.getDouble(), input7Primary.getDouble(), input2Primary.getDouble(), input3Primary.getDouble(), input8Primary.getDouble(), input2Secondary.getDouble(), input3Secondary.getDouble(), input5Secondary.getDouble(), input6Secondary.getDouble()));
				}
				else
				{
					// Single mode interpolates between (input1Primary, input1Secondary) and
					// (input4Primary, input4Secondary) at input7Primary; the value goes to
					// resultPrimary.
					error = CalcHelpHtml.pickResult(codeLabel1.getTextStr(), codeLabel2.getTextStr(), codeLabel.getTextStr(), valueLabel1.getTextStr(), valueLabel2.getTextStr(), input1Primary.getTextStr(), input4Primary.getTextStr(), input7Primary.getTextStr(), input1Secondary.getTextStr(), input4Secondary.getTextStr());
					showResult(error);
					resultPrimary.setDouble(error != null ? Double.NaN : CalcHelpHtml.interpolate(input1Primary.getDouble(), input4Primary.getDouble(), input7Primary.getDouble(), input1Secondary.getDouble(), input4Secondary.getDouble()));
				}
				return;
			}
		}

		showResult(error);
	}

	/**
	 * A non-null message is shown as an error. On null, the status reads introduceValuesLabel when
	 * every visible field is blank, otherwise correctLabel.
	 */
	private void showResult(String message)
	{
		boolean success = message != null;
		if (success)
		{
			// An error leaves no result of earlier inputs on screen.
			resultPrimary.setDouble(Double.NaN);
			resultSecondary.setDouble(Double.NaN);
		}
		resultPanel.setError(success, success ? message : allInputsBlank() ? LanguageStrings.introduceValuesLabel : LanguageStrings.correctLabel);
	}

	/**
	 * Rebuilds every label from the three spinner codes and toggles the double-mode rows, then
	 * recomputes the display.
	 */
	private void refreshViews()
	{
		boolean fourPoint = isFourPointMode();
		int code1 = unitSpinner1.getCode();
		int code2 = unitSpinner2.getCode();
		int code3 = unitSpinner3.getCode();
		// Keeps the first and second variables distinct by moving spinner2 to code 101 (P), or to
		// 102 (T) when code1 is already 101. The recursive call then finds the codes different and
		// takes the else branch, so it recurses only once.
		if (code1 == code2)
		{
			int newCode = code1 != 101 ? 101 : 102;
			unitSpinner2.setCode(newCode, false);
			refreshViews();
		}
		else
		{
			String label1 = SymbolLabels.plainLabel(code1);
			String label2 = SymbolLabels.plainLabel(code2);
			String label3 = SymbolLabels.plainLabel(code3);
			String dataLabel = LanguageStrings.dataListLabel + ": " + LanguageStrings.tableLabel + " " + label1;
			// A second-variable label longer than one character is shown as "-".
			if (label2.length() > 1)
				label2 = "-";
			headerLine1.setTextStr(dataLabel + (fourPoint ? "1" : ""));
			headerLine2.setTextStr(dataLabel + "2");
			footerNote.setTextStr(ThermoLabels.interpolationLabel);
			// Labels take suffixes for their point: with label1 P, label2 T and label3 h, row one
			// shows P1, h1, T1, h11 and T2 with h12.
			codeLabel1.setTextStr(label1 + "1");
			valueLabel1.setTextStr(label3 + "1");
			unitLabel1.setTextStr(label2 + "1");
			valueLabel11.setTextStr(label3 + "11");
			unitLabel2.setTextStr(label2 + "2");
			valueLabel12.setTextStr(label3 + "12");
			codeLabel2.setTextStr(label1 + "2");
			valueLabel2.setTextStr(label3 + "2");
			unitLabel3.setTextStr(label2 + "1");
			valueLabel21.setTextStr(label3 + "21");
			unitLabelA.setTextStr(label2 + "2");
			valueLabelB.setTextStr(label3 + "22");
			codeLabel.setTextStr(label1);
			valueLabel0.setTextStr(fourPoint ? "" : label3);
			unitLabel.setTextStr(label2);
			valueLabel.setTextStr(label3);
			unitSpinner2.setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) valueLabel11.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) valueLabel12.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) valueLabel21.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) headerLine2.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) valueLabelB.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			((TableRow) valueLabel.getParent()).setVisibility(fourPoint ? View.VISIBLE : View.GONE);
			// In double mode the interpolated value goes to resultSecondary, so the single-mode
			// value columns and resultPrimary are hidden.
			valueLabel1.setVisible(!fourPoint);
			input1Secondary.setVisible(!fourPoint);
			valueLabel2.setVisible(!fourPoint);
			input4Secondary.setVisible(!fourPoint);
			resultPrimary.setVisible(!fourPoint);
			if (fourPoint)
			{
				resultTextTop.setTextStr("");
				resultTextBottom.setTextStr(LanguageStrings.resultLabel);
				resultTextBottom.setVisibility(View.VISIBLE);
				resultPrimary.setVisibility(View.GONE);
			}
			else
			{
				resultTextTop.setTextStr(LanguageStrings.resultLabel);
				resultTextBottom.setTextStr("");
				resultTextBottom.setVisibility(View.GONE);
				resultPrimary.setVisibility(View.VISIBLE);
			}

			// Passing allInputsBlank() means a fully blank screen gets cleared results instead of
			// an interpolation attempt.
			updateDisplay(allInputsBlank());
		}
	}

	/**
	 * Writes the mode, the three spinner labels and all field texts into the state; values must
	 * already hold at least numberFields.size() entries, because set(i) does not grow the list.
	 */
	private void saveInputs(InterpolationState state)
	{
		state.fourPoint = modeDropdown.getCode() == 4;
		state.unit1 = SymbolLabels.plainLabel(unitSpinner1.getCode());
		state.unit2 = SymbolLabels.plainLabel(unitSpinner2.getCode());
		state.unit3 = SymbolLabels.plainLabel(unitSpinner3.getCode());
		ArrayList values = state.values;
		for (int i = numberFields.size() - 1; i >= 0; i--)
			values.set(i, ((NumericEditText) numberFields.get(i)).getTextStr());

	}

	// A visible field counts as filled unless it is empty or shows the "---" placeholder.
	private boolean allInputsBlank()
	{
		Iterator it = numberFields.iterator();
		NumericEditText field;
		String text;
		do
		{
			if (!it.hasNext())
				return true;
			field = (NumericEditText) it.next();
		}
		while (!field.isVisible() || (text = field.getTextStr()) == null || "".equals(text) || "---".equals(text));
		return false;
	}

	private boolean isFourPointMode()
	{
		return modeDropdown.getCode() == 4;
	}

	/**
	 * Builds plain text for sharing: the title, the first header, then one line per visible field
	 * pair. Double mode adds the extra rows and the second table's header.
	 */
	private String buildShareText()
	{
		boolean threePoint = !isFourPointMode();
		String text = ThermoLabels.interpolationTitle + "\n" + headerLine1.getTextStr() + "\n";
		text += formatRow(codeLabel1, input1Primary, valueLabel1, input1Secondary);
		if (threePoint)
		{
			text += formatRow(codeLabel2, input4Primary, valueLabel2, input4Secondary);
			text += footerNote.getTextStr() + "\n";
			text += formatRow(codeLabel, input7Primary, valueLabel0, resultPrimary);
		}
		else
		{
			text += formatRow(unitLabel1, input2Primary, valueLabel11, input2Secondary);
			text += formatRow(unitLabel2, input3Primary, valueLabel12, input3Secondary);
			text += headerLine2.getTextStr() + "\n";
			text += formatRow(codeLabel2, input4Primary, valueLabel2, input4Secondary);
			text += formatRow(unitLabel3, input5Primary, valueLabel21, input5Secondary);
			text += formatRow(unitLabelA, input6Primary, valueLabelB, input6Secondary);
			text += footerNote.getTextStr() + "\n";
			text += formatRow(codeLabel, input7Primary, valueLabel0, resultPrimary);
			text += formatRow(unitLabel, input8Primary, valueLabel, resultSecondary);
		}

		return text;
	}

	/**
	 * Gives "label = value" and, when the second field is visible, "; label = value", e.g. "P1 =
	 * 100; h1 = 2800" plus a newline. It returns an empty string when the first field is hidden.
	 */
	private String formatRow(ContainerView primaryLabel, NumericEditText primaryValue, ContainerView secondaryLabel, NumericEditText secondaryValue)
	{
		String text = "";
		if (primaryValue.isVisible())
		{
			text = primaryLabel.getTextStr() + " = ";
			text += primaryValue.getTextStr();
			if (secondaryValue.isVisible())
			{
				text += "; " + secondaryLabel.getTextStr();
				text += " = " + secondaryValue.getTextStr();
			}
			text += "\n";
		}
		return text;
	}

	/**
	 * Adds one table row: a blank spacer cell, the right-aligned left label, the first field, the
	 * right label and the second field. A null left label adds nothing, which lets the result
	 * section have two rows.
	 */
	private void addResultRow(TableLayout table, ContainerView left, ContainerView rightLabel, NumericEditText valueLeft, NumericEditText valueRight)
	{
		if (left == null)
			return;
		TableRow row = TableUtils.addRow(table);
		row.setPadding(0, 0, 0, ViewUtils.tinySpacing);
		ViewUtils.addTextView(row, "");
		row.addView(left);
		left.setPadding(ViewUtils.marginLarge, 0, 0, 0);
		left.setGravity(Gravity.END);
		row.addView(valueLeft);
		// Registers this activity as the field's edit listener, so each edit reaches
		// onEditStateChanged.
		valueLeft.configureWithListener(this, false);
		valueLeft.setGravity(Gravity.CENTER);
		ViewUtils.setHorizontalMargins(valueLeft, ViewUtils.marginSmall, ViewUtils.marginMedium);
		row.addView(rightLabel);
		rightLabel.setGravity(Gravity.END);
		row.addView(valueRight);
		valueRight.configureWithListener(this, false);
		valueRight.setGravity(Gravity.CENTER);
		ViewUtils.setHorizontalMargins(valueRight, ViewUtils.marginSmall, ViewUtils.marginMedium);
	}

	/**
	 * Adds a header row (spacer, header spanning 3 columns, a horizontal layout spanning 2)
	 * followed by up to three field rows. The returned layout lets the caller put a button or a
	 * label in the header row.
	 */
	private LinearLayout buildInputSection(TableLayout table, ContainerView header, ContainerView labelA1, ContainerView labelB1, ContainerView labelA2, ContainerView labelB2, ContainerView labelA3, ContainerView labelB3, NumericEditText fieldA1, NumericEditText fieldB1, NumericEditText fieldA2, NumericEditText fieldB2, NumericEditText fieldA3, NumericEditText fieldB3)
	{
		table.setPadding(0, 0, 0, ViewUtils.marginMedium);
		TableRow row = TableUtils.addRow(table);
		row.setPadding(0, 0, 0, ViewUtils.tinySpacing);
		ViewUtils.addTextView(row, "");
		ViewUtils.configureLabel(header, row, null, 2, false);
		TableUtils.setSpan(header, 3);
		LinearLayout layout = ViewUtils.addHorizontalLayout(row, false);
		TableUtils.setSpan(layout, 2);
		addResultRow(table, labelA1, labelB1, fieldA1, fieldB1);
		addResultRow(table, labelA2, labelB2, fieldA2, fieldB2);
		addResultRow(table, labelA3, labelB3, fieldA3, fieldB3);
		// Columns 0 and 5 are the outer cells of the header row; stretching them pads both sides
		// of the table evenly.
		table.setColumnStretchable(0, true);
		table.setColumnStretchable(5, true);
		return layout;
	}

	/**
	 * Creates every label and field, registers the fields in numberFields, then builds the two
	 * data sections and the result section in one table.
	 */
	private void buildLayout(LinearLayout root)
	{
		headerLine1 = new ContainerView(this);
		headerLine2 = new ContainerView(this);
		footerNote = new ContainerView(this);
		codeLabel1 = new ContainerView(this);
		valueLabel1 = new ContainerView(this);
		unitLabel1 = new ContainerView(this);
		valueLabel11 = new ContainerView(this);
		unitLabel2 = new ContainerView(this);
		valueLabel12 = new ContainerView(this);
		codeLabel2 = new ContainerView(this);
		valueLabel2 = new ContainerView(this);
		unitLabel3 = new ContainerView(this);
		valueLabel21 = new ContainerView(this);
		unitLabelA = new ContainerView(this);
		valueLabelB = new ContainerView(this);
		codeLabel = new ContainerView(this);
		valueLabel0 = new ContainerView(this);
		unitLabel = new ContainerView(this);
		valueLabel = new ContainerView(this);
		input1Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input1Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input2Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input2Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input3Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input3Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input4Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input4Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input5Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input5Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input6Primary = new NumericEditText(this, Gravity.CENTER, 0);
		input6Secondary = new NumericEditText(this, Gravity.CENTER, 0);
		input7Primary = new NumericEditText(this, Gravity.CENTER, 0);
		resultPrimary = new NumericEditText(this, Gravity.CENTER, 0);
		input8Primary = new NumericEditText(this, Gravity.CENTER, 0);
		resultSecondary = new NumericEditText(this, Gravity.CENTER, 0);
		numberFields.add(input1Primary);
		numberFields.add(input1Secondary);
		numberFields.add(input2Primary);
		numberFields.add(input2Secondary);
		numberFields.add(input3Primary);
		numberFields.add(input3Secondary);
		numberFields.add(input4Primary);
		numberFields.add(input4Secondary);
		numberFields.add(input5Primary);
		numberFields.add(input5Secondary);
		numberFields.add(input6Primary);
		numberFields.add(input6Secondary);
		numberFields.add(input7Primary);
		numberFields.add(resultPrimary);
		numberFields.add(input8Primary);
		numberFields.add(resultSecondary);
		TableLayout table = TableUtils.createTable(root);
		LinearLayout buttonRow1 = buildInputSection(table, headerLine1, codeLabel1, valueLabel1, unitLabel1, valueLabel11, unitLabel2, valueLabel12, input1Primary, input1Secondary, input2Primary, input2Secondary, input3Primary, input3Secondary);
		// A weight-1 blank view pushes the clear button to the right end of the first header row.
		ViewUtils.setWeight(ViewUtils.addTextView(buttonRow1, ""), 1.0F);
		clearButton = new ClickableRow(buttonRow1, this, LanguageStrings.clearLabel);
		buildInputSection(table, headerLine2, codeLabel2, valueLabel2, unitLabel3, valueLabel21, unitLabelA, valueLabelB, input4Primary, input4Secondary, input5Primary, input5Secondary, input6Primary, input6Secondary);
		// The result section has only two rows: input7Primary with resultPrimary, and
		// input8Primary with resultSecondary.
		LinearLayout resultRow = buildInputSection(table, footerNote, codeLabel, valueLabel0, unitLabel, valueLabel, null, null, input7Primary, resultPrimary, input8Primary, resultSecondary, null, null);
		TableUtils.setSpan(resultRow, 1);
		resultTextTop = ViewUtils.addLabelWithOptions(resultRow, "", true, false);
		resultTextTop.setLayoutParams(ViewUtils.matchParentParams());
		resultTextTop.setGravity(Gravity.CENTER);
		// Wrap the result field in a horizontal layout so a label can sit beside it.
		ViewGroup parent = (ViewGroup) resultPrimary.getParent();
		parent.removeView(resultPrimary);
		ViewGroup resultContainer = ViewUtils.addHorizontalLayout(parent, false);
		resultContainer.addView(resultPrimary);
		resultTextBottom = ViewUtils.addLabelWithOptions(resultContainer, "", false, false);
		resultTextBottom.setGravity(Gravity.CENTER);
		resultTextBottom.setLayoutParams(ViewUtils.matchParentParams());
		// Mirrored inputs and results are filled by code, so they are disabled for typing.
		input5Primary.setEnabled(false);
		input6Primary.setEnabled(false);
		resultPrimary.setEnabled(false);
		resultSecondary.setEnabled(false);
	}

	/**
	 * Changing any spinner rebuilds labels and results through refreshViews.
	 */
	private void onSpinner1Changed(CodeSpinner unused, int code)
	{
		refreshViews();
	}

	private void onSpinner2Changed(CodeSpinner unused, int code)
	{
		refreshViews();
	}

	private void onSpinner3Changed(CodeSpinner unused, int code)
	{
		refreshViews();
	}

	/**
	 * Restores mode, spinner codes and field texts from the state. Spinner codes are set before
	 * refreshViews runs, so it sees the restored codes; refreshViews then resets spinner2's
	 * visibility from the mode.
	 */
	private void loadInputs(InterpolationState state)
	{
		int code1 = SymbolLabels.parseSymbolCode(state.unit1);
		int code2 = SymbolLabels.parseSymbolCode(state.unit2);
		int code3 = SymbolLabels.parseSymbolCode(state.unit3);
		modeDropdown.setText(state.fourPoint ? ThermoLabels.doubleInterpolationLabel : ThermoLabels.singleInterpolationLabel);
		modeDropdown.setCode(state.fourPoint ? 4 : 3);
		unitSpinner1.setCode(code1, false);
		unitSpinner2.setCode(code2, false);
		unitSpinner2.setVisible(code2 >= 0);
		unitSpinner3.setCode(code3, false);
		ArrayList values = state.values;
		for (int i = numberFields.size() - 1; i >= 0; i--)
			((NumericEditText) numberFields.get(i)).setTextStr((String) values.get(i));

		refreshViews();
	}

	/**
	 * Sets the screen title.
	 */
	@Override protected void initViews()
	{
		setTitle(ThermoLabels.interpolationTitle);
	}

	/**
	 * Saves the current inputs into the shared state so onResumeExtra can restore them.
	 */
	@Override protected void onBeforePause()
	{
		InterpolationState state = XApp.getData().getInterpolationState();
		saveInputs(state);
	}

	/**
	 * Each edit recomputes the results, or clears them when every input is blank, and enables the
	 * clear button only when some visible field holds text.
	 */
	@Override public void onEditStateChanged(NumericEditText field)
	{
		boolean empty = allInputsBlank();
		updateDisplay(empty);
		clearButton.setEnabled(!empty);
	}

	/**
	 * Returns true for every touch event.
	 */
	@Override public boolean onEditTouch(NumericEditText field, MotionEvent event)
	{
		return true;
	}

	/**
	 * setupContent must run first, since loadInputs writes into the views it creates.
	 */
	@Override protected void onResumeExtra()
	{
		if (resultPanel == null) setupContent();
		InterpolationState state = XApp.getData().getInterpolationState();
		loadInputs(state);
		refreshViews();
	}

	/**
	 * Builds the instructions with a help button, the mode selector (starting in single mode, code
	 * 3), the data-list row with spinners 1 and 2 and the calculate row with spinner 3. The guard
	 * keeps the views from being built twice.
	 */
	@Override protected void setupContent()
	{
		if (resultPanel != null) return;
		LinearLayout root = ViewUtils.setupContentLayout(this, resultPanel = new ErrorFieldRow(this, null), false);
		// All three spinners offer the same six variables, pairing each label with the code at the
		// same index (P with 101, T with 102, and so on).
		String[] labels1 = {"P", "T", "v", "u", "h", "s"};
		int[] codes1 = {101, 102, 103, 109, 104, 105};
		String[] labels2 = {"P", "T", "v", "u", "h", "s"};
		int[] codes2 = {101, 102, 103, 109, 104, 105};
		String[] labels3 = {"P", "T", "v", "u", "h", "s"};
		int[] codes3 = {101, 102, 103, 109, 104, 105};

		String instructions = LanguageStrings.addPeriods(LanguageStrings.checkCalculationsHint) + "\n" + LanguageStrings.addPeriods(LanguageStrings.helpButtonEquationsHint);
		ContainerView instructionLabel = ViewUtils.addTextView(root, instructions);
		ViewUtils.setMargins(instructionLabel, 0, 0, 0, ViewUtils.marginMedium);
		helpButton = ViewUtils.attachTitledButton(instructionLabel, this, "?", -1);

		// When feature 102 is off, a header row with the double-interpolation label is added above
		// the selector.
		if (!ViewUtils.isFeatureEnabled(102))
			ViewUtils.addHeaderRow(root, ThermoLabels.doubleInterpolationLabel, true, false, 0);
		modeDropdown = ViewUtils.createSelector(root, this, ThermoLabels.singleInterpolationLabel, 3);

		LinearLayout unitRow = ViewUtils.addHorizontalLayout(root, false);
		ViewUtils.addLabelWithOptions(unitRow, LanguageStrings.dataListLabel + ": ", true, false);
		unitSpinner1 = new CodeSpinner(unitRow, (spinner, code) -> XInterpolationActivity.this.onSpinner1Changed(spinner, code), codes1, labels1);
		ViewUtils.setSizeDp(unitSpinner1, -1.0F, ViewUtils.iconSize);
		unitSpinner2 = new CodeSpinner(unitRow, (spinner, code) -> XInterpolationActivity.this.onSpinner2Changed(spinner, code), codes2, labels2);
		ViewUtils.setSizeDp(unitSpinner2, -1.0F, ViewUtils.iconSize);

		LinearLayout resultRow = ViewUtils.addHorizontalLayout(root, false);
		ViewUtils.addLabelWithOptions(resultRow, LanguageStrings.calculateLabel + ": ", false, false);
		unitSpinner3 = new CodeSpinner(resultRow, (spinner, code) -> XInterpolationActivity.this.onSpinner3Changed(spinner, code), codes3, labels3);
		ViewUtils.setSizeDp(unitSpinner3, -1.0F, ViewUtils.iconSize);
		unitSpinner3.setPadding(0, 0, 0, 0);
		buildLayout(root);
	}

	/**
	 * Routes clicks from the help button, the mode selector and the clear button.
	 */
	@Override public void onClick(View view)
	{
		if (view == helpButton) CalcHelpHtml.showHelp(this);
		else if (view == modeDropdown)
		{
			int currentCode = modeDropdown.getCode();
			PopupMenu menu = new PopupMenu(this, view);
			Menu items = menu.getMenu();
			// Menu items use group 2, which onMenuItemClick checks. Item 3 picks single mode; item
			// 4 picks double mode when feature 102 is enabled, otherwise item 5 is offered.
			ViewUtils.addMenuItemFull(this, items, 2, 3, ThermoLabels.singleInterpolationLabel, true, currentCode);
			if (ViewUtils.isFeatureEnabled(102))
				ViewUtils.addMenuItemFull(this, items, 2, 4, ThermoLabels.doubleInterpolationLabel, true, currentCode);
			else
				ViewUtils.addMenuItemFull(this, items, 2, 5, ViewUtils.formatTitle(ThermoLabels.doubleInterpolationLabel), true, currentCode);
			menu.show();
		}
		else if (view == clearButton)
		{
			// Blanks all 16 fields, including mirrors and results, then clears the result display.
			Iterator it = numberFields.iterator();
			while (it.hasNext())
			{
				NumericEditText field = (NumericEditText) it.next();
				field.setTextStr("");
			}
			updateDisplay(true);
		}
	}

	/**
	 * Adds the share action as item 1, which onOptionsItemSelected handles.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem item = menu.add(0, 1, 0, LanguageStrings.shareResultsLabel);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(ViewUtils.loadTintedIcon(this, R.drawable.ic_share));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Ignores items outside group 2. Items 3 and 4 set the mode code and label and rebuild the
	 * views; item 5 calls ViewUtils.openPremium.
	 */
	@Override public boolean onMenuItemClick(MenuItem item)
	{
		int itemId = item.getItemId();
		if (item.getGroupId() != 2)
			return false;
		if (itemId == 3 || itemId == 4)
		{
			modeDropdown.setCode(itemId);
			modeDropdown.setText(itemId == 3 ? ThermoLabels.singleInterpolationLabel : ThermoLabels.doubleInterpolationLabel);
			refreshViews();
		}
		else if (itemId == 5)
			ViewUtils.openPremium(this);
		return true;
	}

	/**
	 * Item 1 shares the text from buildShareText; other items go to the superclass.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 1)
			Navigator.shareText(this, buildShareText(), true, true);
		else return super.onOptionsItemSelected(item);
		return true;
	}
}
