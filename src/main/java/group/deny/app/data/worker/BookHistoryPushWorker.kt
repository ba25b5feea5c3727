package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Saves the signed-in user's local reading records ("book_id,chapter_id", one per book) to the cloud history. */
class BookHistoryPushWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val repository = RepositoryProvider.getBookRepository()
        val records = if (RepositoryProvider.getUserId() > 0) repository.getBookRecords() else emptyList()
        if (records.isEmpty()) {
            Result.success()
        } else {
            // Records gone up are cleared, so a book later deleted from the cloud history isn't sent again.
            repository.saveCloudHistory(ArrayList(records.map { "${it.bookId},${it.chapterId}" }))
                .ignoreElement().doOnComplete { repository.clearBookRecords() }.blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
