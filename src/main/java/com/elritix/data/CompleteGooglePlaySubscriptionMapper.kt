/*
 * Turns a PaymentResultModel into a CompleteOrderResult through the shared toCompleteOrderResult
 * extension, with no extra fields or checks added here.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel
import mapper.toCompleteOrderResult
import app.bookstore.model.CompleteOrderResult

object CompleteGooglePlaySubscriptionMapper : (PaymentResultModel) -> CompleteOrderResult {
    override fun invoke(model: PaymentResultModel): CompleteOrderResult {
        return model.toCompleteOrderResult()
    }
}
