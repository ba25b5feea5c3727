/*
 * Reads the advertising ID on the IO dispatcher and drops it when the lookup fails or the ID is
 * all zeros and dashes. An ID that differs from AdIdStore.lastAdId is reported through the user
 * repository. Only a response with success set stores it in AdIdStore and as the device id.
 */
package group.deny.app.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import advertising.AdIdStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ReportADIDWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        var adId = ""
        withContext(Dispatchers.IO) {
            //getAdvertisingIdInfo方法需要在子线程中调用
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id ?: ""
                if (adId.isNotEmpty()) {
                    // Example: "00000000-0000-0000-0000-000000000000" matches and is cleared,
                    // while any ID containing another character is kept.
                    if (Regex("^[0\\-]+$").matches(adId)) {
                        //检查adId
                        //如果全是0和-开头的，则表示取不到adId
                        adId = ""
                    }
                }
                Log.d("ReportADIDWorker", "checkAndReportADID: adId-->${adId}")
            } catch (e: Exception) {
                // Any exception during the lookup leaves adId empty, which later ends as failure.
                adId = ""
            }

        }
        if (adId.isNotEmpty() && adId != AdIdStore.lastAdId) {
            //上次注册adId不一致，开始上报
            RepositoryProvider.getUserRepository().reportAdid(adId)
                .doOnSuccess {
                    // A response without success leaves lastAdId unchanged, so the next run
                    // reports the same ID again.
                    if (it.success) {
                        //更新adId
                        AdIdStore.updateAdId(adId)
                        //更新保存的adId
                        RepositoryProvider.setDeviceId(adId)
                    }
                }
                .ignoreElement().blockingGet()?.run {
                    return@coroutineScope Result.failure()
                } ?: run {
                return@coroutineScope Result.success()
            }
        }
        // Reached when adId is empty or equals lastAdId; both cases end as failure.
        return@coroutineScope Result.failure()
    }

}
