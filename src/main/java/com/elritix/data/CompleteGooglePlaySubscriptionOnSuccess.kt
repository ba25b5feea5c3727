/*
 * On a successful result, updates the database so the sku's order channel becomes "googleplay";
 * the incoming payment result model is ignored by this callback.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel

class CompleteGooglePlaySubscriptionOnSuccess(
    private val repository: PurchaseDataRepository,
    private val sku: String
) : (PaymentResultModel) -> Unit {
    override fun invoke(model: PaymentResultModel) {
        repository.coreStore.database.updateOrderChannel(
            sku,
            "googleplay"
        )
    }
}
