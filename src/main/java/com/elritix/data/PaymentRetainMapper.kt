/*
 * Builds a RetainPayment from a RetainPaymentModel, copying three fields straight through and
 * converting the optional charge info.
 */
package com.elritix.data

import com.elritix.data.network.model.RetainPaymentModel
import model.RetainChargeInfo
import model.RetainPayment

object PaymentRetainMapper : (RetainPaymentModel) -> RetainPayment {
    override fun invoke(model: RetainPaymentModel): RetainPayment {
        return RetainPayment(
            model.a?.let {
                RetainChargeInfo(
                    it.a,
                    it.b,
                    it.c,
                    it.d,
                    it.e,
                    it.f,
                    it.g,
                    it.h,
                    it.i,
                    it.j,
                    it.k,
                    it.l,
                    it.m,
                    it.n,
                    it.o
                )
            },
            model.b,
            model.c,
            model.d
        )
    }
}
