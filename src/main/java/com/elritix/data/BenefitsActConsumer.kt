/*
 * Wraps a Kotlin function as an RxJava Consumer and keeps an integer index.
 */
package com.elritix.data

import io.reactivex.functions.Consumer

/**
 * accept passes each item, null included, straight to action; the index is held only as a
 * property.
 */
class BenefitsActConsumer(val index: Int, val action: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        action.invoke(t)
    }
}
