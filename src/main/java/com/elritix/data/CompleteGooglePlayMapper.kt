/*
 * Converts a PaymentResultModel into a CompleteOrderResult by delegating to the shared
 * toCompleteOrderResult extension, adding no logic of its own.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentResultModel
import mapper.toCompleteOrderResult
import app.bookstore.model.CompleteOrderResult

object CompleteGooglePlayMapper : (PaymentResultModel) -> CompleteOrderResult {
    override fun invoke(model: PaymentResultModel): CompleteOrderResult {
        return model.toCompleteOrderResult()
    }
}
