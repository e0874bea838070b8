/*
 * Builds the redeem section of the premium screen: a vertical panel with two hidden notice rows,
 * three options rows that open help dialogs, and a code field whose side button runs redeemCode().
 * The constructor attaches the panel to the given parent and keeps the caller's status icon.
 * updateStatus() later repaints that icon and the three row icons from the BillingManager tier
 * icons and XApp.isMultiDotVersion(). redeemCode() treats a few typed keywords as local commands
 * and opens any other code on the store's redeem page. The static dialog builders fill a padded
 * vertical layout and show it through AlertDialogHelper.showCustomDialog.
 */
package com.zalvadex.thermonator.views;

import app.strings.LanguageStrings;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.UpdateChecker;

import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;

import java.util.Arrays;

/**
 * Holds no billing state of its own: every icon and notice row it shows comes from the last
 * updateStatus() call, and until then both notice rows stay hidden and the row icons keep their
 * initial cart image.
 */
class PremiumStatusView extends LinearLayout {
    /**
     * Receives the consume-all keyword from redeemCode(); when it is null, typing that keyword
     * does nothing.
     */
    private final ConsumeListener consumeListener;

    /**
     * Notice row shown only when either tier icon is ic_premium.
     */
    private final LinearLayout premiumRow;
    private final IconView premiumIcon;
    private final NumericEditText codeInput;
    /**
     * Icon created by the caller and placed in the section's title row; this view only changes its
     * image.
     */
    private final IconView statusIcon;
    /**
     * Notice row shown only when not premium and tier 1 reports ic_check; it is never visible
     * together with premiumRow.
     */
    private final LinearLayout trialRow;
    /**
     * Mirrors the tier 2 icon unchanged.
     */
    private final IconView billingIcon;
    /**
     * Shows a value derived from the tier 1 icon, see updateStatus().
     */
    private final IconView extraIcon;

    /**
     * Callback for the consume-all command typed into the code field; the hosting activity
     * implements it.
     */
    interface ConsumeListener {
        void onConsumeAll();
    }

    /**
     * Adds itself to viewGroup first, so every row built below belongs to an attached panel. The
     * order of the add calls sets the on-screen order: notices, options rows, heading, code field.
     */
    public PremiumStatusView(ViewGroup viewGroup, IconView iconStatus, ConsumeListener callback) {
        super(viewGroup.getContext());
        this.statusIcon = iconStatus;
        this.consumeListener = callback;
        viewGroup.addView(this);
        setOrientation(LinearLayout.VERTICAL);

        // Both notice rows start hidden; only updateIcons() toggles them.
        this.premiumRow = ViewUtils.addTitledRow(this, null, LanguageStrings.addPeriods(LanguageStrings.purchasePendingLabel), R.drawable.ic_premium, -1);
        premiumRow.setVisibility(View.GONE);
        this.trialRow = ViewUtils.addTitledRow(this, null, LanguageStrings.addPeriods(LanguageStrings.betaInfoText), R.drawable.ic_info, -1);
        trialRow.setVisibility(View.GONE);
        StatusRowIcons iconsR = buildRows(this);
        ViewUtils.setMargins(iconsR.rowContainer, 0, ViewUtils.mediumSpacing, 0, 0);

        // The holder's fields map by position: the first options row's icon becomes premiumIcon,
        // the second billingIcon, the third extraIcon.
        this.premiumIcon = iconsR.redeemIcon;
        this.billingIcon = iconsR.consumeIcon;
        this.extraIcon = iconsR.updaterIcon;

        ViewUtils.setMargins(ViewUtils.addHeading(this, LanguageStrings.redeemLabel + ": " + LanguageStrings.enterCodeHint, false, false), 0, ViewUtils.mediumLarge, 0, ViewUtils.mediumSpacing);
        this.codeInput = ViewUtils.addEditText(this, null, 0);
        this.codeInput.setGravity(Gravity.CENTER);
        // The side button at the bottom of the field is the only trigger for redeemCode().
        ViewUtils.addSideButton(this.codeInput, this::onRedeemClicked, Gravity.BOTTOM);
    }

