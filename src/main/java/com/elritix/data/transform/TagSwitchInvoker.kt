package com.elritix.data.transform

import ed.i_2

class TagSwitchInvoker(
    private val kind: Int,
    private val handler: (Any) -> Any
) : i_2<Any, Any> {
    override fun apply(t: Any): Any {
        // Both branches call handler with t; kind only picks the direct or static path.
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
