// Stand-in for Google Play Billing (com.android.billingclient:billing, a store service that can't
// run here): hears the purchases that a query or a purchase flow gives.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
