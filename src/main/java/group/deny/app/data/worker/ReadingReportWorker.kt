/*
 * Reports reading time for the current user, stamped with the adjusted current time in seconds. It
 * blocks on the repository call and maps its outcome to the work result, skipping the call when
 * there is no positive user id.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import utils.CollectionUtils
import kotlinx.coroutines.coroutineScope

class ReadingReportWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        val userId = RepositoryProvider.getUserId()
        // A user id of zero or below skips the report but returns success, so the work is not
        // retried.
        if (userId <= 0) return@coroutineScope Result.success()

        // Milliseconds are adjusted, divided by 1000 and truncated to Int, e.g. 1700000000123 ms
        // gives 1700000000 seconds.
        return@coroutineScope RepositoryProvider.getBookRepository()
            .reportReadingTime(
                userId,
                (CollectionUtils.adjustTimestamp(System.currentTimeMillis()) / 1000).toInt(),
                true
            ).ignoreElement()
            .blockingGet()?.run {
                // Any error from the blocking call yields failure; completion yields success.
                Result.failure()
            } ?: run {
            Result.success()
        }
    }
}
