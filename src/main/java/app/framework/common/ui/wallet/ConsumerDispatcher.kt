/*
 * Adapts a one-argument function to OnDataListener: every kind value, including unknown ones,
 * passes param unchanged to function.
 */
package app.framework.common.ui.wallet

import ed.OnDataListener

class ConsumerDispatcher(
    val kind: Int,
    val function: (Any?) -> Unit
) : OnDataListener<Any?> {

    override fun accept(param: Any?) {
            when (kind) {
                0 -> function(param)
                1 -> function(param)
                2 -> function(param)
                3 -> function(param)
                else -> function(param)
            }
    }

}
