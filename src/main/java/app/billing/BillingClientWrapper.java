/*
 * Funnels Google Play Billing through one shared client whose state lives in static fields: the
 * client, the setup flag, the SKU lists and the callback list. An activity attaches a callback,
 * which stamps it with that activity's product id. isClientReady then either reports a ready
 * client or starts a connection. Each result comes back on a listener (PurchasesListener,
 * SkuDetailsListener, or a lambda for consumes) and is passed to every attached callback, each
 * told whether the result is for its own activity. setSkus must run before launchPurchase, or
 * subscriptions are bought as in-app products.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the one Play Billing client and hands its results to the attached callbacks. A callback's
 * productId is the local class name of the activity it was attached with; forThisProduct tells a
 * callback whether a result belongs to that activity.
 */
public class BillingClientWrapper {

    /**
     * Names the step a failure came from in onFailure; within this class, PURCHASE, QUERY and
     * CONSUME are the ones reported.
     */
    public enum BillingAction {
        SETUP,
        PURCHASE,
        QUERY,
        CONSUME
    }

    public static BillingClientWrapper instance;
    public static BillingClient client;
    public static BillingClient.Builder clientBuilder;
    /**
     * Only onSetupSuccess sets this, and nothing here clears it, so after a disconnect
     * isClientReady relies on client.isReady() to notice.
     */
    public static boolean initialized = false;
    /**
     * Every result reaches every callback in attach order; the boolean each one receives is how it
     * tells its own results from others'.
     */
    public static final List<BillingCallback> callbacks = new ArrayList<>();
    /**
     * These start empty and setSkus keeps them non-null, so the contains check in launchPurchase
     * never meets a null array.
     */
    public static String[] subsSkus = new String[0];
    public static String[] inAppSkus = new String[0];

    /**
     * Purchase results are matched against its activityName; while that is null, equals returns
     * false and no callback is told the purchase is its own.
     */
    public final PurchasesListener purchasesUpdatedListener = new PurchasesListener();

    public static BillingClientWrapper getInstance() {
        if (instance == null) {
            synchronized (BillingClientWrapper.class) {
                if (instance == null) {
                    instance = new BillingClientWrapper();
                }
            }
        }
        return instance;
    }

    public static void setSkus(String[] subs, String[] inApp) {
        subsSkus = subs != null ? subs : new String[0];
        inAppSkus = inApp != null ? inApp : new String[0];
    }

    public static String resolveProductId(BillingClientWrapper manager, Activity activity) {
        return activity.getLocalClassName();
    }

    public static void onSetupSuccess(BillingClientWrapper manager, String productId) {
        initialized = true;
    }

    public void attach(Activity activity, BillingCallback callback) {
        // productId is set before the contains check, so attaching the same callback again from
        // another activity retargets it without adding a second entry.
        callback.productId = resolveProductId(this, activity);
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * True when the client is set up; otherwise starts the connection, whose setup queries the
     * products and purchases.
     */
    public boolean isClientReady(String productId) {
        if (initialized && client.isReady()) {
            return true;
        }
        // A false return means a connection attempt is now under way; the caller has to ask again
        // once setup has finished.
        client.startConnection(new BillingSetupListener(this, productId));
        return false;
    }

    public void queryInAppSkuDetails(String productId) {
        new QuerySkuDetailsTask(this, productId, BillingClient.SkuType.INAPP).run();
    }

    public void querySubsSkuDetails(String productId) {
        new QuerySkuDetailsTask(this, productId, BillingClient.SkuType.SUBS).run();
    }

    public void queryProducts(String productId) {
        // These are two separate queries, so each type's answer arrives on its own
        // SkuDetailsListener and callbacks hear about in-app and subscription products in two
        // calls.
        queryInAppSkuDetails(productId);
        querySubsSkuDetails(productId);
    }

    public void queryPurchases(String productId) {
        queryPurchases(this, productId);
    }

    /**
     * Tells the callbacks of each owned product.
     */
    public static void queryPurchases(BillingClientWrapper manager, String productId) {
        for (Purchase purchase : ownedPurchases()) {
            for (final BillingCallback cb : callbacks) {
                // Every callback is told of every owned SKU, with the flag always true: 3
                // purchases and 2 callbacks make 6 calls.
                cb.onProductResult(purchase.getSku(), true);
            }
        }
    }

    /**
     * The purchases still owned, of both types; null before the client is set up.
     */
    public List<Purchase> queryPurchases(Activity activity) {
        if (client == null || !client.isReady()) {
            // null (client missing or not ready) differs from an empty list, which means the
            // client answered and nothing is owned.
            return null;
        }
        return ownedPurchases();
    }

    private static List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            Purchase.PurchasesResult result = client.queryPurchases(type);
            // A type whose query fails is left out without a report, so the list may hold only one
            // type's purchases.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
                purchases.addAll(result.getPurchasesList());
            }
        }
        return purchases;
    }

    /**
     * Starts the purchase of sku: as a subscription when it was given as one, else in-app.
     */
    public void launchPurchase(Activity activity, String sku) {
        // With subsSkus {"vip_month"}, "vip_month" is queried as SUBS and "gems_100" as INAPP; any
        // SKU not listed as a subscription counts as in-app.
        String type = Arrays.asList(subsSkus).contains(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(sku)).setType(type).build();
        // This only fetches the SkuDetails; PurchaseFlowListener receives them asynchronously
        // together with this activity.
        client.querySkuDetailsAsync(params, new PurchaseFlowListener(this, activity));
    }

    public void consume(final Activity activity, String token) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        client.consumeAsync(params, (billingResult, purchaseToken) -> {
            // Only failures are reported; a successful consume tells no callback.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                String productId = resolveProductId(this, activity);
                for (final BillingCallback cb : callbacks) {
                    cb.onFailure(BillingAction.CONSUME, billingResult.getResponseCode(), cb.productId.equals(productId));
                }
            }
        });
    }

    public class PurchasesListener implements PurchasesUpdatedListener {
        public String activityName;

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            for (final BillingCallback cb : callbacks) {
                // The failure branch also covers OK with a null list, so callbacks then get
                // onFailure(PURCHASE, OK, ...).
                if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                    cb.onPurchasesUpdated(purchases, cb.productId.equals(activityName));
                } else {
                    cb.onFailure(BillingAction.PURCHASE, code, cb.productId.equals(activityName));
                }
            }
        }
    }

    public class SkuDetailsListener implements SkuDetailsResponseListener {
        public final String skuType;
        public final String productId;

        public SkuDetailsListener(String skuType, String productId) {
            this.skuType = skuType;
            this.productId = productId;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            int code = billingResult.getResponseCode();
            for (final BillingCallback cb : callbacks) {
                if (code == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // With productId "ui.ShopActivity", only the callback attached from that
                    // activity gets true; the others receive the same list with false.
                    cb.onSkuDetailsLoaded(skuType, skuDetailsList, cb.productId.equals(productId));
                } else {
                    cb.onFailure(BillingAction.QUERY, code, cb.productId.equals(productId));
                }
            }
        }
    }
}
