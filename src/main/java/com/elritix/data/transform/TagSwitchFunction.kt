package com.elritix.data.transform

import io.reactivex.functions.Function

// Kind 0 returns the payload as error fallback; any other kind applies the payload as a function
class TagSwitchFunction(
    val payload: Any,
    val kind: Int
) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> {
                // The cast throws if kind 0 receives a non-Throwable; the error is discarded.
                ObservableRefreshBalanceFunction.returnValueOnError(payload, t as Throwable)
            }
            else -> {
                (payload as (Any) -> Any)(t)
            }
        }
    }
}
