/*
 * Calls the bookmark DAO's delete once per position, in the set's insertion order, with the
 * chapter, the view model's book and the current user, so an empty set deletes nothing.
 */
package app.framework.common.ui.reader

import io.reactivex.functions.Action
import java.util.LinkedHashSet

class SavePositionsAction(private val positions: LinkedHashSet<Int>, private val viewModel: BookReaderViewModel, private val chapterId: Int) :
    Action {
    override fun run() {
        positions.forEach {
            val store = viewModel.bookRepository.store
            val local = store.local
            val userId = store.userId()
            local.provider.database.bookmarkDao().delete(it, chapterId, viewModel.bookId, userId)
        }
    }

}
