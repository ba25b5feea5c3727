/*
 * Runs as a WorkManager job that pushes the signed-in user's whole bookshelf to the cloud and
 * reports the outcome. A user id of zero or less ends the job as a success without any network
 * call.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

class BookshelfPushWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val userId = RepositoryProvider.getUserId()
        if (userId <= 0) {
            // 本地用户书架
            Result.success()
        } else {
            // 用户书架
            val accountRepository = RepositoryProvider.getBookshelfRepository()
            // 返回错误时任务失败
            accountRepository.pushCloudBookShelfAll(null).blockingGet()?.let {
                // A non-null value from the blocking push means the job fails, and a null value
                // means it succeeds.
                Result.failure()
            } ?: Result.success()
        }
    }

}
