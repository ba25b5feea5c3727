package app.framework.common.ui.reader

import io.reactivex.functions.Consumer

class ActionConsumer(private val kind: Int, private val const: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // kind 0 goes through the catalog helper; other kinds call const directly.
        when (kind) {
            0 -> {
                `BookReaderViewModel$catalogAction$disposable$1`.b(const, t)
            }
            else -> const(t)
        }
    }
}
