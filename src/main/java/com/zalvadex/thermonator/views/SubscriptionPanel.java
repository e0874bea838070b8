/*
 * A vertical panel with one status line, which attaches itself to the given parent while it is
 * constructed. The constructor stores the icon view and the listener and creates the empty text.
 * bind then sets that icon and the text, so it must follow construction, and it may be called
 * again to refresh both.
 */
package com.zalvadex.thermonator.views;

import app.strings.LanguageStrings;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.controls.ContainerView;
import app.ui.controls.IconView;

import com.zalvadex.thermonator.R;

/**
 * Product list of the premium section. It adds itself to the given parent; XPremiumActivity then
 * moves it into that section. Products come from the billing service, which is not rebuilt: the
 * BillingManager stand-in offers none, so bind() shows that nothing can be bought here and the
 * listener, which a product row would call with its SKU, is never called.
 */
class SubscriptionPanel extends LinearLayout {
    private final IconView statusIcon;
    private final SubscriptionListener listener;
    private final ContainerView statusText;

    interface SubscriptionListener {
        void onSkuSelected(String sku);
    }

    public SubscriptionPanel(ViewGroup viewGroup, IconView statusIcon, SubscriptionListener listener) {
        super(viewGroup.getContext());
        this.statusIcon = statusIcon;
        this.listener = listener;
        // Attached before its own content exists; the text view is created next, inside this
        // panel.
        viewGroup.addView(this);
        setOrientation(LinearLayout.VERTICAL);
        this.statusText = ViewUtils.addTextView(this, "");
    }

    /**
     * A null manager means no billing connection. The icon follows the manager's tier-2 icon, as
     * the redeem panel's does, and falls back to the cart.
     */
    void bind(BillingManager billingManager) {
        // The icon view is the caller's, so bind changes an image outside this panel.
        this.statusIcon.setImageResource(billingManager == null ? R.drawable.ic_shopping_cart : billingManager.tierIcon(2));
        // The same unavailable text is shown whether a manager is given or not.
        this.statusText.setText(LanguageStrings.addPeriods(LanguageStrings.unavailableInVersionLabel));
    }
}
