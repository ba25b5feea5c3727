/*
 * Applies the handler to each value and returns its result. Kind 0 makes the call through
 * runFunction, and any other kind calls the handler directly.
 */
package com.elritix.data.transform

import io.reactivex.functions.Function

class TagSwitchInvoker(
    private val kind: Int,
    private val handler: (Any) -> Any
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> {
                SingleRefreshBalanceFunction.runFunction(handler, t)
            }
            else -> {
                (handler)(t)
            }
        }
    }
}
