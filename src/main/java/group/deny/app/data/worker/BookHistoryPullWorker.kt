package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.keepReadProgress
import kotlinx.coroutines.coroutineScope

/**
 * Pulls the signed-in user's cloud reading history (the first 100 entries, the cloud sync limit)
 * into the device's, where the history screen lists it.
 */
class BookHistoryPullWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        if (RepositoryProvider.getUserId() <= 0) {
            Result.success()
        } else {
            val section = RepositoryProvider.store.cache.getSectionId().toString()
            val books = RepositoryProvider.getBookRepository()
            books.pullCloudHistory(100, "", section).flattenAsObservable { it.data }
                .concatMapCompletable { books.keepReadProgress(it.bookId, it.chapterId, it.chapterTitle, it.readTime, (it.chapterCode - 1).coerceAtLeast(0)) }
                .blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
