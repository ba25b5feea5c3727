/*
 * Asks the benefits repository to finish benefits for the signed-in user and blocks until the call
 * completes; a user id of 0 succeeds at once without any call.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

class FinishBenefitsWorker(
  context: Context,
  params: WorkerParameters
) : CoroutineWorker(context, params) {
  override suspend fun doWork(): Result = coroutineScope {
    if (RepositoryProvider.getUserId() == 0) {
      return@coroutineScope Result.success()
    }
    with(RepositoryProvider.getBenefitsRepository()) {
      // blockingGet on the Completable returns the error instead of throwing it, or null when the
      // call completed.
      val error = this.finishBenefits().ignoreElement().blockingGet()
      if (error != null) {
        Result.failure()
      } else {
        Result.success()
      }
    }
  }
}
