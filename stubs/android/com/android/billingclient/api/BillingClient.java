// Stand-in for Google Play Billing 3, which no registry here serves: only the members the app calls.
// It plays the store on this device: it connects with OK, lists no product and answers every
// purchase USER_CANCELED (unpaid) until a test's own call lists a product or lets the next purchase
// go through; a purchase that went through stays owned until it is consumed. Results come on the
// main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, SkuDetails> listed = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean nextPurchaseGoesThrough = false;

    /** For tests: the store lists this product at this price. */
    public static void listProduct(String sku, String type, String price) throws JSONException {
        listed.put(sku, new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                .put("price", price).toString()));
    }

    /** For tests: the next purchase is paid. */
    public static void letNextPurchaseGoThrough() {
        nextPurchaseGoesThrough = true;
    }

    /** For tests: an empty store that owns nothing. */
    public static void resetStore() {
        listed.clear();
        owned.clear();
        nextPurchaseGoesThrough = false;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Builder builder;
    private boolean ready = false;

    private BillingClient(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skusList) {
            SkuDetails details = listed.get(sku);
            if (details != null && details.getType().equals(params.skuType)) {
                found.add(details);
            }
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(code), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final PurchasesUpdatedListener listener = builder.listener;
        if (!nextPurchaseGoesThrough) {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        nextPurchaseGoesThrough = false;
        final List<Purchase> purchases = new ArrayList<>();
        try {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(new JSONObject().put("productId", params.skuDetails.getSku())
                    .put("type", params.skuDetails.getType()).put("purchaseToken", token).toString(), "");
            owned.put(token, purchase);
            purchases.add(purchase);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (listed.containsKey(purchase.getSku()) && listed.get(purchase.getSku()).getType().equals(skuType)) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
