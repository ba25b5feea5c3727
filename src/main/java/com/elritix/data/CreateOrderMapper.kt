/*
 * Builds a CreateOrderResult from a PaymentOrderModel by passing eleven fields positionally; since
 * no argument names are used, the order here must follow the constructor's parameter order
 * exactly.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentOrderModel
import app.bookstore.model.CreateOrderResult

object CreateOrderMapper : (PaymentOrderModel) -> CreateOrderResult {
    override fun invoke(model: PaymentOrderModel): CreateOrderResult {
        return CreateOrderResult(
            model.a,
            model.b,
            model.c,
            model.d,
            model.e,
            model.f,
            model.i,
            model.h,
            model.g,
            model.j,
            model.k
        )
    }
}
