/*
 * Holds pay channels in a and PurchaseProductModel entries in b, plus the string c and the boolean
 * d.
 */
package com.elritix.data.network.model

data class PaymentChannelsPayListModel(
    val a: List<PaymentChannelModel> = emptyList(),
    val b: List<PurchaseProductModel> = emptyList(),
    val c: String = "",
    val d: Boolean = false
)
