/*
 * When called, submits a purchase receipt through store.network, together with the cache's stored
 * id, and returns the reply Single. Because the stored id is read inside call, its value is taken
 * when the call runs, not when the object is built.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel
import io.reactivex.Single
import java.util.concurrent.Callable

class ReceiptCallable(
    val owner: PurchaseDataRepository,
    val packageName: String,
    val sku: String,
    val purchaseToken: String,
    val payload: String?,
    val extra: String?
) : Callable<Single<PaymentResultModel>> {
    override fun call(): Single<PaymentResultModel> {
        val payload: String? = payload
        val extra: String? = extra
        val owner: PurchaseDataRepository = owner
        val packageName: String = packageName
        val sku: String = sku
        val purchaseToken: String = purchaseToken
        val store = owner.coreStore
        val storedId = store.cache.getStoredId()
        val nw = store.network
        // Here the stored id follows payload in the arguments, and this order must match
        // submitPurchase.
        val result = nw.submitPurchase(packageName, sku, purchaseToken, payload, storedId, extra)
        return result
    }
}
