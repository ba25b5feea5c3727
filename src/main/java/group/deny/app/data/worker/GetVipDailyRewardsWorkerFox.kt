/*
 * Fetches the daily VIP reward for a signed-in user and returns it as work output: a comma-joined
 * "type,amount,desc" string under the key OUTPUT_STR.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider

class GetVipDailyRewardsWorkerFox(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A user id of zero or less fails the job before any request is made.
        if (RepositoryProvider.getUserId() <= 0) {
            return Result.failure()
        }
        val vipRepository = RepositoryProvider.getVipRepository()
        var outputData: Data? = null
        // The worker's coroutine blocks here until the request ends.
        vipRepository.getVipDailyRewards()
            .doOnSuccess { rewards ->
                val rspStr = "${rewards.type},${rewards.amount},${rewards.desc}"
                outputData = Data.Builder().putString("OUTPUT_STR", rspStr).build()
            }
            .ignoreElement()
            .blockingGet()

        val rankingRepository = RepositoryProvider.getRankingRepository()
        val store = rankingRepository.dataSources
        // This time is written whatever the request's outcome, and success below depends only on
        // doOnSuccess having set outputData.
        store.cache.putLong(System.currentTimeMillis(), "last_got_vip_rewards_time:" + store.getUserId())
        return outputData?.let { Result.success(it) } ?: Result.failure()
    }
}