    /**
     * Trims the field and matches without regard to case. Keywords run a local action and return:
     * the consume-all spellings call the listener, PACKAGE writes the app's package name into the
     * field, UPDATER starts an update check. A PRO- prefix is stripped. TEST- and COLLABORATION-
     * prefixes are stripped only when XApp.isMultiDotVersion() is true; otherwise the status
     * dialog opens with its trial link and nothing else happens. The rest is appended to the
     * redeem page address and opened. Example: "pro-ABC" opens with "ABC". An empty field still
     * opens the page, with an empty code.
     */
    private void redeemCode() {
        String code = this.codeInput.getText().toString().trim();
        // Only the whole trimmed text matches, with or without the space: "consume all" matches,
        // "consume all now" does not.
        if (Arrays.asList("CONSUME ALL", "CONSUMEALL", "REMOVE ALL", "REMOVEALL", "DELETE ALL", "DELETEALL").contains(code.toUpperCase())) {
            ConsumeListener consumeListener = this.consumeListener;
            if (consumeListener != null) {
                consumeListener.onConsumeAll();
                return;
            }
            return;
        }
        if (code.equalsIgnoreCase("PACKAGE")) {
            this.codeInput.setTextStr(this.codeInput.getContext().getPackageName());
            return;
        }
        if (code.equalsIgnoreCase("UPDATER")) {
            // Passes no listener and true as the last flag; the activity's own resume-time check
            // passes itself as listener and false.
            UpdateChecker.checkForUpdates(getContext(), XApp.getData(), null, true);
            return;
        }

        Context context;
        if (code.toUpperCase().startsWith("PRO-")) {
            // Cuts at the first hyphen, so only the prefix goes: "PRO-AB-12" becomes "AB-12".
            code = code.substring(code.indexOf("-") + 1);
            context = getContext();
        } else if (!code.toUpperCase().startsWith("TEST-") && !code.toUpperCase().startsWith("COLLABORATION-")) {
            context = getContext();
        } else {
            if (!XApp.isMultiDotVersion()) {
                showStatusDialog(getContext(), true);
                return;
            }
            code = code.substring(code.indexOf("-") + 1);
            context = getContext();
        }
        Navigator.openUrl(context, "https://play.google.com/redeem?code=" + code);
    }

    /**
     * Lets buildRows() return the container and its three row icons together.
     */
    private static class StatusRowIcons {
        LinearLayout rowContainer;
        IconView redeemIcon;
        IconView consumeIcon;
        IconView updaterIcon;
    }

