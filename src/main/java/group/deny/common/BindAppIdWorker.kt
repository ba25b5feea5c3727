/*
 * Background worker that binds the device's advertising ID to the stored distinct ID and
 * "sensors_channel" value through the ranking repository. If either value is blank, it asks
 * WorkManager to retry. Otherwise it looks up the advertising ID, waits for the bind call to
 * finish and reports failure or success from its outcome.
 */
package group.deny.common

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.internal.operators.completable.CompletableFromSingle
import kotlinx.coroutines.coroutineScope

class BindAppIdWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        val repository = RepositoryProvider.getRankingRepository()
        val distinctId = repository.getDistinctId()
        val channel = repository.dataSources.cache.getString("sensors_channel", "")
        if (!distinctId.isBlank() && !channel.isBlank()) {
            try {
                // A null id becomes "". If the lookup throws, advertisingId keeps its previous
                // value, which is "" on a new worker.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id.orEmpty()
                // 全由 0 和 - 组成时，ADID 无效
                if (advertisingId.isNotEmpty() && advertisingId.matches(Regex("^[0\\-]+$"))) {
                    advertisingId = ""
                }
            } catch (e: Exception) {
            }
            // blockingGet holds this coroutine until the bind completes. It returns the error, or
            // null when the bind succeeded.
            val result = CompletableFromSingle(repository.bindAppId(advertisingId, distinctId, channel)).blockingGet()
            if (result != null) {
                Result.failure()
            } else {
                Result.success()
            }
        } else {
            Result.retry()
        }
    }

    /**
     * Field rather than local, so the value set inside the try is the one passed to bindAppId.
     */
    private var advertisingId = ""
}
