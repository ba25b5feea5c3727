/*
 * Warms the cache of new-user book recommendations and reports only whether the load finished.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

class NewUserRecommendWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork() = coroutineScope {
        val flowable = RepositoryProvider.getReaderRepository()
            .getRecommendWithCache("open_new_user_books", null, null)
        // ignoreElements drops the loaded items, and blockingGet then yields null on completion or
        // the stream's error, which fails the job.
        val list = flowable.ignoreElements().blockingGet()
        if (list != null) {
            return@coroutineScope Result.failure()
        }
        Result.success()
    }
}
