/*
 * Adapts a Kotlin function to OnDataListener by passing each accepted value straight to handler.
 */
package group.deny.app.data.worker

import ed.OnDataListener

class CallbackConsumer(
        @JvmField val handler: (@ParameterName("it") Any?) -> Unit
) : OnDataListener<Any?> {
    override fun accept(value: Any?) {
        handler(value)
    }
}
