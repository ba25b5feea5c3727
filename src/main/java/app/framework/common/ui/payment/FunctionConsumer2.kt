/*
 * Adapts a Kotlin lambda into an RxJava Consumer that forwards each value.
 */
package app.framework.common.ui.payment

class FunctionConsumer2(val function: (Any?) -> Unit): io.reactivex.functions.Consumer<Any?> {
    override fun accept(v: Any?) {
        function(v)
    }
}
