/*
 * Sends the device's language tag to the server for a signed-in user, blocking inside the worker's
 * coroutine.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Sends the signed-in user's language choice to the server (v1/user.setUserLang). */
class AsyncUserPreferenceWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        // A guest (id 0 or below) has nothing to sync, so the work succeeds instead of retrying.
        if (RepositoryProvider.getUserId() <= 0) {
            Result.success()
        } else {
            // blockingGet gives the error or null: an error asks for a retry, completion succeeds.
            RepositoryProvider.store.network.api.setUserLang(RepositoryProvider.getLanguageTag())
                .ignoreElement().blockingGet()?.let { Result.retry() } ?: Result.success()
        }
    }
}
