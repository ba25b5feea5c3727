package app.framework.common

import ed.OnDataListener

/**
 * The receiver accepts null, but accept only ever passes non-null values.
 */
class TaggedConsumer(val tag: Int, val receiver: (Any?) -> Unit) : OnDataListener<Any> {
    // Every tag forwards the value to the receiver unchanged.
    override fun accept(value: Any) {
        receiver.invoke(value)
    }
}
