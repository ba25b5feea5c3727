/*
 * On call, kind 0 loads the view model's book catalog from the remote store, and any other kind
 * passes the file to androidx.activity.t_2.F.
 */
package app.framework.common.ui.reader

import java.io.File
import java.util.concurrent.Callable

class LoadCallable(private val const: Any, private val kind: Int): Callable<Any?> {
    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val view = const as BookReaderViewModel
                view.run {
                    catalogRepository.store.remote.loadCatalog(bookId)
                }
            }
            else -> {
                // A const of the wrong type for its kind throws ClassCastException.
                val file = const as File
                androidx.activity.t_2.F(file)
            }
        }
    }
}
