/*
 * After a successful payment result, records the order for the given sku as using the fixed
 * "googleplay" channel; the result model itself is never read.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel

class CompleteGooglePlayOnSuccess(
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
