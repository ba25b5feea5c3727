/*
 * Builds PaymentChannels by converting each channel in the model's first list with
 * toPaymentChannel and passing the second field through unchanged.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentChannelsModel
import mapper.toPaymentChannel
import model.PaymentChannels

object PaymentChannelsMapper : (PaymentChannelsModel) -> PaymentChannels {
    override fun invoke(model: PaymentChannelsModel): PaymentChannels {
        return PaymentChannels(
            model.a.map { it.toPaymentChannel() },
            model.b
        )
    }
}
