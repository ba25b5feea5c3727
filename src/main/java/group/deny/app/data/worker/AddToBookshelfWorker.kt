package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Adds the book `book_id` to the reader's default library folder (enqueued by WorkScheduler.addToBookshelf). */
class AddToBookshelfWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val bookId = inputData.getInt("book_id", 0)
        val shelf = RepositoryProvider.getBookshelfRepository()
        if (bookId <= 0) {
            Result.failure()
        } else if ((shelf.getFavoriteBookShelf(bookId).blockingFirst() as List<*>).isNotEmpty()) {
            // Already on the shelf (the end page offers the add to every book): it keeps its place and collection.
            Result.success()
        } else {
            shelf.addToDefaultLibrary(bookId).blockingGet()?.let {
                Result.retry()
            } ?: Result.success()
        }
    }
}
