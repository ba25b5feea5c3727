/*
 * Refreshes the user's VIP status and, for a VIP, fetches the daily rewards and returns their
 * title and description under OUTPUT_STR. A user id of 0 or below, or a non-VIP user, gives
 * failure.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.framework.common.injection.RepositoryProvider

class GetVipDailyRewardsWorker(
  context: Context,
  params: WorkerParameters
) : CoroutineWorker(context, params) {
  override suspend fun doWork(): Result {
    if (RepositoryProvider.getUserId() <= 0) {
      return Result.failure()
    }
    val vipRepository = RepositoryProvider.getVipRepository()
    val status = RepositoryProvider.getUserRepository().refreshUserVipDetailInfo().blockingGet()
    if (status.isVip) {
      var outputData: Data? = null
      vipRepository.getDailyRewards().doOnSuccess {
        outputData = workDataOf("OUTPUT_STR" to "${it.title} ${it.desc}")
      }.ignoreElement().blockingGet()
      return outputData?.let { Result.success(it) } ?: Result.failure()
    } else {
      return Result.failure()
    }
  }
}
