/*
 * Reacts to the billing client's connection result for one product id. On an OK code it records
 * success through BillingClientWrapper, starts the product and purchase queries, and then tells
 * every registered callback that setup is complete. On any other code each callback gets a SETUP
 * failure with that code. A service disconnect goes to all callbacks with no product match.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {
    public final String productId;
    public final BillingClientWrapper manager;

    public BillingSetupListener(BillingClientWrapper manager, String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            BillingClientWrapper.onSetupSuccess(manager, productId);

            manager.queryProducts(productId);
            BillingClientWrapper.queryPurchases(manager, productId);

            for (final BillingCallback cb : BillingClientWrapper.callbacks) {
                // forThisProduct is true only for callbacks whose productId equals the product
                // this setup was started for.
                cb.onSetupComplete(cb.productId.equals(productId));
            }
        } else {
            for (final BillingCallback cb : BillingClientWrapper.callbacks) {
                cb.onFailure(BillingClientWrapper.BillingAction.SETUP, billingResult.getResponseCode(),
                        cb.productId.equals(productId));
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        for (final BillingCallback cb : BillingClientWrapper.callbacks) {
            cb.onDisconnected();
        }
    }
}
