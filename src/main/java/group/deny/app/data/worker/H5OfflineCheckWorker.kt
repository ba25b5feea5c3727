/*
 * Runs the H5 offline check and asks WorkManager to retry when the check returns false or throws.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import offline.H5OfflineChecker

/**
 * H5 离线监测Work
 */
class H5OfflineCheckWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // runAttemptCount starts at 0, so the check runs at most four times and the fifth run
        // fails outright.
        if (runAttemptCount > 3) {
            return Result.failure()
        }
        return try {
            if (H5OfflineChecker().check()) {
                Result.success()
            } else {
                runAttemptCount
                Result.retry()
            }
        } catch (e: Throwable) {
            Result.retry()
        }
    }

}
