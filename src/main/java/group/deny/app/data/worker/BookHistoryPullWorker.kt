package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Pulls the signed-in user's cloud reading history (the first 100 entries, the cloud sync limit). */
class BookHistoryPullWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        if (RepositoryProvider.getUserId() <= 0) {
            Result.success()
        } else {
            val section = RepositoryProvider.store.cache.getSectionId().toString()
            RepositoryProvider.getBookRepository().pullCloudHistory(100, "", section)
                .ignoreElement().blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
