/*
 * Wraps a Kotlin function as an RxJava Consumer that hands every emitted value, null included, to
 * the handler.
 */
package app.framework.common.ui.reader

class SubscribeConsumer(
    val index: Int,
    val handler: Function1<Any?, Unit>
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        // Indexes 0 to 5 and all others lead to the same call.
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
            4 -> {
                handler.invoke(t)
            }
            5 -> {
                handler.invoke(t)
            }
            else -> {
                handler.invoke(t)
            }
        }
    }
}
