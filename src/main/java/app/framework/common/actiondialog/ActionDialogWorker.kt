/*
 * Runs as a WorkManager task. It blocks the worker thread until the user-action dialog config
 * loads, stamps it with the current user id, and stores it on the application. Any throwable,
 * including a failed cast or stores not yet injected, ends in failure with nothing stored.
 */
package app.framework.common.actiondialog

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.framework.common.MatrixApplication
import app.framework.common.injection.RepositoryProvider
import domain.PageConfigModel as PageConfig

class ActionDialogWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  override fun doWork(): Result {
    return try {
      val application = context.applicationContext as MatrixApplication
      val userActionDialogData = RepositoryProvider.getUserActionRepository().getUserActionDialogData().blockingGet()
        as PageConfig
      userActionDialogData.userId = RepositoryProvider.getUserId()
      application.auxiliaryManager = userActionDialogData
      Result.success()
    } catch (e: Throwable) {
      Result.failure()
    }
  }
}
