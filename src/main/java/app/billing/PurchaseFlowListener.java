/*
 * Handles the SKU-details answer that comes before a purchase. When details arrive, it launches
 * the billing flow for the first entry on the given activity. When the list is null or empty, it
 * resolves the product id from the wrapper and activity. It then reports a finished PURCHASE
 * request to every callback and flags the ones for that product.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PurchaseFlowListener implements SkuDetailsResponseListener {
    public final BillingClientWrapper manager;
    public final Activity activity;

    public PurchaseFlowListener(BillingClientWrapper manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            final String productId = BillingClientWrapper.resolveProductId(manager, activity);
            for (final BillingCallback cb : BillingClientWrapper.callbacks) {
                cb.onRequestDone(BillingClientWrapper.BillingAction.PURCHASE, cb.productId.equals(productId));
            }
        } else {
            // Only the first SkuDetails is used; any further entries are ignored.
            final BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();

            BillingClientWrapper.client.launchBillingFlow(activity, billingFlowParams);
        }
    }
}
