/*
 * Wraps a Unit-returning lambda as an OnDataListener that forwards each value.
 */
package app.framework.common.ui.payment.dialog

import ed.OnDataListener

class FunctionConsumer2<T>(
    private val function: (T) -> Unit,
) : OnDataListener<T> {

    override fun accept(t: T) {
        function(t)
    }

}
