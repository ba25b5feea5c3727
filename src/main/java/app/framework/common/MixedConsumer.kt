package app.framework.common

import io.reactivex.functions.Consumer

/**
 * Hands each value to [consumer]. [tag] names the call site (15: the feedback submit result).
 * The stream may be typed nullable (a fallback of null); values that reach here are not null.
 */
class MixedConsumer<T>(val tag: Int, private val consumer: (T & Any) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        consumer(value!!)
    }
}
