// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing,
// a store service that can't run here): hears how a connection to the Play store ends.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
