package app.framework.common.ui.payment.dialog

import ed.ErrorMapper

/**
 * @param kind function kind
 * @param function function content comes from caller
 */
class DispatchFunction<T, R>(
    private val kind: Int,
    private val function: (T) -> R,
) : ErrorMapper<T, R> {

    /**
     * Every kind calls function the same way, so kind never changes the result.
     */
    override fun apply(value: T & Any): R {
        return when (kind) {
            0 -> function(value)
            else -> function(value)
        }
    }

}
