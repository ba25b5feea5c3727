/*
 * Handles a fetched payment channel list by caching it per user and mark, with a timestamp, then
 * passing it downstream through the emitter.
 */
package com.elritix.data

import com.elritix.data.network.model.PaymentChannelsModel
import com.elritix.data.network.model.PaymentChannelsModelJsonAdapter
import stream.EventEmitter

class PaymentChannelsOnSuccess(
    private val repository: PurchaseDataRepository,
    private val mark: String,
    private val emitter: EventEmitter<PaymentChannelsModel>
) : (PaymentChannelsModel) -> Unit {
    override fun invoke(model: PaymentChannelsModel) {
        val cache = repository.coreStore.cache
        val currentTimeMillis = System.currentTimeMillis()
        val userId = repository.coreStore.getUserId().toString()
        // Keys join user id and mark, so user 42 with mark "vip" gives
        // "payment_channel_time_42_vip"; the time is saved before the JSON body.
        cache.putTime(
            currentTimeMillis,
            "payment_channel_time_${userId}_$mark"
        )
        cache.putString(
            "payment_channel_${userId}_$mark",
            PaymentChannelsModelJsonAdapter(cache.provider.moshi()).toJson(model)
        )
        // Emits only after both cache writes, with onComplete following the single onNext.
        emitter.onNext(model)
        emitter.onComplete()
    }
}
