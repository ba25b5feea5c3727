// Stand-in for Google Play Billing (com.android.billingclient:billing, a store service that can't
// run here): hears the outcome of consuming a purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
