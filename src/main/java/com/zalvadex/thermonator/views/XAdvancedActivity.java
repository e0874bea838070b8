/*
 * Builds and drives a purchase screen for several tiers. initViews lays out an intro, a status
 * panel with a restore button, a hidden billing warning, a base tier row, four priced tier rows
 * and a collab credits panel. A PurchaseManager created in onCreate is refreshed on every resume
 * and on restore. Its callbacks reach updateAvailability, which reads prices for indices 1 to 5
 * and uses setRowState to set each row's price badge, buy button and check icon. Clicks are
 * dispatched by comparing the clicked view with the stored buttons, and onDestroy releases the
 * presenter and sets it to null.
 */
package com.zalvadex.thermonator.views;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.common.CardFactory;
import com.zalvadex.thermonator.common.Links;
import com.zalvadex.thermonator.util.CollabChecker;
import com.zalvadex.thermonator.util.Colors;
import com.zalvadex.thermonator.util.Dialogs;
import com.zalvadex.thermonator.util.Tools;
import com.zalvadex.thermonator.util.XActivity;

import com.zalvadex.thermonator.lang.strings.Facts;
import com.zalvadex.thermonator.lang.strings.Strings;
import com.zalvadex.thermonator.lang.format.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Screen listing the available tiers with their prices and purchase buttons,
 * plus a feedback card and support information about payments.
 */
