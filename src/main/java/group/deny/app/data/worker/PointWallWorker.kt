/*
 * Loads the point wall list and keeps it on the application object's auxiliaryHolder for other
 * code to read.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.framework.common.MatrixApplication
import app.framework.common.injection.RepositoryProvider

class PointWallWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            val app = context.applicationContext as MatrixApplication
            val repository = RepositoryProvider.getBenefitsRepository()
            app.auxiliaryHolder = repository.getPointWallList().blockingGet()
            Result.success()
        } catch (e: Throwable) {
            // Any error, including a failed cast of the application context, fails the work
            // without retry and leaves auxiliaryHolder unchanged.
            Result.failure()
        }
    }

}
