package model

import app.bookstore.model.PaymentChannel

/** The payment channels on offer. */
data class PaymentChannels(
    val channels: List<PaymentChannel>,
    val showAll: Boolean
)
