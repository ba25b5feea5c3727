package group.deny.app.data.worker

import functions.OnDataListener

/**
 * Adapts a Kotlin lambda to OnDataListener, passing null values through.
 */
class CallbackConsumer(
        @JvmField val handler: (@ParameterName("it") Any?) -> Unit
) : OnDataListener {
    override fun accept(value: Any?) {
        handler(value)
    }
}
