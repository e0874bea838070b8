/*
 * Runs the wizard screen for a single cycle. On resume it builds the views once, reads the cycle
 * code from the "TIPO" intent extra, and passes the view arrays, the tracker's settings and its
 * project point to a new FormPresenter. Each edit in an input goes to the presenter through
 * onEditStateChanged, and then refreshLabels rewrites the two computed-value rows from the
 * presenter's amounts. Pressing the OK row asks the presenter to update its result and then
 * finishes the activity. The presenter reports back through showError and showResult, and
 * showResult adds the finished schematic to the shared tracker. All view fields must exist before
 * the presenter is created, which the titleView null check in onResumeExtra ensures.
 */
package com.zalvadex.thermonator.activities;

import app.axis.ChartColors;
import app.form.FormPresenter;
import app.form.LabelTable;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.ThemeColors;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;
import app.util.DoubleFormat;
import app.favorites.ScheduleController;
import engine.Schematic;
import app.formula.StatePoint;
import app.steam.SteamState;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.text.AlertDialogHelper;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XCicloWizardActivity extends XActivity implements View.OnClickListener, FormPresenter.FormView, NumericEditText.EditListener {
	
	/**
	 * Built anew on every resume and null until the first onResumeExtra, so onEditStateChanged
	 * checks it before use.
	 */
	private FormPresenter controller;
	/**
	 * Five-element arrays indexed by input row. They go to the presenter as parallel arrays, so
	 * index i in each one belongs to the same table row.
	 */
	private ContainerView[] labelViews;
	private ContainerView[] startViews;
	private NumericEditText[] minInputs;
	private ContainerView[] unitViews;
	private ContainerView[] endViews;
	private NumericEditText[] maxInputs;
	private ContainerView[] suffixViews;
	/**
	 * Two computed-value rows: index 0 shows getAmount(true, false) and index 1 shows
	 * getAmount(false, true).
	 */
	private ContainerView[] checkViews;
	/**
	 * Paired by index with extraInputs, and each pair sits on its own horizontal row below the
	 * table.
	 */
	private ContainerView[] hintViews;
	private NumericEditText[] extraInputs;
	/**
	 * Owns the OK row and is passed both to ViewUtils.setupContentLayout and to the presenter.
	 */
	private ErrorFieldRow actions;
	private ClickableRow okButton;
	/**
	 * Parent of topLayout and tableContainer, which buildLayout adds in that order;
	 * onPortraitChanged switches its orientation.
	 */
	private LinearLayout rootLayout;
	private LinearLayout topLayout;
	private LinearLayout tableContainer;
	private ContainerView titleView;
	private IconView iconView;

	public XCicloWizardActivity() {}

	@Override
	protected void initViews() {}

	@Override
	protected void onBeforePause() {}

	@Override
	public void showError(final String message) {
		AlertDialogHelper.showMessage(this, 0, message);
	}

	@Override
	public Object getItem(final int code) {
		// Lets FormView callers get the drawable for a code, using this activity as the theme
		// context.
		return XCicloWizardActivity.getIconResource(this, code);
	}

	/**
	 * Maps a cycle code, normalized through LabelTable, to a drawable resource, with a separate
	 * variant for dark text. Any code without a case returns -1, and callers pass that
	 * straight to setImageResource.
	 */
	public static int getIconResource(final Context context, final int icono) {
		switch (LabelTable.normalizeCode(icono)) {
		case 0:
			return ThemeColors.hasDarkText(context) ? 2131165315 : 2131165316;
		case 1:
			return ThemeColors.hasDarkText(context) ? 2131165323 : 2131165324;
		case 2:
			return ThemeColors.hasDarkText(context) ? 2131165317 : 2131165318;
		case 3:
			return ThemeColors.hasDarkText(context) ? 2131165319 : 2131165320;
		case 4:
			return ThemeColors.hasDarkText(context) ? 2131165325 : 2131165326;
		case 5:
			return ThemeColors.hasDarkText(context) ? 2131165313 : 2131165314;
		case 6:
			return ThemeColors.hasDarkText(context) ? 2131165321 : 2131165322;
		case 10:
			return ThemeColors.hasDarkText(context) ? 2131165335 : 2131165336;
		case 11:
			return ThemeColors.hasDarkText(context) ? 2131165337 : 2131165338;
		case 12:
			return ThemeColors.hasDarkText(context) ? 2131165339 : 2131165340;
		case 20:
			return ThemeColors.hasDarkText(context) ? 2131165333 : 2131165334;
		case 21:
			return ThemeColors.hasDarkText(context) ? 2131165331 : 2131165332;
		case 22:
			return ThemeColors.hasDarkText(context) ? 2131165329 : 2131165330;
		case 23:
			return ThemeColors.hasDarkText(context) ? 2131165327 : 2131165328;
		default:
			return -1;
		}
	}

	@Override
	public void showResult(final Schematic scheme) {
		// Keeps the finished schematic in the app-wide tracker instead of in this activity.
		XApp.getTrackerB().addChain(scheme, true);
	}

	@Override
	public void onEditStateChanged(final NumericEditText editText) {
		// Edits can arrive before a presenter exists, because initViews2 attaches this listener to
		// the inputs before onResumeExtra creates the presenter.
		if (controller != null) {
			controller.onInputChanged(editText, false);
			refreshLabels();
		}
	}

	private void refreshLabels() {
		// The code from getCount picks the labels, and getError gives the unit text, which is
		// appended after a space.
		final int code = controller.getCount();
		final String unit = " " + controller.getError();
		// Hidden rows are skipped, so the presenter is asked only for amounts that the current
		// cycle shows.
		if (checkViews[0].isVisible()) {
			final double value = controller.getAmount(true, false);
			// A NaN amount shows as three question marks with no unit; any other amount is
			// formatted by DoubleFormat and then followed by the unit.
			final String formatted = Double.isNaN(value) ? "???" : DoubleFormat.toText(value) + unit;
			checkViews[0].setText(ThermoLabels.resultPrefix + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(code, 1), false) + ": " + formatted);
		}
		if (checkViews[1].isVisible()) {
			final double value2 = controller.getAmount(false, true);
			final String formatted2 = Double.isNaN(value2) ? "???" : DoubleFormat.toText(value2) + unit;
			checkViews[1].setText(ThermoLabels.resultPrefix + LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(code, 2), false) + ": " + formatted2);
		}
	}

	@Override
	public void setResultVisible(final boolean updateIcon, final boolean animate) {
		// A true updateIcon runs the presenter's updateResult first; a true animate then finishes
		// the activity, passing updateIcon as the flag. onClick passes true for both.
		if (updateIcon) {
			controller.updateResult();
		}
		if (animate) {
			finishWithFlag(updateIcon);
		}
	}

	@Override
	public boolean onEditTouch(final NumericEditText editText, final MotionEvent event) {
		// Returning true reports every touch on an input as handled.
		return true;
	}

	@Override
	protected void onResumeExtra() {
		// Views are built only on the first resume; later resumes reuse them but still create a
		// new presenter.
		if (titleView == null) {
			setupContent();
		}
		final Intent intent = getIntent();
		// The code comes from the TIPO extra set by the list screen. It defaults to -1, which
		// getIconResource maps to -1.
		final int code = intent.getIntExtra("TIPO", -1);
		setTitle(ThermoLabels.wizardTitle + ": " + LabelTable.getTitle(code));
		titleView.setTextStr(LabelTable.getTitle(code));
		iconView.setImageResource(XCicloWizardActivity.getIconResource(this, code));
		final ScheduleController trackerB = XApp.getTrackerB();
		// Settings and the project point are read from the tracker on every resume, not cached
		// between resumes.
		final SteamState copySettings = trackerB.copySettings(null);
		final StatePoint project = trackerB.getProject();
		controller = new FormPresenter(this, true, code, copySettings, project, iconView, labelViews, startViews, minInputs, unitViews, endViews, maxInputs, suffixViews, hintViews, extraInputs, actions);
		controller.setSubmitButton(okButton);
		controller.refreshState();
		// A row the cycle doesn't use is hidden both by its flag and by hiding its parent table
		// row. For example, code 20 keeps row 0 and hides row 1, 22 keeps both, and a code outside
		// 20–23 hides both.
		if (!isOptionVisible(code, true, false)) {
			checkViews[0].setVisible(false);
			((View)checkViews[0].getParent()).setVisibility(View.GONE);
		}
		if (!isOptionVisible(code, false, true)) {
			checkViews[1].setVisible(false);
			((View)checkViews[1].getParent()).setVisibility(View.GONE);
		}
		refreshLabels();
	}

	@Override
	protected void setupContent() {
		initViews2();
		// initViews2 must run first because setupContentLayout receives actions and buildLayout
		// places the views from the arrays.
		rootLayout = ViewUtils.setupContentLayout(this, actions, false);
		buildLayout();
	}

	private void initViews2() {
		titleView = new ContainerView(this, Gravity.START);
		iconView = new IconView(this, (Integer) ChartColors.iconBorderColor);
		// Each of the five rows has a label line plus a line with two inputs between start, unit,
		// end and suffix labels.
		labelViews = new ContainerView[5];
		startViews = new ContainerView[5];
		minInputs = new NumericEditText[5];
		unitViews = new ContainerView[5];
		endViews = new ContainerView[5];
		maxInputs = new NumericEditText[5];
		suffixViews = new ContainerView[5];
		for (int i = 0; i < 5; ++i) {
			labelViews[i] = new ContainerView(this);
			labelViews[i].setGravity(17);
			startViews[i] = new ContainerView(this, Gravity.END);
			endViews[i] = new ContainerView(this, Gravity.END);
			unitViews[i] = new ContainerView(this, Gravity.START);
			suffixViews[i] = new ContainerView(this, Gravity.START);
			minInputs[i] = new NumericEditText(this, 17);
			// Each input reports its edits back to this activity, which forwards them to the
			// presenter.
			minInputs[i].configureWithListener(this, false);
			maxInputs[i] = new NumericEditText(this, 17);
			maxInputs[i].configureWithListener(this, false);
		}
		checkViews = new ContainerView[2];
		checkViews[0] = new ContainerView(this, Gravity.END);
		checkViews[1] = new ContainerView(this, Gravity.END);
		hintViews = new ContainerView[2];
		hintViews[0] = new ContainerView(this, Gravity.END);
		hintViews[1] = new ContainerView(this, Gravity.END);
		extraInputs = new NumericEditText[2];
		extraInputs[0] = new NumericEditText(this, 17);
		extraInputs[0].configureWithListener(this, false);
		extraInputs[1] = new NumericEditText(this, 17);
		extraInputs[1].configureWithListener(this, false);
		actions = new ErrorFieldRow(this, null);
		// onClick compares the clicked view against okButton by identity, so it must be the row
		// returned here.
		okButton = actions.getOrCreateOkButton(this, LanguageStrings.newLabel);
	}

	private void buildLayout() {
		// Cleared first so the whole layout is rebuilt from nothing.
		rootLayout.removeAllViews();
		topLayout = ViewUtils.addVerticalColumn(rootLayout, false);
		// Square icon, six times the base icon size.
		final int iconPx = (int) (ViewUtils.iconSize * 6.0f);
		// Replaces the titleView created in initViews2, so this label is the one that receives the
		// title in onResumeExtra.
		titleView = ViewUtils.addPaddedLabel(topLayout, "", false);
		ViewUtils.addSectionTitle(topLayout, LanguageStrings.addPeriods(ThermoLabels.diagramTitle), 432);
		final LinearLayout iconRow = ViewUtils.addHorizontalLayout(topLayout, false);
		iconRow.addView(iconView, new LinearLayout.LayoutParams(iconPx, iconPx));
		iconRow.setGravity(17);
		iconRow.setPadding(0, ViewUtils.marginMedium, 0, ViewUtils.marginMedium);
		tableContainer = ViewUtils.addVerticalColumn(rootLayout, false);
		final TableRow.LayoutParams params = new TableRow.LayoutParams(-1, -2);
		final TableLayout table = TableUtils.createTable(tableContainer);
		// Each pass adds a label row spanning six columns, then a row of six cells: start label,
		// input, unit label, end label, input and suffix label.
		for (int rowCount = labelViews.length, i = 0; i < rowCount; ++i) {
			TableUtils.addRow(table, params).addView(labelViews[i]);
			labelViews[i].setGravity(8388611);
			ViewUtils.makeBold(labelViews[i]);
			TableUtils.setSpan(labelViews[i], 6);
			final ViewGroup nominalRow = TableUtils.addRow(table, params);
			nominalRow.addView(startViews[i]);
			nominalRow.addView(minInputs[i], new TableRow.LayoutParams(0, -2, 1.0f));
			nominalRow.addView(unitViews[i]);
			nominalRow.addView(endViews[i]);
			nominalRow.addView(maxInputs[i], new TableRow.LayoutParams(0, -2, 1.0f));
			nominalRow.addView(suffixViews[i]);
			labelViews[i].setPadding(0, ViewUtils.marginMedium, 0, 0);
			minInputs[i].setPadding(0, 0, 0, 0);
			maxInputs[i].setPadding(0, 0, 0, 0);
			startViews[i].setPadding(ViewUtils.marginLarge, 0, ViewUtils.marginSmall, 0);
			unitViews[i].setPadding(ViewUtils.marginSmall, 0, ViewUtils.marginMedium, 0);
			endViews[i].setPadding(ViewUtils.marginMedium, 0, ViewUtils.marginSmall, 0);
			suffixViews[i].setPadding(ViewUtils.marginSmall, 0, ViewUtils.marginSmall, 0);
			ViewUtils.setLayoutWeight(minInputs[i], 1.0f);
			ViewUtils.setLayoutWeight(maxInputs[i], 1.0f);
			// The computed-value rows follow the second and third input rows
			if (i == 1) {
				TableUtils.addRow(table, params).addView(checkViews[0]);
				checkViews[0].setGravity(8388611);
				checkViews[0].setPadding(ViewUtils.marginLarge, 0, ViewUtils.marginSmall, 0);
				TableUtils.setSpan(checkViews[0], 6);
			} else if (i == 2) {
				TableUtils.addRow(table, params).addView(checkViews[1]);
				checkViews[1].setGravity(8388611);
				checkViews[1].setPadding(ViewUtils.marginLarge, 0, ViewUtils.marginSmall, 0);
				TableUtils.setSpan(checkViews[1], 6);
			}
		}
		// Columns 1 and 4 hold the two inputs, so those columns take up any spare width.
		table.setColumnStretchable(1, true);
		table.setColumnStretchable(4, true);
		final ViewGroup flowExtra = ViewUtils.addHorizontalLayout(tableContainer, false);
		flowExtra.addView(hintViews[0]);
		hintViews[0].setPadding(0, ViewUtils.marginLarge, ViewUtils.marginSmall, 0);
		flowExtra.addView(extraInputs[0]);
		extraInputs[0].setPadding(0, 0, 0, 0);
		// The extra inputs have no layout weight in their horizontal rows, so a 70 dp minimum
		// width keeps them from collapsing.
		extraInputs[0].setMinimumWidth((int)ViewUtils.dpToPx(this, 70.0f));
		final ViewGroup enthalpyExtra = ViewUtils.addHorizontalLayout(tableContainer, false);
		enthalpyExtra.addView(hintViews[1]);
		hintViews[1].setPadding(0, ViewUtils.marginLarge, ViewUtils.marginSmall, 0);
		enthalpyExtra.addView(extraInputs[1]);
		extraInputs[1].setPadding(0, 0, 0, 0);
		extraInputs[1].setMinimumWidth((int)ViewUtils.dpToPx(this, 70.0f));
		ViewUtils.makeBold(hintViews[0]);
		ViewUtils.makeBold(hintViews[1]);
	}

	/**
	 * Tells whether a computed-value row applies to a cycle: checkFlow asks about row 0 and
	 * checkEnthalpy about row 1. Normalized codes 20 and 21 allow only row 0, 22 and 23 allow
	 * either row, and every other code allows neither.
	 */
	private static boolean isOptionVisible(final int code, final boolean checkFlow, final boolean checkEnthalpy) {
		switch(LabelTable.normalizeCode(code)) {
			case 20:
			case 21:
				return checkFlow;
			case 22:
			case 23:
				return checkFlow || checkEnthalpy;
			default:
				return false;
		}
	}

	// Stacks the panels vertically in portrait and side by side otherwise
	@Override
	protected void onPortraitChanged(final boolean orientation) {
		// Returns early when the layout already matches; orientation value 1 is LinearLayout's
		// vertical.
		if (orientation == (rootLayout.getOrientation() == 1)) {
			return;
		}
		rootLayout.setOrientation((orientation ? 1 : 0));
		// The weights are reapplied on every switch: 0.7 for the top panel and 0.3 for the table.
		ViewUtils.setLayoutWeight(topLayout, 0.7f);
		ViewUtils.setLayoutWeight(tableContainer, 0.3f);
		// The side-by-side layout gives the table an extra-large left padding; portrait uses zero.
		ViewUtils.setPaddingOrKeep(tableContainer, (orientation ? 0 : ViewUtils.marginXLarge), 0, 0, 0);
	}

	@Override
	public void onClick(final View view) {
		// Only the OK row reacts; any other clicked view is ignored.
		if (view == okButton) {
			setResultVisible(true, true);
		}
	}
}
