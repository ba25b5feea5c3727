package app.framework.common.ui.reader

import io.reactivex.functions.Consumer

class ActionConsumer(private val kind: Int, private val const: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // kind 0 is the catalog's action; other kinds call const directly as well.
        when (kind) {
            0 -> {
                const(t)
            }
            else -> const(t)
        }
    }
}
