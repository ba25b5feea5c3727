/*
 * Passes each received value to the wrapped handler, whatever the index.
 */
package app.framework.common.ui.reader

class IndexedConsumer(
    val index: Int,
    val handler: Function1<Any?, Unit>
) : ed.OnDataListener<Any?> {

    override fun accept(t: Any?) {
        // Every listed index, the grouped ones (1, 2 and 8, 9, 10) and the else branch make the
        // same call, so an unlisted index behaves like a listed one.
        when (index) {
            0 -> {
                handler.invoke(t)
            }
            1, 2 -> {
                handler.invoke(t)
            }
            3 -> {
                handler.invoke(t)
            }
            4 -> {
                handler.invoke(t)
            }
            8, 9, 10 -> {
                handler.invoke(t)
            }
            15 -> {
                handler.invoke(t)
            }
            17 -> {
                handler.invoke(t)
            }
            18 -> {
                handler.invoke(t)
            }
            20 -> {
                handler.invoke(t)
            }
            22 -> {
                handler.invoke(t)
            }
            25 -> {
                handler.invoke(t)
            }
            else -> handler.invoke(t)
        }
    }
}
