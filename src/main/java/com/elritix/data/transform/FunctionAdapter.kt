/*
 * Wraps one Kotlin function as an Rx Consumer, which discards its result through runConsumer, and
 * as an Rx Function, which returns that result.
 */
package com.elritix.data.transform

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionAdapter(private val function: (Any) -> Any) : Consumer<Any>, Function<Any, Any> {
    override fun accept(t: Any) {
        SingleRefreshBalanceFunction.runConsumer(function, t)
    }

    override fun apply(t: Any): Any {
        return function(t)
    }

}
