/*
 * Runs a shelf update for a set of book ids inside one database transaction for the current user.
 * It then queues a bookshelf push and, when notify is set, clears each book's stored data and
 * cache.
 */
package app.framework.common.ui.library

import com.elritix.data.database.ShelfBookIdsTask
import io.reactivex.functions.Action

class LibraryBookIdsInsertTask(val viewModel: LibraryViewModel, val bookIds: Set<Number>, val notify: Boolean) : Action {
    override fun run() {

        val repository = viewModel.repository
        val store = repository.store
        val database = store.database
        val userId = store.getUserId()

        database.provider.db.runInTransaction(ShelfBookIdsTask(bookIds, database, userId))
        // The push takes them off the cloud shelf too.
        group.deny.app.data.worker.WorkScheduler.enqueueBookshelfPush()

        bookIds.forEach {
            // Ids arrive as Number, so each one is narrowed with toInt before the book repository
            // calls.
            val id = it.toInt()
            if (notify) {
                val bookRepository = viewModel.bookRepository
                bookRepository.clearBookData(id).blockingAwait()
                bookRepository.clearBookCache(id)
            }
        }

    }

}
