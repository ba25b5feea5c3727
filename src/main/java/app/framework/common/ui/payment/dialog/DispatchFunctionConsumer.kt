/*
 * Wraps one caller-supplied function so it serves as both OnDataListener and ErrorMapper: accept
 * calls it and drops the result, while apply returns the result. Each kind branch makes the same
 * call.
 */
package app.framework.common.ui.payment.dialog

import ed.ErrorMapper
import ed.OnDataListener

/**
 * @param kind function kind
 * @param function function content comes from caller
 */
class DispatchFunctionConsumer<T, R>(
    private val kind: Int,
    private val function: (T) -> R,
) : OnDataListener<T>, ErrorMapper<T, R> {

    override fun accept(t: T) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            else -> function(t)
        }
    }

    override fun apply(value: T & Any): R {
        return when (kind) {
            0 -> function(value)
            1 -> function(value)
            else -> function(value)
        }
    }

}