    /**
     * Checks in order and stops at the first match. Any tier at ic_premium shows the premium
     * notice. Otherwise, not premium with tier 1 at ic_check shows the trial notice and an info
     * icon. Otherwise, premium or tier 2 at ic_check shows a check with both notices hidden.
     * Anything else shows the cart. Example: isPremium false, tier 2 ic_check, tier 1
     * ic_shopping_cart fails the first two tests and gives the check icon.
     */
    private void updateIcons(boolean isPremium, int tier2Icon, int tier1Icon) {
        if (tier2Icon == R.drawable.ic_premium || tier1Icon == R.drawable.ic_premium) {
            this.statusIcon.setImageResource(R.drawable.ic_premium);
            this.premiumRow.setVisibility(View.VISIBLE);
            this.trialRow.setVisibility(View.GONE);
        } else if (!isPremium && tier1Icon == R.drawable.ic_check) {
            this.statusIcon.setImageResource(R.drawable.ic_info);
            this.premiumRow.setVisibility(View.GONE);
            this.trialRow.setVisibility(View.VISIBLE);
        } else if (isPremium || tier2Icon == R.drawable.ic_check || (isPremium && tier1Icon == R.drawable.ic_check)) {
            this.statusIcon.setImageResource(R.drawable.ic_check);
            this.premiumRow.setVisibility(View.GONE);
            this.trialRow.setVisibility(View.GONE);
        } else {
            this.statusIcon.setImageResource(R.drawable.ic_shopping_cart);
            this.premiumRow.setVisibility(View.GONE);
            this.trialRow.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the activity and this panel can open it with only a Context. The version line
     * always gets the beta label, plus the beta suffix when XApp.isMultiDotVersion() is false; the
     * active-beta text is added only when it is true. showTrialLink adds the group describing the
     * beta offer: redeemCode() passes true for a rejected test code, and the options-row and
     * in-dialog clicks pass false.
     */
    public static void showStatusDialog(Context context, boolean showTrialLink) {
        LinearLayout containerLayoutCreate = new LinearLayout(context);
        containerLayoutCreate.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.mediumLarge;
        containerLayoutCreate.setPadding(padding, padding, padding, padding);
        containerLayoutCreate.setOrientation(LinearLayout.VERTICAL);
        ViewUtils.addText(containerLayoutCreate, LanguageStrings.addPeriods(LanguageStrings.testLatestFeaturesHint));
        if (showTrialLink) {
            LinearLayout basicLayout = ViewUtils.addVerticalLayout(containerLayoutCreate, false);
            ViewUtils.setGroupTitle(basicLayout, LanguageStrings.redeemLabel + ": " + LanguageStrings.betaLabel);
            ViewUtils.addText(basicLayout, LanguageStrings.addPeriods(LanguageStrings.betaInfoText));
        }
        String str = XApp.getAppTitle(true);
        str = XApp.isMultiDotVersion() ? str + LanguageStrings.parenthesizeWithSpace(LanguageStrings.betaLabel, false) : str + LanguageStrings.parenthesizeWithSpace(LanguageStrings.betaLabel + " = " + LanguageStrings.betaSuffix, false);
        LinearLayout proLayout = ViewUtils.addVerticalLayout(containerLayoutCreate, false);
        ViewUtils.setGroupTitle(proLayout, LanguageStrings.installedVersionLabel);
        ViewUtils.addText(proLayout, str);
        if (XApp.isMultiDotVersion()) {
            ViewUtils.addText(proLayout, LanguageStrings.betaActiveText);
        }
        ViewUtils.addSubheading(containerLayoutCreate, LanguageStrings.requirementsLabel + ":", true);
        ViewUtils.setMargins(ViewUtils.addSpannedText(containerLayoutCreate, AboutDialogs.buildReferenceText(2, -1)), ViewUtils.mediumPadding, 0, 0, padding);
        ViewUtils.addSubheading(containerLayoutCreate, LanguageStrings.stepsTitle, true);
        // Steps 1 and 3 get a link button; step 2 passes null, so addStepRow adds none.
        addStepRow(containerLayoutCreate, 1, LanguageStrings.stepJoinText, "https://play.google.com/apps/testing/com.zalvadex.thermonator");
        addStepRow(containerLayoutCreate, 2, LanguageStrings.stepWaitText, null);
        addStepRow(containerLayoutCreate, 3, LanguageStrings.stepUpdateText, "https://play.google.com/store/apps/details?id=com.zalvadex.thermonator");
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.betaLabel, containerLayoutCreate, LanguageStrings.closeLabel, null, null, -1);
    }

    /**
     * Opened by the second options row; its button starts a support email with the feedback
     * subject and no body, through openRatingPage().
     */
    private static void showDetailsDialog(Context context) {
        LinearLayout container = new LinearLayout(context);
        int padding = ViewUtils.mediumLarge;
        container.setPadding(padding, padding, padding, padding);
        container.setOrientation(LinearLayout.VERTICAL);
        ViewUtils.addHeading(container, LanguageStrings.feedbackLabel, false, false);
        LinearLayout info = ViewUtils.addVerticalLayout(container, false);
        ViewUtils.addText(info, LanguageStrings.replaceXxxWithFlags(LanguageStrings.addPeriods(LanguageStrings.feedbackText), "Thermonator", false, true));
        ViewUtils.addText(info, LanguageStrings.addPeriods(LanguageStrings.feedbackNote));
        ContainerView ratingsRow = ViewUtils.addText(info, LanguageStrings.replaceXxxWithFlags(LanguageStrings.addPeriods(LanguageStrings.ratingText), "5", false, true));
        ViewUtils.setHighlighted(ratingsRow);
        ViewUtils.setMargins(ratingsRow, 0, 0, 0, ViewUtils.mediumLarge);
        ViewUtils.addButton(ViewUtils.addButtonBar(info), btn -> openRatingPage(context, btn), LanguageStrings.sendEmailLabel, false, 0);
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.sendFeedbackLabel, container, LanguageStrings.closeLabel, null, null, -1);
    }

