package com.elritix.data.transform

import ed.g_2
import ed.i_2

/**
 * One object serves as both consumer and mapper; accept discards the result.
 */
class FunctionAdapter(private val function: (Any) -> Any) : g_2<Any>, i_2<Any, Any> {
    override fun accept(t: Any) {
        SingleRefreshBalanceFunction.runConsumer(function, t)
    }

    override fun apply(t: Any): Any {
        return function(t)
    }

}
