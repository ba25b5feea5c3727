/*
 * Adapts a Kotlin function to OnDataListener. Every accepted value goes to handler unchanged,
 * whatever the selector, because both branches make the same call.
 */
package group.deny.app.data.worker

import ed.OnDataListener

class SelectorConsumer(
    @JvmField val selector: Int,
    @JvmField val handler: (@ParameterName("it") Any?) -> Unit
) : OnDataListener<Any?> {
    override fun accept(value: Any?) {
        when (selector) {
            0 -> handler(value)
            else -> {
                handler(value)
            }
        }
    }
}