    /**
     * Opened by the third options row. msg is built once and used twice, as the checklist in the
     * dialog and as the email body in shareInfo(), so the two always match. The right-aligned beta
     * text reopens showStatusDialog without the trial link.
     */
    private static void showVersionDialog(Context context) {
        LinearLayout container = new LinearLayout(context);
        int padding = ViewUtils.mediumLarge;
        container.setPadding(padding, padding, padding, padding);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout info = ViewUtils.addVerticalLayout(container, false);
        ViewUtils.addText(info, LanguageStrings.addPeriods(LanguageStrings.explainReproduceBugHint));
        ContainerView versionText = ViewUtils.addText(info, " - " + LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.reportTipHighlight, true) + LanguageStrings.addPeriods(LanguageStrings.reportTipText) + "\n- " + LanguageStrings.addPeriods(LanguageStrings.reportTip2Text));
        ViewUtils.setMargins(versionText, ViewUtils.mediumPadding, 0, 0, 0);
        ContainerView shareButton = ViewUtils.addText(info, LanguageStrings.betaLabel);
        ViewUtils.setLayoutGravity(shareButton, Gravity.END);
        ViewUtils.setClickAction(shareButton, btn -> onStatusClicked(context, btn), Gravity.CENTER);
        ViewUtils.addSubheading(info, LanguageStrings.includeLabel + ":", true);
        String msg = "- " + LanguageStrings.addPeriods(LanguageStrings.includeItem1) + "\n- " + LanguageStrings.addPeriods(LanguageStrings.includeItem2) + "\n- " + LanguageStrings.addPeriods(LanguageStrings.includeItem3 + LanguageStrings.parenthesizeWithSpace(LanguageStrings.includeItem3Note, false)) + "\n- " + LanguageStrings.addPeriods(LanguageStrings.includeItem4) + "\n- " + LanguageStrings.appNameLabel + ": " + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.includeItem5, "Thermonator", false, true));
        ViewUtils.setMargins(ViewUtils.addText(info, msg), ViewUtils.mediumPadding, 0, 0, ViewUtils.mediumSpacing);
        ViewUtils.addButton(ViewUtils.addButtonBar(info), btn -> shareInfo(context, msg, btn), LanguageStrings.sendEmailLabel, false, 0);
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.reportLabel, container, LanguageStrings.closeLabel, null, null, -1);
    }

    /**
     * Builds one options row: a fixed-size icon that starts as the cart, then a weighted text that
     * carries the click listener. The icon is returned so updateStatus() can repaint it later.
     */
    private static IconView addActionRow(LinearLayout infoLayout, String text, View.OnClickListener listener) {
        LinearLayout row = ViewUtils.addHorizontalLayout(infoLayout, false);
        ViewUtils.setWeight(row, 1.0f);
        IconView icon = new IconView(row, R.drawable.ic_shopping_cart);
        int largeSpacing = AboutDialogs.largeSpacing;
        icon.setFixedSize(largeSpacing, largeSpacing);
        ViewUtils.setLayoutGravity(icon, Gravity.CENTER);
        ViewUtils.setWeight(icon, 0.0f);
        View v = ViewUtils.addText(row, " - " + LanguageStrings.addPeriods(text));
        ViewUtils.setWeight(v, 1.0f);
        ViewUtils.setClickAction(v, listener, Gravity.CENTER);
        // The weight is set on v's parent as well, so the text's container also fills the row
        // after setClickAction.
        ViewUtils.setWeight((View) v.getParent(), 1.0f);
        return icon;
    }

    /**
     * Adds an options container with a label and three action rows in fixed order; each handler
     * reads its Context from parent at click time, not at build time.
     */
    private static StatusRowIcons buildRows(LinearLayout parent) {
        StatusRowIcons iconsRow = new StatusRowIcons();
        iconsRow.rowContainer = ViewUtils.addVerticalLayout(parent, false);
        LinearLayout rowsGroup = ViewUtils.addVerticalLayout(iconsRow.rowContainer, false);
        ViewUtils.addText(rowsGroup, LanguageStrings.optionsLabel + ":");

        iconsRow.redeemIcon = addActionRow(rowsGroup, LanguageStrings.requirementsLabel, v -> onStatusRowClicked(parent, v));
        iconsRow.consumeIcon = addActionRow(rowsGroup, LanguageStrings.feedbackLabel, v -> onVersionRowClicked(parent, v));
        iconsRow.updaterIcon = addActionRow(rowsGroup, LanguageStrings.reportLabel + ": " + LanguageStrings.addPeriods(LanguageStrings.reportHint), v -> onDetailsRowClicked(parent, v));
        return iconsRow;
    }

    /**
     * The step number is drawn at 1.5 times its current size, so a 14 px label becomes 21 px. A
     * null url leaves the row without a link button.
     */
    private static void addStepRow(ViewGroup parent, int step, String description, String url) {
        LinearLayout row = ViewUtils.addHorizontalLayout(parent, false);
        ViewUtils.setMargins(row, 0, 0, 0, ViewUtils.mediumLarge);
        TextView stepName = ViewUtils.addLabel(row, String.valueOf(step), false);
        stepName.setTextSize(TypedValue.COMPLEX_UNIT_PX, stepName.getTextSize() * 1.5f);
        ContainerView stepDesc = ViewUtils.addText(row, LanguageStrings.addPeriods(description));
        ViewUtils.setLayoutGravity(stepDesc, Gravity.CENTER_VERTICAL);
        ViewUtils.setHorizontalMargins(stepDesc, ViewUtils.mediumLarge, ViewUtils.mediumLarge);
        if (url != null) {
            ViewUtils.addLinkButton(row, url, Gravity.NO_GRAVITY);
        }
    }

    /**
     * Starts a support email with the feedback subject and no body.
     */
    private static void openRatingPage(Context context, View v) {
        Navigator.sendSupportEmail(context, LanguageStrings.sendFeedbackLabel, null);
    }

    private static void onStatusClicked(Context context, View view) {
        showStatusDialog(context, false);
    }

    /**
     * The body is a blank line, the include label, then the same checklist shown in the version
     * dialog.
     */
    private static void shareInfo(Context context, String text, View view) {
        Navigator.sendSupportEmail(context, LanguageStrings.reportLabel, "\n" + LanguageStrings.includeLabel + ": \n" + text);
    }

    /**
     * The options-row handlers map in order: first row to the status dialog without trial link,
     * second to the details dialog, third to the version dialog.
     */
    private static void onStatusRowClicked(LinearLayout infoLayout, View v) {
        showStatusDialog(infoLayout.getContext(), false);
    }

    private static void onVersionRowClicked(LinearLayout it, View v) {
        showDetailsDialog(it.getContext());
    }

    private static void onDetailsRowClicked(LinearLayout it, View v) {
        showVersionDialog(it.getContext());
    }

    private void onRedeemClicked(View v) {
        redeemCode();
    }

    /**
     * Called by the activity on each redraw. With no BillingManager both tiers default to the
     * cart. premiumIcon shows a check only when XApp.isMultiDotVersion() is true. extraIcon copies
     * tier 1 when it is the cart or ic_premium. A tier 1 check becomes a check when premium and
     * info otherwise. Any other tier 1 icon shows the launcher icon. Example: tier 1 ic_check with
     * the check false gives ic_info.
     */
    void updateStatus(BillingManager billingManager) {
        boolean isPremium = XApp.isMultiDotVersion();
        int tier2Icon = R.drawable.ic_shopping_cart;
        int tier1Icon = R.drawable.ic_shopping_cart;
        if (billingManager != null) {
            tier2Icon = billingManager.tierIcon(2);
            tier1Icon = billingManager.tierIcon(1);
        }
        updateIcons(isPremium, tier2Icon, tier1Icon);
        this.premiumIcon.setImageResource(isPremium ? R.drawable.ic_check : R.drawable.ic_shopping_cart);
        this.billingIcon.setImageResource(tier2Icon);
        if (tier1Icon != R.drawable.ic_shopping_cart && tier1Icon != R.drawable.ic_premium) {
            this.extraIcon.setImageResource(tier1Icon == R.drawable.ic_check ? isPremium ? R.drawable.ic_check : R.drawable.ic_info : R.drawable.ic_launcher);
        } else {
            this.extraIcon.setImageResource(tier1Icon);
        }
    }
}
