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
        if (bookId <= 0) {
            Result.failure()
        } else {
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(bookId).blockingGet()?.let {
                Result.retry()
            } ?: Result.success()
        }
    }
}
