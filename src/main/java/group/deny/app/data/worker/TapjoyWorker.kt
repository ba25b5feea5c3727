package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.tapjoy.Tapjoy
import kotlinx.coroutines.coroutineScope

/** Hands the signed-in user's id to the offerwall, so its rewards reach that account. */
class TapjoyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val userId = RepositoryProvider.getUserId()
        if (userId > 0) {
            Tapjoy.setUserID(userId.toString())
        }
        Result.success()
    }
}
