package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkClientBuilder
import group.deny.ad.core.AdsDataRepository
import group.deny.ad.core.AdsDependencies
import kotlinx.coroutines.coroutineScope

/**
 * Fetches the ad slots of the current user (or the guest) and stores them. Without
 * EXTRA_IGNORE_CACHE an already stored config is kept.
 */
class AdsConfigSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val repository = AdsDataRepository(AdsDependencies(applicationContext, NetworkClientBuilder()).also {
            it.userId = RepositoryProvider.getUserId()
        })
        if (!inputData.getBoolean("EXTRA_IGNORE_CACHE", false) && repository.getAdConfigUpdateTime() > 0L) {
            Result.success()
        } else {
            repository.fetchAdsConfig().ignoreElement().blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
