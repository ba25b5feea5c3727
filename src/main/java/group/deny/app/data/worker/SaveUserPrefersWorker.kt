/*
 * Background job that writes the int array given as "extra_prefers" into the store's cache as one
 * comma-joined string, keyed by the current user id.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/** Stores the user's chosen preferences (extra_prefers) under the user's id. */
class SaveUserPrefersWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val prefers = inputData.getIntArray("extra_prefers")
        if (prefers == null) {
            // Missing input ends the work as failed rather than retried.
            Result.failure()
        } else {
            // Example: [3, 5] for user 42 is stored as "3,5" under "user_prefers:42".
            RepositoryProvider.store.cache.putString(
                "user_prefers:${RepositoryProvider.getUserId()}", prefers.joinToString(",")
            )
            Result.success()
        }
    }
}
