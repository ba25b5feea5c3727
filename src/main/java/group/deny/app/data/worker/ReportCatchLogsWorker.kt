package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope

/**
 * Reports the logs of caught crashes. The tree keeps no such log (CrashShield only remembers the
 * shielded objects) and the backend has no endpoint for them, so there is nothing to send.
 */
class ReportCatchLogsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        Result.success()
    }
}