public class XAdvancedActivity extends XActivity implements View.OnClickListener,
		Layouts.PurchaseListener, CollabPanel.Listener, CollabChecker.Listener {

	/**
	 * Starts hidden and is shown by updateAvailability when a switch is required and billing is
	 * unsupported; nothing in this class hides it again.
	 */
	private LinearLayout warningLayout;
	/**
	 * Supplies the check layout that updateAvailability drives as the fifth row, the one without a
	 * price badge or buy button.
	 */
	private CollabPanel collabChecker;

	/**
	 * The validButtonN and validTextN/validIconN fields with the same N form one tier row; N
	 * matches the index passed to getPrice and startPurchase.
	 */
	private ActionButton helpButton, consumeButton, restoreButton, feedbackButton, validButton1, validButton2, validButton3, validButton4;
	private StatusView validText1, validText2, validText3, validText4, validIcon1, validIcon2, validIcon3, validIcon4;
	private FormPanel formPanel;
	/**
	 * When true, the status panel shows the pending text, which takes priority over the error text
	 * in updateAvailability.
	 */
	private boolean purchasePending = false;

	/**
	 * Null before onCreate and after onDestroy; updateAvailability treats null as a problem state.
	 */
	private PurchaseManager presenter;

	/**
	 * Triggered when the restore purchase (i.e. refresh purchases) button is clicked.
	 */
	private void restorePurchases() {
		// Refresh collab credits status also.
		new CollabChecker(this);
		// Runs after the collab recheck is started; the dialog is shown without waiting for either
		// to finish.
		presenter.refresh();
		Dialogs.show(this, Strings.refreshingText + "...");
	}

	@Override
	protected void setupTitle() { setTitle(Strings.screenTitle); }

	/**
	 * Sets one row to one of three states: a problem shows the text view with a fixed marker and
	 * hides button and check; a null price hides text and button and shows the check layout; any
	 * other price shows the formatted price and button and hides the check. All views may be null,
	 * so the same method serves the collab row, which has only a check layout.
	 */
	private static void setRowState(boolean hasProblem, String priceText, StatusView text, ActionButton button, View checkLayout) {
		// Clears any pressed look left on the buy button from an earlier click.
		if (button!=null)
			button.setPressed(false);

		// In the problem case priceText is ignored; the marker is always written directly.
		if (hasProblem) {
			if (text != null) {
				text.setVisibility(View.VISIBLE);
				text.setText("\u26A0");
			}
			if (button != null)
				button.setVisibility(View.GONE);
			if (checkLayout != null)
				checkLayout.setVisibility(View.GONE);

		} else {
			if (priceText == null) {
				if (text != null)
					text.setVisibility(View.GONE);
				if (button != null)
					button.setVisibility(View.GONE);
				if (checkLayout != null)
					checkLayout.setVisibility(View.VISIBLE);
			} else {
				if (text != null) {
					// Removes the background set for the badge so that the formatted price stands
					// alone.
					text.setBackground(null);
					text.setText(formatPrice(priceText));
					text.setVisibility(View.VISIBLE);
				}
				if (button != null)
					button.setVisibility(View.VISIBLE);
				if (checkLayout != null)
					checkLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called with updateActivity true after a purchase check, which stores the credit flags in
	 * Layouts; onLoadingChanged passes false so the stored flags and the warning stay untouched.
	 */
	private void updateAvailability(boolean updateActivity, boolean hasAnyCredits, boolean hasEarlyBirdCredits,
									boolean hasInternalCredits, boolean mustSwitch) {
		if (updateActivity) {
			// Update state flags for later use in Layouts class.
			Layouts.setPurchaseState(hasAnyCredits, hasEarlyBirdCredits, hasInternalCredits);
		}

		// If billing is not supported, show warning message
		if (mustSwitch && !XApp.isBillingSupported())
			warningLayout.setVisibility(View.VISIBLE);

		// A missing presenter counts as a problem, so each row switches to the marker state
		// instead of calling getPrice on null.
		boolean hasProblem = (presenter == null || presenter.hasProblem());

		if (!hasProblem) {
			// For example, if getPrice(2) returns null, row 2 hides its price and buy button and
			// shows its green check.
			setRowState(false, presenter.getPrice(1), validText1, validButton1, validIcon1);
			setRowState(false, presenter.getPrice(2), validText2, validButton2, validIcon2);
			setRowState(false, presenter.getPrice(3), validText3, validButton3, validIcon3);
			setRowState(false, presenter.getPrice(4), validText4, validButton4, validIcon4);

			// Also collab credits state.
			setRowState(false, presenter.getPrice(5), null, null, collabChecker.getCheckCollab());
		} else {
			setRowState(true, "\u26A0", validText1, validButton1, validIcon1);
			setRowState(true, "\u26A0", validText2, validButton2, validIcon2);
			setRowState(true, "\u26A0", validText3, validButton3, validIcon3);
			setRowState(true, "\u26A0", validText4, validButton4, validIcon4);

			// Also collab credits state.
			setRowState(true, "\u26A0", null, null, collabChecker.getCheckCollab());
		}

		// Show the pending or error status, or hide the panel.
		if (purchasePending) {
			// Order of checks: pending, then problem, then normal; a pending purchase hides the
			// error text even when hasProblem is true.
			formPanel.setStatus(true, Strings.text(Strings.pendingStatus));
			formPanel.setVisibility(View.VISIBLE);
		}
		else if (hasProblem) {
			formPanel.setStatus(true, Strings.text(Strings.errorStatus) + "\n" + Strings.text(Strings.errorHint));
			formPanel.setVisibility(View.VISIBLE);
		}
		else {
			// In the normal state the panel is hidden.
			formPanel.setStatus(false, Strings.confirmText);
			formPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a feedback card and shows it as a dialog; only button id 0 opens the mail client, and
	 * any other id does nothing.
	 */
	private void sendFeedback() {
		View feedbackMessageLayout = CardFactory.feedbackCard(this, Strings.highlight(Strings.feedbackHeading),
				R.drawable.emoji_smiling, Strings.feedbackPrompt + ":",
				Strings.highlight(Strings.feedbackMessage),
				Strings.text(Strings.feedbackNote));
		Dialogs.showCard(this, Strings.cardTitle, feedbackMessageLayout, Strings.feedbackAccept,
				Strings.feedbackDecline, (ctx, id, param) -> {
					switch(id) {
						case 0:
							Tools.openMail(ctx);
							break;
					}
				}, 100);
	}

	/**
	 * Builds a vertical layout with three headed sections, each heading padded at the top by
	 * SPACE_LARGE, and shows it in a dialog with only a dismiss button and no callback.
	 */
	private void showSupportInfo() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(Layouts.SPACE_LARGE, Layouts.SPACE_LARGE, Layouts.SPACE_LARGE, Layouts.SPACE_LARGE);

		Layouts.addHeader(layout, Strings.supportTitle, false);
		TextView text = Layouts.addText(layout, Strings.purposeHeading);
		text.setPadding(0, Layouts.SPACE_LARGE, 0, 0);
		Layouts.styleHeading(text);

		Layouts.addText(layout, Strings.bold(Strings.purposeLead,true) + Strings.text(Strings.purposeText));

		text = Layouts.addText(layout, Strings.format(Strings.priceHeading, "\"$\""));
		text.setPadding(0,Layouts.SPACE_LARGE,0,0);
		Layouts.styleHeading(text);
		// The refund text is made clickable and opens the given support page.
		Layouts.linkify(Layouts.addText(layout, Strings.bold(Strings.refundLead,true) + Strings.text(Strings.refundText)),
				"https://support.google.com/googleplay/android-developer/table/3541286", 16);

		text = Layouts.addText(layout, Strings.closingHeading);
		text.setPadding(0,Layouts.SPACE_LARGE,0,0);
		Layouts.styleHeading(text);
		Layouts.addText(layout, Strings.text(Strings.closingText));

		Dialogs.showCard(this, Strings.supportDialogTitle, layout, Strings.dismissText, null, null, -1);
	}

	/**
	 * Shown from onPurchaseChecked when a purchase finished, instead of any message text.
	 */
	private void showPurchaseThanks() {
		View feedbackMessageLayout = CardFactory.card(this, Strings.thanksTitle, R.drawable.emoji_heart_eyes, Strings.highlight(Strings.thanksMessage));
		Dialogs.showCard(this, Strings.cardTitle, feedbackMessageLayout, Strings.confirmText, null, null, -1);
	}

	@Override
	protected void initViews() {
		// Everything below is added to this root in order, so the order of calls sets the order on
		// screen.
		LinearLayout layout = Layouts.createRoot(this);

		// Separator placed between the lines of each tier description: a line break followed by a
		// dash bullet.
		String LINE = TextUtils.lineBreak() + " - ";

		TextView t = Layouts.addText(layout, Strings.bold(Strings.introLead, true) + Strings.text(Strings.format(Strings.introText, "100000")));
		t.setPadding(0, 0, 0, Layouts.SPACE_MEDIUM);
		// The help button opens showSupportInfo through onClick.
		helpButton = Layouts.addHelp(t, this, "?", -1);

		t = Layouts.addText(layout, Strings.bold(Strings.noticeLead, true) + Strings.text(Strings.noticeText));
		t.setPadding(0,0,0,Layouts.SPACE_MEDIUM);

		// Panel showing the purchase status and errors, with the restore button.
		formPanel = new FormPanel(this, layout);
		formPanel.build();
		// The restore button sits inside the status panel, so the panel must be built before it is
		// added.
		restoreButton = formPanel.addButton(this, Strings.restoreLabel);
		Layouts.setMargins(formPanel, 0, Layouts.SPACE_SMALL, 0, 0);

		// Add a warning that app is not using billing service for payment.
		warningLayout = Layouts.addRow(layout, false);
		Layouts.setTooltip(warningLayout, Strings.warningTitle + ": " + Strings.warningText);
		t=Layouts.addText(warningLayout, Strings.text(Strings.warningLink));
		// Tapping the warning text opens the support link with the root layout's context.
		Layouts.setClick(t, (v) -> { Links.openSupport(layout.getContext(), true); }, Gravity.CENTER);
		// Hidden until billing turns out to be unsupported.
		warningLayout.setVisibility(View.GONE);

		// Row with the base tier info and the feedback button.
		LinearLayout row0 = Layouts.addRow(layout,false);
		TextView row0Text = Layouts.addHtml(row0, Html.fromHtml(Strings.validationHtml));
		row0Text.setGravity(Gravity.CENTER);
		Layouts.setMargins(row0Text, 0, Layouts.SPACE_MEDIUM, 0, Layouts.SPACE_MEDIUM);
		LinearLayout row0Action = Layouts.addColumn(row0, false);
		feedbackButton = new ActionButton(row0Action, this, Strings.cardTitle);
		row0Action.setGravity(Gravity.CENTER);
		// The base tier row has no price badge or buy button, only this icon and the feedback
		// button placed in row0.
		StatusView row0Icon = Layouts.addIcon(layout, R.drawable.ic_check_valid_green);
		addValidationRow(layout, true, Strings.baseTier, row0,
				" - " + Strings.text(TextUtils.decorate(Strings.baseTierLead)) + LINE +
						Facts.overview + "." + LINE +
						Strings.baseFeatureLabel + ": " + Strings.baseFeatureValue + "." + LINE +
						Strings.baseNote + "." + LINE +
						Facts.topic1 + ": " + Strings.quoted(Facts.topic1Item1 + ", " + Facts.topic1Item2 + ", " +
						Facts.topic1Item3 + ", " + Facts.topic1Item4 + ", " +
						Facts.topic1Item5, true) + "." + LINE +
						Facts.topic2 + ": " +
						Strings.quoted(Facts.topic2Item1 + ", " + Facts.topic2Item2 + ", " +
								Facts.topic2Item3 + ", " + Facts.topic2Item4 + ", " +
								Facts.topic2Item5, true) + "." + LINE +
						Facts.topic3 + ": " +
						Strings.quoted(Facts.topic3Item1 + ", " + Facts.topic3Item2 + ", " + Facts.topic3Item3 + ", " +
								Facts.topic3Item4 + ", " + Facts.topic3Item5, true) + "." + LINE +
						Facts.topic4 + ": " + Facts.topic4Item + "." + LINE +
						Facts.baseFeature + "." + LINE +
						Facts.topic5 + ": " + Facts.topic5Item + "." + LINE +
						Facts.referencesLabel + ": " + Facts.mainReference + ", ASHRAE, IIR, Çengel - Boles, Moran - Shapiro, Reynolds, Sonntag - Van Wylen - Borgnakke." + LINE +
						Facts.standardsLabel + ": EPA, ISO, IUPAC, NIST." + LINE +
						Facts.topic6 + ": " + Strings.quoted(Facts.topic6Item1 + ", " + Facts.topic6Item2, true) + "." + LINE +
						Facts.signConventionLabel + ": ΔU = Q + W, ΔU = Q - W." + LINE +
						Strings.topic7 + ": " + Strings.quoted(Facts.topic7Item1 + ", " + Facts.topic7Item2, true) + "." + LINE +
						Facts.topic8 + ": " + Strings.quoted(Facts.topic8Item1 + ", " + Facts.topic8Item2 + ", " +
						Facts.topic8Item3 + ", " + Facts.mainReference + ", " +
						Facts.topic8Item5, true) + "." + LINE +
						Strings.text(Facts.baseFooter), null, null, row0Icon);
		// addValidationRow hides the icon it receives, so the base tier icon is made visible again
		// here; it never goes through setRowState.
		row0Icon.setVisibility(View.VISIBLE);

		// Each tier's text, button and icon are created against the root and then placed in the
		// row's right column by addValidationRow, which hides them until updateAvailability sets
		// their state.
		validText1 = Layouts.addText(layout, "");
		validButton1 = new ActionButton(layout, this, Strings.buyLabel);
		validIcon1 = Layouts.addIcon(layout, R.drawable.ic_check_valid_green);
		addValidationRow(layout, true, Strings.firstTier, null,
				" - " + TextUtils.decorate(Strings.text(Strings.tierLead)) + LINE +
						Facts.topic3 + ": " + Facts.topic3Extra + "." + LINE +
						Facts.topic5 + ": " + Facts.topic5Extra + "." + LINE +
						Facts.firstTierFeature + Strings.option(Facts.firstTierOption,false) + ".",
				validText1, validButton1, validIcon1);
		validText2 = Layouts.addText(layout, "");
		validButton2 = new ActionButton(layout, this, Strings.buyLabel);
		validIcon2 = Layouts.addIcon(layout, R.drawable.ic_check_valid_green);
		addValidationRow(layout, true, Strings.secondTier, null,
				" - " + TextUtils.decorate(Strings.text(Strings.tierLead)) + LINE +
						Facts.topic1 + ": " + Facts.topic1Extra + "." + LINE +
						Strings.includesLabel + ": " + Strings.firstTier + ".",
				validText2, validButton2, validIcon2);
		validText3 = Layouts.addText(layout, "");
		validButton3 = new ActionButton(layout, this, Strings.buyLabel);
		validIcon3 = Layouts.addIcon(layout, R.drawable.ic_check_valid_green);
		addValidationRow(layout, true, Strings.thirdTier, null,
				" - " + TextUtils.decorate(Strings.text(Strings.tierLead)) + LINE +
						Facts.topic4 + ": " + Facts.topic4Extra + "." + LINE +
						Strings.text(Facts.thirdTierFeature + Strings.option(Facts.thirdTierOption,false)) + LINE +
						Strings.text(Facts.topic9 + ": " + Strings.quoted(Facts.topic4Item + ", " + Facts.topic9Item, true)) + LINE +
						Strings.text(Facts.topic10 + ": " + Strings.quoted(Facts.topic10Item1 + ", " + Facts.topic10Item2 + ", " + Facts.topic10Item3, true)) + LINE +
						Strings.includesLabel + ": " + Strings.firstTier + ", " + Strings.secondTier + ".",
				validText3, validButton3, validIcon3);
		validText4 = Layouts.addText(layout, "");
		validButton4 = new ActionButton(layout, this, Strings.buyLabel);
		validIcon4 = Layouts.addIcon(layout, R.drawable.ic_check_valid_green);
		addValidationRow(layout, true, Strings.fourthTier, null,
				" - " + TextUtils.decorate(Strings.text(Strings.fourthTierLead)) + LINE +
						Strings.fourthTierNote + ".",
				validText4, validButton4, validIcon4);

		// Collab credits row.
		collabChecker = new CollabPanel(this, layout, this);

		// The consume button exists only in debug builds; otherwise the field stays null and never
		// matches a clicked view.
		if (Tools.isDebug()) {
			consumeButton = new ActionButton(layout, this, "DEBUG: Consume purchases");
		}

		Layouts.addText(layout, "");
	}

	/**
	 * Reorders a store price so that the number comes first and the currency follows in smaller
	 * text. With '.' as separator, "$4.00" loses its ".00", leaving "$4"; the first digit is at
	 * index 1, giving "4" plus a space plus a shrunk "$". "$4.99" keeps its cents but shrinks
	 * ".99" before the same reordering. On any exception, such as a NumberFormat that is not a
	 * DecimalFormat, the raw price text is used as is.
	 */
	private static Spanned formatPrice(String priceText) {
		try {
			NumberFormat numberFormat = NumberFormat.getInstance();
			DecimalFormatSymbols dfs = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
			String ds0 = dfs.getDecimalSeparator() + "00";
			// Removes a trailing separator followed by two zeros, so whole prices show without
			// decimals.
			ds0 = priceText.endsWith(ds0) ? priceText.substring(0, priceText.length() - ds0.length()) : priceText;
			String ds = "" + dfs.getDecimalSeparator();
			int i = ds0.lastIndexOf(ds);
			// Shrinks only a two-digit fraction after the last separator; a separator at index 0
			// or a fraction of another length is left alone.
			if (i > 0 && ds0.substring(i).length() == 3)
				ds0 = ds0.substring(0, i) + TextUtils.shrink(ds0.substring(i), 1);
			// Finds the first digit; everything before it is treated as the currency prefix. With
			// no digit at all, i equals the length and the number part is empty.
			for (i = 0; i < ds0.length(); i++)
				if (ds0.charAt(i) >= '0' && ds0.charAt(i) <= '9')
					break;
			priceText = TextUtils.emphasize(ds0.substring(i).trim() + " " + TextUtils.shrink(ds0.substring(0, i).trim(), 1),1);
		} catch (Exception ignore) {}
		return Html.fromHtml (priceText);
	}

	/**
	 * Lays out one tier as a column: the left row, with weight 1, holds the title and a row with
	 * the optional extra row and the HTML description; the centered right row holds the status
	 * badge, buy button and icon, each optional and each hidden here.
	 */
	private static void addValidationRow(LinearLayout parent, boolean show, String title, LinearLayout row, String description, StatusView status, ActionButton button, StatusView icon) {
		LinearLayout rowBase = Layouts.addColumn(parent,false);
		LinearLayout left = Layouts.addRow(rowBase, false);
		LinearLayout right = Layouts.addRow(rowBase, false);
		Layouts.setWeight(left, 1.0F);
		right.setPadding(0, Layouts.SPACE_LARGE, 0, 0);
		right.setGravity(Gravity.CENTER);
		TextView r1 = Layouts.addTitle(left, title, 0);
		r1.setPadding(0, Layouts.SPACE_SMALL, 0, 0);
		r1.setGravity(Gravity.BOTTOM);
		LinearLayout buttonRow = Layouts.addRow(left, false);
		// Puts the caller's extra row, such as the base tier's feedback row, in front of the
		// description.
		if (row!=null)
			Layouts.addTo(row, buttonRow);
		TextView d1 = Layouts.addHtml(buttonRow, Html.fromHtml(description));
		d1.setPadding(0, Layouts.SPACE_MEDIUM, 0, 0);

		if (status!=null) {
			Layouts.addTo(status, right);
			status.setVisibility(View.GONE);
			status.setLayoutParams(Layouts.MATCH_PARAMS);
			Layouts.setMargins(status, 0, Layouts.SPACE_LARGE, 0, 0);
			// The badge text color comes from Colors.of(true) and the badge styling from
			// styleBadge.
			status.setTextColor(Colors.of(true));
			Layouts.styleBadge(status, null, null, 0, true);
		}

		if (button!=null) {
			Layouts.addTo(button, right);
			button.setVisibility(View.GONE);
		}

		if (icon!=null) {
			Layouts.addTo(icon, right);
			Layouts.setMargins(icon, 0, Layouts.SPACE_LARGE, 0, 0);
			icon.setVisibility(View.GONE);
		}

		new ValidationRow(show, r1, buttonRow, right);
	}

	/**
	 * Always refreshes the rows and stores the credit flags, whether or not a dialog was shown. A
	 * null or empty message shows no dialog; an error uses level 2 and any other message level 0.
	 */
	@Override public void onPurchaseChecked(boolean done, boolean wasError, String message, boolean hasAnyCredits, boolean hasEarlyBirdCredits, boolean hasInternalCredits, boolean mustSwitch) {
		if (done)
			showPurchaseThanks();
		else if (message !=null && !"".equals(message))
			Dialogs.showMessage(this, wasError ? 2 : 0, message);
		updateAvailability(true, hasAnyCredits, hasEarlyBirdCredits, hasInternalCredits, mustSwitch);
	}

	@Override public void onPurchaseRetry() {
		presenter.retry();
	}

	@Override public void onLoadingChanged(boolean isLoading) {
		// Sets the flag and redraws the status panel only; all credit flags are passed as false
		// but have no effect because updateActivity is false.
		purchasePending=!isLoading;
		updateAvailability(false, false,false, false, false);
	}

	@Override
	public void onClick(View view) {
		// Compared by reference to the stored buttons; buy buttons 1 to 4 start a purchase of the
		// tier with the same index used by getPrice.
		if (view == consumeButton)
			onPurchaseRetry();
		else if (view == helpButton)
			showSupportInfo();
		else if (view == restoreButton)
			restorePurchases();
		else if (view == feedbackButton)
			sendFeedback();
		else if (view == validButton1)
			presenter.startPurchase(1, this);
		else if (view == validButton2)
			presenter.startPurchase(2, this);
		else if (view == validButton3)
			presenter.startPurchase(3, this);
		else if (view == validButton4)
			presenter.startPurchase(4, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created after the base setup and receives this activity as both context
		// and listener.
		presenter = new PurchaseManager(this, this);
	}

	@Override
	public void onDestroy() {
		if (presenter !=null) {
			// Released before super.onDestroy and then set to null, so later updates show the
			// problem state rather than using a released manager.
			presenter.release();
			presenter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Always trigger a recheck of credits.
		new CollabChecker(this);

		// Every resume refreshes purchases, so prices and row states are reloaded when the screen
		// returns to the foreground.
		presenter.refresh();
	}

}
