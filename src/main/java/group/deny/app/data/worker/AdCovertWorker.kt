package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.ReportAdConvertAction
import kotlinx.coroutines.coroutineScope

/**
 * Reports the ad conversion ids handed in by WorkScheduler.enqueueAdCovert (an empty report when
 * isEmptyReport); once sent, the "report_ad_convert" flag is turned off.
 */
class AdCovertWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val ids = inputData.keyValueMap.filterKeys { it != "isEmptyReport" }.mapValues { it.value.toString() }
        RepositoryProvider.store.network.api.reportAdConvert(ids)
            .doOnComplete(ReportAdConvertAction(RepositoryProvider.getActivityRepository()))
            .blockingGet()?.let { Result.failure() } ?: Result.success()
    }
}
