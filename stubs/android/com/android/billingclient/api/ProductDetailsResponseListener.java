// Stand-in for Google Play Billing (com.android.billingclient:billing, a store service that can't
// run here): hears the products that a details query gives.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
