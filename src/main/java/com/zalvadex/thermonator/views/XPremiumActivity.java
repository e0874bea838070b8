/*
 * Hosts the premium screen. setupContent() builds the intro, a hidden update notice, a hidden
 * billing error row, a hidden beta group and three titled sections, among them a SubscriptionPanel
 * and a PremiumStatusView that call back through the listener interfaces. Each onResume() replaces
 * the BillingManager with a fresh one, queries products, runs an update check and refreshes;
 * onPause() ends the connection and drops the manager. Billing results arrive in onStateChanged(),
 * which schedules updateStatus(). updateStatus() redraws the error row, beta group, product list
 * and redeem panel from the current manager.
 */
package com.zalvadex.thermonator.views;

import app.strings.LanguageStrings;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.UpdateChecker;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.IconView;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

public class XPremiumActivity extends XActivity
        implements ViewUtils.StateCallback,
        PremiumStatusView.ConsumeListener,
        SubscriptionPanel.SubscriptionListener,
        UpdateChecker.UpdateListener {

    /**
     * Root content layout and the source of the Context for dialogs and the update check; null
     * until setupContent() runs.
     */
    private LinearLayout contentLayout;
    /**
     * Update notice group, hidden until onUpdateAvailable() is called.
     */
    private LinearLayout premiumInfoLayout;
    /**
     * Billing error row, visible only while updateStatus() has an error text.
     */
    private ErrorFieldRow billingDialog;
    private SubscriptionPanel productList;
    private PremiumStatusView redeemView;
    private LinearLayout consumeLayout;
    /**
     * Set from the network check in refreshPurchases(); in updateStatus() it takes priority over
     * any billing status.
     */
    private boolean billingUnavailable = false;
    /**
     * Replaced on every resume and set to null on pause, so it is null between onPause() and the
     * next onResume().
     */
    private BillingManager billingManager;

    /**
     * The thread only posts updateStatus() to the UI thread, so the views themselves are changed
     * there.
     */
    private void refreshInBackground() {
        new Thread(() -> {
            updateStatusOnUi();
        }).start();
    }

    /**
     * Builds one titled section: a title row with the title text and the moved titleIcon, then a
     * padded frame with secondRow and up to three spanned texts in order. Null parts are skipped.
     * titleIcon and secondRow were created under other parents and are moved here. Returns the
     * title text so the caller can reach its row.
     */
    private static ContainerView addInfoRow(LinearLayout container, int id, String title, IconView titleIcon, LinearLayout secondRow, Spanned text, Spanned linkText, Spanned linkText2) {
        LinearLayout viewGroup = ViewUtils.addVerticalLayout(container, false);
        viewGroup.setPadding(0, 0, 0, ViewUtils.mediumLarge);
        LinearLayout titleRow = ViewUtils.addHorizontalLayout(viewGroup, false);
        LinearLayout contentFrame = ViewUtils.addVerticalLayout(viewGroup, false);
        contentFrame.setPadding(ViewUtils.mediumPadding, ViewUtils.mediumSpacing, 0, ViewUtils.mediumLarge);
        ContainerView contentText = ViewUtils.addTitleText(titleRow, title, 0);
        ViewUtils.setWeight(contentText, 1.0f);
        contentText.setGravity(Gravity.START);
        if (titleIcon != null) {
            ViewUtils.moveToParent(titleIcon, titleRow);
            titleIcon.setLayoutParams(ViewUtils.wrapContentParams());
            ViewUtils.setLayoutGravity(titleIcon, Gravity.CENTER);
        }
        if (secondRow != null) {
            ViewUtils.moveToParent(secondRow, contentFrame);
        }
        if (text != null) {
            ViewUtils.addSpannedText(contentFrame, text);
        }
        if (linkText != null) {
            ViewUtils.setHorizontalMargins(ViewUtils.addSpannedText(contentFrame, linkText), ViewUtils.mediumPadding, 0);
        }
        if (linkText2 != null) {
            ViewUtils.addSpannedText(contentFrame, linkText2);
        }

        new ViewBinder(id, contentText, contentFrame, null);
        return contentText;
    }

    /**
     * Returns early until setupContent() has made the views. The message is chosen in this order:
     * no network; no manager; manager with a null status, which means no error; a status starting
     * with the API version banner, which gives the generic error without detail; any other status,
     * which gives the generic error with that status as a detail line. Example: the status
     * "timeout" adds the line "- <error label>: timeout".
     */
    private void updateStatus() {
        String text;
        if (this.billingDialog == null || this.consumeLayout == null) {
            return;
        }
        if (this.billingUnavailable) {
            text = LanguageStrings.addPeriods(LanguageStrings.noInternetLabel + "\n" + LanguageStrings.solutionLabel + ": " + LanguageStrings.addPeriods(LanguageStrings.checkConnectionText));
        } else {
            BillingManager billingManager = this.billingManager;
            if (billingManager == null) {
                text = "Google Play: " + LanguageStrings.addPeriods(LanguageStrings.billingNotConnectedText) + "\n- " + LanguageStrings.solutionLabel + ": " + LanguageStrings.addPeriods(LanguageStrings.billingSolutionText);
            } else if (billingManager.getBillingStatus() == null) {
                text = null;
            } else {
                String strBillingStatus = this.billingManager.getBillingStatus();
                if (strBillingStatus.startsWith("Google Play In-app Billing API version")) {
                    strBillingStatus = "";
                } else {
                    strBillingStatus = "\n- " + LanguageStrings.errorLabel + ": " + strBillingStatus;
                }
                text = "Google Play: " + LanguageStrings.addPeriods(LanguageStrings.billingErrorText) + strBillingStatus + "\n- " + LanguageStrings.solutionLabel + ": " + LanguageStrings.addPeriods(LanguageStrings.billingSolutionText);
            }
        }
        // zIsEmpty is true exactly when an error text was chosen. Then the row shows that text
        // with the retry button enabled. Otherwise the row gets the state-correct text and is
        // hidden.
        boolean zIsEmpty = text != null;

        ErrorFieldRow errorFieldRow = this.billingDialog;
        if (!zIsEmpty) {
            text = LanguageStrings.stateLabel + ": " + LanguageStrings.correctLabel;
        }
        errorFieldRow.setError(zIsEmpty, text);
        this.billingDialog.setOkButtonEnabled(zIsEmpty);
        this.billingDialog.setVisibility(zIsEmpty ? View.VISIBLE : View.GONE);

        LinearLayout linearLayout = this.consumeLayout;
        BillingManager billingManager2 = this.billingManager;
        // The beta group is visible only when a manager exists and shouldShowUpsell() returns
        // true.
        linearLayout.setVisibility((billingManager2 == null || !billingManager2.shouldShowUpsell()) ? View.GONE : View.VISIBLE);
        // Both panels get the current manager, which may be null; PremiumStatusView.updateStatus()
        // falls back to cart icons for null.
        this.productList.bind(this.billingManager);
        this.redeemView.updateStatus(this.billingManager);
    }

    private void updateStatusOnUi() {
        runOnUiThread(this::updateStatus);
    }

    /**
     * Retry button on the error row; refreshes with a toast.
     */
    private void onRefreshClicked(View v) {
        refreshPurchases(true);
    }

    private void onSupportClicked(View v) {
        PremiumStatusView.showStatusDialog(contentLayout.getContext(), true);
    }

    private void onHelpClicked(View v) {
        AboutDialogs.showShareOptions(this);
    }

    private void onConsumeClicked(View v) {
        onConsumeAll();
    }

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.premiumTitle);
    }

    /**
     * Records the network state first, so the next updateStatus() can choose the no-network text.
     * Then it asks the manager, if there is one, for product details, and schedules a redraw.
     */
    public void refreshPurchases(boolean displayToast) {
        if (displayToast) {
            AlertDialogHelper.showToast(this, LanguageStrings.refreshingText + "...");
        }
        this.billingUnavailable = !Navigator.isNetworkAvailable(this);
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.queryProductDetails();
        }
        refreshInBackground();
    }

    /**
     * Shared by the typed consume-all keyword and the debug row; without a manager it only shows a
     * toast.
     */
    @Override
    public void onConsumeAll() {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            AlertDialogHelper.showToast(this, "Connection not established");
        } else {
            billingManager.consumePurchases(this);
        }
    }

    /**
     * Called by SubscriptionPanel with the chosen product id; starts the purchase flow on the
     * current manager.
     */
    @Override
    public void onSkuSelected(String sku) {
        this.billingManager.launchPurchaseFlow(sku, this);
    }

    /**
     * Shows messageWhenFailed when it is given, passing 2 to showMessage on success and 0
     * otherwise. Then it hands both flags to ViewUtils.updatePremiumFlags and schedules a redraw.
     */
    @Override
    public void onStateChanged(boolean isPremium, boolean canUpsell, boolean isSuccess, String messageWhenFailed) {
        if (messageWhenFailed != null) {
            AlertDialogHelper.showMessage(this, isSuccess ? 2 : 0, messageWhenFailed);
        }
        ViewUtils.updatePremiumFlags(isPremium, canUpsell);
        refreshInBackground();
    }

    /**
     * Called by the update check started in onResume(); it reveals the notice that setupContent()
     * built hidden.
     */
    @Override
    public void onUpdateAvailable() {
        this.premiumInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the screen top to bottom. The update notice, error row and beta group start hidden;
     * onUpdateAvailable() and updateStatus() show them later. Each section icon is created under
     * contentLayout, then moved into its section's title row by addInfoRow(). The debug consume
     * row is added only while a debugger is attached.
     */
    @Override
    protected void setupContent() {
        this.contentLayout = ViewUtils.createContentLayout(this);
        LinearLayout linearLayout = ViewUtils.addVerticalLayout(this.contentLayout, false);
        ViewUtils.addText(linearLayout, LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.premiumIntroText, LanguageStrings.premiumTitle, false, true)));
        ViewUtils.setMargins(linearLayout, 0, 0, 0, ViewUtils.mediumLarge);
        ViewUtils.addAppHeader(this.contentLayout, LanguageStrings.replaceXxxWithFlags(LanguageStrings.usersCountText, "100.000", false, true), LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.appDescriptionText, "Thermonator", false, true)) + "\n" + LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.appDescriptionDetails, "Thermonator", false, true)), -1, R.drawable.ic_shop, ViewUtils.largePadding, null, null, "https://play.google.com/store/apps/details?id=com.zalvadex.thermonator");
        this.premiumInfoLayout = ViewUtils.addVerticalLayout(this.contentLayout, false);
        ViewUtils.setGroupTitle(this.premiumInfoLayout, LanguageStrings.newVersionAvailableLabel);
        LinearLayout linearLayout2 = ViewUtils.addHorizontalLayout(this.premiumInfoLayout, false);
        IconView iconView = new IconView(linearLayout2, R.drawable.ic_info);
        int i = ViewUtils.mediumSpacing;
        ViewUtils.setMargins(iconView, 0, i, i, 0);
        ContainerView containerViewS0 = ViewUtils.addText(linearLayout2, LanguageStrings.addPeriods(LanguageStrings.updateAvailableText));
        ViewUtils.setLayoutGravity(containerViewS0, Gravity.CENTER);
        ViewUtils.addLinkButton(linearLayout2, "https://play.google.com/store/apps/details?id=com.zalvadex.thermonator", Gravity.CENTER);
        ViewUtils.setMargins(this.premiumInfoLayout, 0, 0, 0, ViewUtils.mediumLarge);
        this.premiumInfoLayout.setVisibility(View.GONE);
        this.billingDialog = new ErrorFieldRow(this, this.contentLayout);
        this.billingDialog.makeCompact();
        this.billingDialog.getOrCreateOkButton(this::onRefreshClicked, LanguageStrings.retryLabel);
        ViewUtils.setMargins(this.billingDialog, 0, 0, 0, ViewUtils.mediumLarge);
        this.billingDialog.setVisibility(View.GONE);
        this.consumeLayout = ViewUtils.addVerticalLayout(this.contentLayout, false);
        ViewUtils.setGroupTitle(this.consumeLayout, LanguageStrings.redeemLabel + ": " + LanguageStrings.betaLabel);
        ViewUtils.addSideButton(ViewUtils.addText(this.consumeLayout, LanguageStrings.addPeriods(LanguageStrings.betaInfoText)), this::onSupportClicked, Gravity.CENTER);
        ViewUtils.setMargins(this.consumeLayout, 0, 0, 0, ViewUtils.mediumLarge);
        this.consumeLayout.setVisibility(View.GONE);
        LinearLayout linearLayout3 = ViewUtils.addVerticalLayout(this.contentLayout, false);
        linearLayout3.setPadding(0, ViewUtils.mediumSpacing, 0, ViewUtils.mediumLarge);
        TextView textViewR0 = ViewUtils.addSpannedText(linearLayout3, Html.fromHtml(LanguageStrings.helpHtml));
        textViewR0.setGravity(Gravity.CENTER);
        ViewUtils.setMargins(textViewR0, 0, 0, 0, ViewUtils.mediumSpacing);
        LinearLayout linearLayout4 = ViewUtils.addHorizontalLayout(linearLayout3, false);
        new ClickableRow(linearLayout4, this::onHelpClicked, LanguageStrings.shareLabel);
        linearLayout4.setGravity(Gravity.CENTER);
        IconView iconView2 = new IconView(this.contentLayout, R.drawable.ic_check);
        // linearLayout3, the help text and share row, becomes the body of the status section.
        addInfoRow(this.contentLayout, 620, LanguageStrings.statusSectionTitle, iconView2, linearLayout3, AboutDialogs.buildReferenceText(0, -1), null, null);
        IconView iconView3 = new IconView(this.contentLayout, R.drawable.ic_shopping_cart);
        this.productList = new SubscriptionPanel(this.contentLayout, iconView3, this);
        ContainerView containerViewR = addInfoRow(this.contentLayout, 626, LanguageStrings.premiumTitle, iconView3, this.productList, AboutDialogs.buildReferenceText(1, 1), AboutDialogs.buildReferenceText(1, 2), AboutDialogs.buildReferenceText(1, 3));

        // containerViewR's parent is the title row built by addInfoRow(), so this weights that row
        // inside its section.
        ViewUtils.setWeight(((LinearLayout) containerViewR.getParent()), 1.0f);
        IconView iconView4 = new IconView(this.contentLayout, R.drawable.ic_shopping_cart);
        // Passes this as ConsumeListener, so the typed consume-all keyword reaches onConsumeAll().
        this.redeemView = new PremiumStatusView(this.contentLayout, iconView4, this);
        addInfoRow(this.contentLayout, 625, LanguageStrings.redeemLabel, iconView4, this.redeemView, null, null, null);
        if (Navigator.isDebuggerAttached()) {
            ViewUtils.addText(this.contentLayout, "");
            new ClickableRow(this.contentLayout, this::onConsumeClicked, "DEBUG Consume purchases");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the base pause first, which saves app data, then ends the billing connection and clears
     * the field.
     */
    @Override
    public void onPause() {
        super.onPause();
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.endConnection();
            this.billingManager = null;
        }
    }

    /**
     * super.onResume() may build the content first, so contentLayout is usually set by the time it
     * is checked. A leftover manager is ended before the new one replaces it. Product details are
     * queried here and again inside refreshPurchases(false), which redraws without a toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.endConnection();
        }
        BillingManager billingManager2 = new BillingManager(this, this);
        this.billingManager = billingManager2;
        billingManager2.queryProductDetails();
        if (this.contentLayout != null) {
            UpdateChecker.checkForUpdates(this.contentLayout.getContext(), XApp.getData(), this, false);
        }
        refreshPurchases(false);
    }
}
