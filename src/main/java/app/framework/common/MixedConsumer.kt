package app.framework.common

import io.reactivex.functions.Consumer

/**
 * Hands each value to [consumer]. [tag] names the call site (15: the feedback submit result).
 */
class MixedConsumer<T>(val tag: Int, private val consumer: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        consumer(value)
    }
}
