/*
 * Adapts a plain function to OnDataListener by passing each value straight through.
 */
package app.framework.common.ui.payment

import ed.OnDataListener

class FunctionConsumer(private val function: (Any) -> Unit) : OnDataListener<Any> {
    override fun accept(data: Any) {
        function(data)
    }

}
