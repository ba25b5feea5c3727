/*
 * Assembles a PaymentChannelsPayList by converting the first list into payment channels and the
 * second into purchase products, passing the two remaining fields through unchanged.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentChannelsPayListModel
import mapper.toPaymentChannel
import mapper.toPurchaseProduct
import model.PaymentChannelsPayList

object PaymentChannelsPayListMapper : (PaymentChannelsPayListModel) -> PaymentChannelsPayList {
    override fun invoke(model: PaymentChannelsPayListModel): PaymentChannelsPayList {
        return PaymentChannelsPayList(
            model.a.map { it.toPaymentChannel() },
            model.b.map { it.toPurchaseProduct() },
            model.c,
            model.d
        )
    }
}
