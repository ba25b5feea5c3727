/*
 * Wraps a lambda as an OnDataListener and hands each accepted value to it.
 */
package app.framework.common.ui.payment.dialog

import ed.OnDataListener

public class FunctionConsumer(val callback: (Any?) -> Unit) : OnDataListener<Any?> {
    override fun accept(t: Any?) {
        callback(t)
    }
}
