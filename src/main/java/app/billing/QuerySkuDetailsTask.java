/*
 * Runnable that asks the billing client for details of the configured SKUs of one type. With no
 * client, it reports a finished QUERY request to every callback instead. Otherwise it copies the
 * wrapper's in-app or subscription SKU list, chosen by skuType, into the request. The answer goes
 * to a SkuDetailsListener inner instance of the given manager, which carries the type and the
 * product id.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;

public class QuerySkuDetailsTask implements Runnable {
    public final BillingClientWrapper manager;
    public final String productId;
    public final String skuType;

    public QuerySkuDetailsTask(BillingClientWrapper manager, String productId, String skuType) {
        this.manager = manager;
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public void run() {
        if (BillingClientWrapper.client == null) {
            final BillingClientWrapper.BillingAction type = BillingClientWrapper.BillingAction.QUERY;
            for (final BillingCallback cb : BillingClientWrapper.callbacks) {
                cb.onRequestDone(type, cb.productId.equals(productId));
            }
        } else {
            ArrayList<String> skuList = new ArrayList<>();
            // Any type other than INAPP or SUBS leaves the list empty, so the request carries no
            // SKUs.
            if (skuType.equals(BillingClient.SkuType.INAPP)) {
                Collections.addAll(skuList, BillingClientWrapper.inAppSkus);
            } else if (skuType.equals(BillingClient.SkuType.SUBS)) {
                Collections.addAll(skuList, BillingClientWrapper.subsSkus);
            }

            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(skuType);

            // Asynchronous call that will receive result in SkuDetailsResponseListener.
            // See onSkuDetailsResponse().

            BillingClientWrapper.client.querySkuDetailsAsync(params.build(),
                    manager.new SkuDetailsListener(skuType, productId));
        }
    }
}
