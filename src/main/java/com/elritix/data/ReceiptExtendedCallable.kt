/*
 * Works like ReceiptCallable but carries one more string field, and submits through
 * submitPurchaseExtended. The stored id is likewise read from the cache when call runs.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel
import io.reactivex.Single
import java.util.concurrent.Callable

class ReceiptExtendedCallable(
    val owner: PurchaseDataRepository,
    val packageName: String,
    val sku: String,
    val purchaseToken: String,
    val payload: String?,
    val extra: String?,
    val extraTwo: String?
) : Callable<Single<PaymentResultModel>> {
    override fun call(): Single<PaymentResultModel> {
        val payload: String? = payload
        val extra: String? = extra
        val extraTwo: String? = extraTwo
        val owner: PurchaseDataRepository = owner
        val packageName: String = packageName
        val sku: String = sku
        val purchaseToken: String = purchaseToken
        val store = owner.coreStore
        val storedId = store.cache.getStoredId()
        val nw = store.network
        // In this call the stored id comes before payload, unlike in submitPurchase, so each call
        // keeps its own argument order.
        val result = nw.submitPurchaseExtended(packageName, sku, purchaseToken, storedId, payload, extra, extraTwo)
        return result
    }
}
