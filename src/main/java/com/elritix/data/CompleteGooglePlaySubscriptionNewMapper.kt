/*
 * Produces a CompleteOrderResult from a PaymentResultModel by calling the shared
 * toCompleteOrderResult extension, so the conversion itself lives entirely in that extension.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel
import mapper.toCompleteOrderResult
import app.bookstore.model.CompleteOrderResult

object CompleteGooglePlaySubscriptionNewMapper : (PaymentResultModel) -> CompleteOrderResult {
    override fun invoke(model: PaymentResultModel): CompleteOrderResult {
        return model.toCompleteOrderResult()
    }
}
