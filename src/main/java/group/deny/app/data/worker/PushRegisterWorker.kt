package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import mapper.RowMappers
import kotlinx.coroutines.coroutineScope
import preference.AppPreferences

class PushRegisterWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork() = coroutineScope {
        val userRepo = RepositoryProvider.getUserRepository()
        val store = userRepo.dataSource
        val dbUser = store.database.provider.db.stateDao().getState()
        val cloudUser = dbUser?.let { RowMappers.toUser(it) }
        // The token is sent only when a local user exists and RowMappers.toUser maps it to non-null.
        // Otherwise the work succeeds without a request.
        if (cloudUser != null) {
            val token = AppPreferences.mPreferences.getString("fcm_token", "").orEmpty()
            val error = store.network.api.uploadPushId(token).ignoreElement().blockingGet()
            // A failed token upload fails the work rather than retrying.
            if (error != null) {
                return@coroutineScope Result.failure()
            }
        }
        Result.success()
    }
}
