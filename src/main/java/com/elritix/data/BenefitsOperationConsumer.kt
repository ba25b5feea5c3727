/*
 * Adapts a one-argument function into an RxJava Consumer of any value and keeps an integer index.
 */
package com.elritix.data

import io.reactivex.functions.Consumer

class BenefitsOperationConsumer(val index: Int, val action: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        action.invoke(t)
    }
}
