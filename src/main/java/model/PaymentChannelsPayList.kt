package model

import app.bookstore.model.PaymentChannel
import com.elritix.domain.model.PurchaseProduct

/** The payment channels with the products each sells. */
data class PaymentChannelsPayList(
    val channels: List<PaymentChannel>,
    val products: List<PurchaseProduct>,
    val defaultChannel: String,
    val showAll: Boolean
)
