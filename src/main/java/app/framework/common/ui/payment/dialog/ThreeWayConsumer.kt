/*
 * Adapts a lambda to OnDataListener. accept hands each value to the callback unchanged, because
 * every type branch makes the same call.
 */
package app.framework.common.ui.payment.dialog

import ed.OnDataListener

public class ThreeWayConsumer(
    val type: Int,
    val callback: (Any?) -> Unit
) : OnDataListener<Any?> {

    public override fun accept(t: Any?) {
        when (type) {
            0 -> callback(t)
            1 -> callback(t)
            else -> {
                callback(t)
            }
        }
    }
}
