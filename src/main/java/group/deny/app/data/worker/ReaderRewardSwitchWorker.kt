/*
 * Fetches the reader reward switch config from the benefits repository and saves its
 * readerAdsSwitch flag into AppPreferences.mPreferences2 under "reader_ads_switch". The Rx chain
 * blocks until the request finishes, and a request error becomes a failed work result.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.core.content.edit
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import preference.AppPreferences
import kotlinx.coroutines.coroutineScope

class ReaderRewardSwitchWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope {
        RepositoryProvider.getBenefitsRepository().fetchReaderRewardSwitch()
            .doOnSuccess {
                val enabled = it.config.readerAdsSwitch
                // Writes happen only on a successful fetch, so a failed request leaves the last
                // stored flag unchanged.
                AppPreferences.mPreferences2.edit {
                    putBoolean("reader_ads_switch", enabled)
                }
            }
            .ignoreElement()
            .blockingGet()?.run {
                // The Completable's blockingGet returns the error, or null on completion; a
                // non-null error maps to failure here and null falls through to success.
                Result.failure()
            } ?: run {
            Result.success()
        }
    }
}
