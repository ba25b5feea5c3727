package com.elritix.data.network.model

/**
 * The offer shown to keep a user from leaving the payment: charge info a, title b, text c, status d.
 */
data class RetainPaymentModel(
    val a: RetainChargeInfoModel? = null,
    val b: String = "",
    val c: String = "",
    val d: Int = 0
)
