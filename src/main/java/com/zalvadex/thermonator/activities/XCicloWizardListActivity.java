/*
 * Lists the wizard cycles in four titled groups. Each entry shows its title, any alternate names,
 * the cycle's icon and an optional link, plus a button that opens XCicloWizardActivity for that
 * code. Without the feature checked by isFeatureEnabled(401), only base code 0 stays enabled and a
 * premium note is added. Before launching, openWizard checks LabelTable for a message that blocks
 * the cycle for the current project. On button clicks it also checks for a clash with the current
 * pressure setting and offers a dialog that either opens the settings screen or launches anyway.
 */
package com.zalvadex.thermonator.activities;

import app.axis.ChartColors;
import app.form.LabelTable;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.ViewBinder;
import app.util.HtmlUtil;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XCicloWizardListActivity extends XActivity implements View.OnClickListener {

	public XCicloWizardListActivity() {}

	@Override
	protected void initViews() {
		setTitle(ThermoLabels.wizardTitle);
	}

	@Override
	protected void setupContent() {
		setFinishOnResume(true);
		final LinearLayout root = ViewUtils.createScrollRootLayout(this);
		final boolean premiumEnabled = ViewUtils.isFeatureEnabled(401);
		// Read once when the content is built, so the pressure name in the card reflects the
		// settings at that moment.
		final SteamState steamState = XApp.getTrackerB().copySettings(null);
		final ContainerView linkView = ViewUtils.addTextView(root, LanguageStrings.addPeriods(LanguageStrings.thermoLearningHint) + "\n" + LanguageStrings.addPeriods(LanguageStrings.useWizardHint));
		ViewUtils.addLinkButton(linkView, ThermoLabels.introLinkText, 0);
		ViewUtils.setMargins(linkView, 0, 0, 0, ViewUtils.marginMedium);
		final LinearLayout pressureCard = ViewUtils.addVerticalColumn(root, false);
		final ContainerView pressureTitle = ViewUtils.styleTitledCard(pressureCard, LanguageStrings.rememberLabel);
		final LinearLayout pressureBody = ViewUtils.addVerticalColumn(pressureCard, false);
		ViewUtils.addTextView(pressureBody, LanguageStrings.addPeriods(ThermoLabels.settingsNote));
		final ContainerView pressureRow = ViewUtils.addTextView(pressureBody, LanguageStrings.currentSettingsLabel + ": " + steamState.getPressureName());
		ViewUtils.setHorizontalMargins(pressureRow, ViewUtils.marginLarge, 0);
		// The button beside the current setting opens XPrefsAnalSistActivity from the row's
		// context.
		ViewUtils.addCloseButton(pressureRow, view -> XCicloWizardListActivity.openSettings(pressureRow, view), Gravity.CENTER);
		pressureCard.setLayoutParams(ViewUtils.matchWidthParams());
		new ViewBinder(430, pressureTitle, pressureBody, (View)linkView.getParent());
		if (!premiumEnabled) {
			ViewUtils.addLinkedRow(root, ThermoLabels.premiumNote, true, false, ViewUtils.marginMedium, 0);
		}
		final LinearLayout categoryGroup = ViewUtils.addVerticalColumn(root, false);
		// Icons here are five times the base icon size, one step smaller than on the wizard
		// screen.
		final int iconSize = (int) (ViewUtils.iconSize * 5.0f);
		final LinearLayout baseCard = ViewUtils.addVerticalColumn(categoryGroup, false);
		ViewUtils.addPaddedLabel(baseCard, ThermoLabels.baseGroupTitle, true);
		// Ids start at 432 and increase by one per entry across all four groups, so every entry
		// gets a distinct id.
		int viewId = 432;
		// Only the first base cycle is available without the feature
		for (int baseCode : LabelTable.baseCodes) {
			XCicloWizardListActivity.addOptionRow(baseCard, baseCode, viewId++, this, this, baseCode == 0 || premiumEnabled, iconSize);
		}
		final LinearLayout powerCard = ViewUtils.addVerticalColumn(categoryGroup, false);
		ViewUtils.addPaddedLabel(powerCard, ThermoLabels.groupFourthItemLabel, true);
		for (int powerCode : LabelTable.tenCodes) {
			XCicloWizardListActivity.addOptionRow(powerCard, powerCode, viewId++, this, this, premiumEnabled, iconSize);
		}
		final LinearLayout heatCard = ViewUtils.addVerticalColumn(categoryGroup, false);
		ViewUtils.addPaddedLabel(heatCard, ThermoLabels.heatExchangerLabel, true);
		for (int heatCode : LabelTable.twentyCodes) {
			XCicloWizardListActivity.addOptionRow(heatCard, heatCode, viewId++, this, this, premiumEnabled, iconSize);
		}
		final LinearLayout othersCard = ViewUtils.addVerticalColumn(categoryGroup, false);
		ViewUtils.addPaddedLabel(othersCard, LanguageStrings.othersLabel, true);
		for (int otherCode : LabelTable.specialCodes) {
			XCicloWizardListActivity.addOptionRow(othersCard, otherCode, viewId++, this, this, premiumEnabled, iconSize);
		}
	}

	private static void openSettings(final ContainerView anchor, final View view) {
		launchActivityFromContext(anchor.getContext(), XPrefsAnalSistActivity.class);
	}

	/**
	 * Adds one cycle entry: a title row whose button carries the cycle code, then a details column
	 * with the alternate names when LabelTable has any, the icon, and a link on the icon. onClick
	 * later reads the button's code to open the wizard.
	 */
	private static void addOptionRow(final LinearLayout parent, final int rowId, final int viewId, final Context context, final View.OnClickListener listener, final boolean actionEnabled, final int iconPx) {
		final ContainerView titleRow = ViewUtils.addLabelWithOptions(parent, LabelTable.getTitle(rowId), false, false);
		final ClickableRow actionButton = ViewUtils.addCloseButton(titleRow, listener, 0);
		ViewUtils.setMargins(actionButton, 0, ViewUtils.tinySpacing, 0, ViewUtils.tinySpacing);
		actionButton.setCode(rowId);
		// A disabled button still shows its entry but accepts no clicks, so that cycle can't be
		// opened.
		actionButton.setEnabled(actionEnabled);
		final LinearLayout detailsColumn = ViewUtils.addVerticalColumn(parent, false);
		if (LabelTable.getHint(rowId) != null) {
			ViewUtils.addTextView(detailsColumn, LanguageStrings.otherNamesLabel + ": " + LabelTable.getHint(rowId));
		}
		final IconView iconView = new IconView(context, (Integer) ChartColors.iconBorderColor);
		iconView.setImageResource(XCicloWizardActivity.getIconResource(context, rowId));
		final LinearLayout iconRow = ViewUtils.addHorizontalLayout(detailsColumn, false);
		iconRow.addView(iconView, new LinearLayout.LayoutParams(iconPx, iconPx));
		iconRow.setPadding(0, ViewUtils.marginMedium, 0, ViewUtils.marginLarge);
		iconRow.setGravity(17);
		final String linkText = LabelTable.getUnitName(rowId);
		// An empty unit name adds no link.
		if (!linkText.isEmpty()) {
			ViewUtils.addLinkButton(iconView, linkText, 48);
		}
		new ViewBinder(viewId, titleRow, detailsColumn, null);
	}

	@Override
	public void onClick(final View view) {
		// Any clicked ClickableRow opens the wizard for its code, with the pressure check turned
		// on.
		if (view instanceof ClickableRow) {
			openWizard(((ClickableRow)view).getCode(), true);
		}
	}

	/**
	 * Dialog callback: choice 0 opens the settings screen. Any other choice reopens the wizard
	 * with the pressure check off, so the same dialog isn't shown again.
	 */
	private void onDialogOption(final int code, final Context context, final int which, final int listItem) {
		if (which == 0) {
			launchActivityFromContext(context, XPrefsAnalSistActivity.class);
		} else {
			openWizard(code, false);
		}
	}

	/**
	 * Runs two checks in order. A message tied to the project's category blocks the launch
	 * outright. Then, when confirmCurrentState is true, a message tied to the current pressure
	 * code shows a dialog instead of launching. Only when neither applies does the wizard start,
	 * with the code in the TIPO extra that XCicloWizardActivity reads on resume.
	 */
	private void openWizard(final int code, final boolean confirmCurrentState) {
		final StatePoint scheme = XApp.getTrackerB().getProject();
		if (LabelTable.getSuffix(code, scheme.isThirdCategory()) != null) {
			AlertDialogHelper.showSpannedMessage(this, 0, LabelTable.getTitle(code), Html.fromHtml(LanguageStrings.addPeriods(LabelTable.getSuffix(code, scheme.isThirdCategory()))));
			return;
		}
		if (confirmCurrentState) {
			final SteamState pressureState = XApp.getTrackerB().copySettings(null);
			if (LabelTable.getJoinedSuffix(code, pressureState.getPressureCode()) != null) {
				// The message is followed by the current pressure name and a question, and the
				// user's answer is passed to onDialogOption.
				AlertDialogHelper.showMessageWithListener(this, 5, LabelTable.getTitle(code), Html.fromHtml(LanguageStrings.addPeriods(LabelTable.getJoinedSuffix(code, pressureState.getPressureCode())) + HtmlUtil.lineBreak() + HtmlUtil.spaces(5) + LanguageStrings.currentSettingsLabel + ": " + pressureState.getPressureName() + HtmlUtil.lineBreaks(2) + LanguageStrings.solveSituationQuestion), (context, which, listItem) -> onDialogOption(code, context, which, listItem), -1);
				return;
			}
		}
		final Intent intent = new Intent(this, XCicloWizardActivity.class);
		intent.putExtra("TIPO", code);
		startIntentSafely(this, intent);
	}
}
