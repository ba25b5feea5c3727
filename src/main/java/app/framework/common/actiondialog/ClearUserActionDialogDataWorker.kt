/*
 * Clears the stored show times of user-action dialog pages. The boolean input "clear_all" defaults
 * to false when absent and is passed straight to the repository. Any throwable ends in failure.
 */
package app.framework.common.actiondialog

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider

class ClearUserActionDialogDataWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  override fun doWork(): Result {
    return try {
      val userActionRepository = RepositoryProvider.getUserActionRepository()
      val clearAll = inputData.getBoolean("clear_all", false)
      userActionRepository.clearUserActionDialogPageShowTime(clearAll)
      Result.success()
    } catch (e: Throwable) {
      Result.failure()
    }
  }
}
