/*
 * After an order is created, persists it as a PaymentOrder entity in the key-value store and then
 * caches the sku id.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentOrderModel
import entity.PaymentOrder as PaymentOrderEntity

class CreateOrderOnSuccess(
    private val repository: PurchaseDataRepository,
    private val orderType: Int,
    private val skuId: String
) : (PaymentOrderModel) -> Unit {
    override fun invoke(model: PaymentOrderModel) {
        // Arguments are positional and end with orderType taken from this class rather than the
        // model; field k of the model is not stored.
        repository.coreStore.database.provider.db.keyValueStore().put(
            PaymentOrderEntity(
                model.i,
                model.e,
                model.a,
                model.b,
                model.c,
                model.d,
                model.f,
                model.g,
                model.h,
                model.j,
                orderType
            )
        )
        // Written after the entity is stored, under the fixed key "last_payment_order_id".
        repository.coreStore.cache.putString("last_payment_order_id", skuId)
    }
}
