/*
 * Passes each received value unchanged to the wrapped callback, calling it once whatever kind is
 * given.
 */
package app.framework.common.ui.payment

import ed.OnDataListener

class SwitchConsumer(
    private val kind: Int,
    private val function: (Any) -> Unit
) : OnDataListener<Any> {
    override fun accept(data: Any) {
        when (kind) {
            0 -> {
                function(data)
            }
            else -> {
                function(data)
            }
        }

    }
}
