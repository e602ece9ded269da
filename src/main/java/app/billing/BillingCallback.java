/*
 * No-op hooks that the billing listeners call for setup, disconnection, purchase updates,
 * failures, entitlement results, loaded SKU details and finished requests; subclasses override
 * only the events they need.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Callback methods for client to override to receive events around the In-app Billing flow.
 */
public class BillingCallback {
    /**
     * Each listener compares this to the product id an event concerns to compute forThisProduct,
     * and calls equals on it, so it must be non-null while registered.
     */
    public String productId = null;

    public void onSetupComplete(boolean forThisProduct) {}

    public void onDisconnected() {}

    public void onPurchasesUpdated(List<Purchase> purchases, boolean forThisProduct) {}

    public void onFailure(BillingClientWrapper.BillingAction action, int billingResponse, boolean forThisProduct) {}

    public void onProductResult(String productId, boolean entitled) {}

    public void onSkuDetailsLoaded(String productId, List<SkuDetails> skusWithSkuDetails, boolean forThisProduct) {}

    public void onRequestDone(BillingClientWrapper.BillingAction action, boolean forThisProduct) {}
}
