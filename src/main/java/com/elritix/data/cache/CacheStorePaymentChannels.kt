package com.elritix.data.cache

import com.elritix.data.network.model.PaymentChannelsModel
import com.elritix.data.network.model.PaymentChannelsModelJsonAdapter

/** Keeps the user's pay channels of [type] and when they were fetched, where PaymentChannelSource reads them. */
fun CacheStore.savePaymentChannels(userId: String, type: String, model: PaymentChannelsModel) {
    setString("payment_channel_${userId}_$type", PaymentChannelsModelJsonAdapter(client.moshi()).toJson(model))
    setLong(System.currentTimeMillis(), "payment_channel_time_${userId}_$type")
}
