/*
 * On success, marks the stored order for the sku with the fixed "googleplay" channel in the
 * database; nothing from the payment result model is used.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel

class CompleteGooglePlaySubscriptionNewOnSuccess(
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
