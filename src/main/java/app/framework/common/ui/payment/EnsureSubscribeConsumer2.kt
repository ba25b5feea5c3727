/*
 * Forwards each received value to a callback. Kind 0 routes it through ensureSubscribe2, and any
 * other kind calls the callback directly.
 */
package app.framework.common.ui.payment

import ed.OnDataListener

class EnsureSubscribeConsumer2(
    private val kind: Int,
    private val function: (Any?) -> Unit
) : OnDataListener<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> ensureSubscribe2(function, t)
            else -> function(t)
        }
    }
}
