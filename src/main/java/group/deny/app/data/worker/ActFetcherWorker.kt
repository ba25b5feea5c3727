package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Fetches the popup acts and stores them for the popups shown later. */
class ActFetcherWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        RepositoryProvider.getActivityRepository().fetchPopupActs()
            .ignoreElement().blockingGet()?.let { Result.failure() } ?: Result.success()
    }
}
