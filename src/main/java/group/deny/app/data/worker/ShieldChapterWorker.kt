package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Refreshes the signed-in user's shield list (the blocked books and users) from the server. */
class ShieldChapterWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        if (RepositoryProvider.getUserId() <= 0) {
            Result.success()
        } else {
            RepositoryProvider.getUserRepository().syncShieldList()
                .blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
