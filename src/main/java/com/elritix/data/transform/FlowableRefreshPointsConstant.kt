/*
 * Ignores its input and always returns the value given at construction.
 */
package com.elritix.data.transform

internal class FlowableRefreshPointsConstant(private val value: Any) :
    (Any) -> Any {
    override fun invoke(item: Any): Any {
        return value
    }
}
