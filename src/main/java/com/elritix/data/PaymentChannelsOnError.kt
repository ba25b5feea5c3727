package com.elritix.data

import com.elritix.data.network.model.PaymentChannelsModel
import stream.EventEmitter

/**
 * A null model counts as empty, so a failed refresh with nothing cached surfaces the error.
 */
class PaymentChannelsOnError(
    private val model: PaymentChannelsModel?,
    private val refresh: Boolean,
    private val emitter: EventEmitter<PaymentChannelsModel>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A refresh without cached channels reports the error; otherwise an empty channel list is emitted.
        if (model?.a.isNullOrEmpty() && refresh) {
            emitter.onError(error)
        } else {
            emitter.onNext(PaymentChannelsModel(emptyList(), false))
            emitter.onComplete()
        }
    }
}
