// Stand-in for Google Play Billing 3, which no registry here serves: only the members the app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
