/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each emitted value, null included,
 * straight to the handler.
 */
package app.framework.common.ui.reader

class BatchConsumer(
    val index: Int,
    val handler: Function1<Any?, Unit>
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        // Every branch makes the same call, so index does not change the result.
        when (index) {
            0 -> {
                handler.invoke(t)
            }
            1 -> {
                handler.invoke(t)
            }
            2 -> {
                handler.invoke(t)
            }
            3 -> {
                handler.invoke(t)
            }
            else -> {
                handler.invoke(t)
            }
        }
    }
}
