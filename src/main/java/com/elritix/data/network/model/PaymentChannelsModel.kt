package com.elritix.data.network.model

/**
 * The pay channels, and whether the list came from the cache.
 */
data class PaymentChannelsModel(
    val a: List<PaymentChannelModel> = emptyList(),
    val b: Boolean = false
)
