package com.zalvadex.thermonator.views;

import android.app.Activity;
import android.content.Context;

import app.strings.LanguageStrings;

import com.zalvadex.thermonator.R;

/**
 * Stand-in for the Google Play billing service, which is outside code and is not rebuilt here.
 * It only answers "not paid": every callback reports premium off, no product is offered or can be
 * bought, and a purchase or consume request is answered with "not available in this version".
 * The premium gates (ViewUtils.isFeatureEnabled) therefore stay closed. Only the members the app
 * calls are here (ViewUtils.initProState, XPremiumActivity, PremiumStatusView.updateStatus).
 */
public class BillingManager {
    private final ViewUtils.StateCallback callback;

    /** Reports the unpaid state to the callback at once: premium off, upsell off, no message. */
    public BillingManager(Context context, ViewUtils.StateCallback callback) {
        this.callback = callback;
        callback.onStateChanged(false, false, false, null);
    }

    /** Never null: the billing service is not available, so this always says so. */
    public String getBillingStatus() {
        return LanguageStrings.unavailableInVersionLabel;
    }

    public boolean shouldShowUpsell() {
        return false;
    }

    /** Every tier is unbought, so every tier shows the cart icon. */
    public int tierIcon(int tier) {
        return R.drawable.ic_shopping_cart;
    }

    /** There is no product to query. */
    public void queryProductDetails() {
    }

    public void endConnection() {
    }

    /** Nothing was bought, so nothing is consumed: the request is reported as unavailable. */
    public void consumePurchases(Context context) {
        reportUnavailable();
    }

    /** No product can be bought: the request is reported as unavailable and premium stays off. */
    public void launchPurchaseFlow(String sku, Activity activity) {
        reportUnavailable();
    }

    /** The third flag set marks the message as an error: XPremiumActivity shows it as one. */
    private void reportUnavailable() {
        callback.onStateChanged(false, false, true, LanguageStrings.unavailableInVersionLabel);
    }
}
