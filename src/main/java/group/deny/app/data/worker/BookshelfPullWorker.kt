/*
 * Background job that pulls the signed-in user's whole cloud bookshelf into the local one, and
 * ends at once when there is no user id above zero.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Pulls the signed-in user's whole cloud bookshelf into the local one (WorkScheduleReceiver). */
class BookshelfPullWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val userId = RepositoryProvider.getUserId()
        if (userId <= 0) {
            Result.success()
        } else {
            // Blocks the worker until the pull ends; a non-null result from blockingGet asks for a
            // retry, null means success.
            RepositoryProvider.getBookshelfRepository().pullCloudBookShelfAll(0, userId.toString())
                .blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
