/*
 * Generic RxJava Consumer that forwards each item to action and keeps an index.
 */
package com.elritix.data

import io.reactivex.functions.Consumer

class IndexedFunctionConsumer<T_>(val index: Int, val action: Function1<T_, Unit>) : Consumer<T_> {
    override fun accept(t: T_) {
        action.invoke(t)
    }
}
