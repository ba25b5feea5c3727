/*
 * Generic RxJava Consumer that hands each accepted item to the wrapped function.
 */
package com.elritix.data

import io.reactivex.functions.Consumer

class IndexedConsumer<T_>(val index: Int, val action: Function1<T_, Unit>) : Consumer<T_> {
    override fun accept(t: T_) {
        action.invoke(t)
    }
}
