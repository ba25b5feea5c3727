/*
 * On a successful payment result, first stops the pending balance refresh and then records the
 * sku's order channel, using "huawei" whenever huaweiChannel is null.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel

class CompleteHuaWeiOnSuccess(
    private val repository: PurchaseDataRepository,
    private val sku: String,
    private val huaweiChannel: String?
) : (PaymentResultModel) -> Unit {
    override fun invoke(model: PaymentResultModel) {
        repository.coreStore.cancelBalanceRefresh()
        repository.coreStore.database.updateOrderChannel(
            sku,
            huaweiChannel ?: "huawei"
        )
    }
}
