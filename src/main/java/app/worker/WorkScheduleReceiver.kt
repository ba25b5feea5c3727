/*
 * On each broadcast delivered to it, whatever its action, it reports the broadcast to the Sensors
 * Data push tracking helper and then queues a fixed set of background jobs through WorkScheduler.
 * Three jobs are enqueued here as unique one-time work under their worker names. The rest go
 * through WorkScheduler's own enqueue helpers.
 */
package app.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import group.deny.app.data.worker.WorkScheduler

class WorkScheduleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        WorkScheduler.enqueueBindAppId()
        WorkScheduler.enqueueBookshelfPull()
        WorkScheduler.enqueueBookHistoryPull()
        // REPLACE cancels any queued or running work with the same unique name, so repeated
        // broadcasts leave one instance of each job. The order of enqueue calls does not make
        // WorkManager run the jobs in that order.
        WorkScheduler
            .workManager
            .beginUniqueWork("ActFetcherWorker", ExistingWorkPolicy.REPLACE, WorkScheduler.createWorkRequest("ActFetcherWorker", null) as OneTimeWorkRequest)
            .enqueue()
        WorkScheduler.enqueuePushRegister()
        WorkScheduler.enqueueAdsConfigSync()
        WorkScheduler
            .workManager
            .beginUniqueWork(
                "ShieldChapterWorker",
                ExistingWorkPolicy.REPLACE,
                WorkScheduler.createWorkRequest(
                    "ShieldChapterWorker",
                    null,
                ) as OneTimeWorkRequest,
            ).enqueue()
        WorkScheduler
            .workManager
            .beginUniqueWork(
                "AsyncUserPreferenceWorker",
                ExistingWorkPolicy.REPLACE,
                WorkScheduler.createWorkRequest(
                    "AsyncUserPreferenceWorker",
                    null,
                ) as OneTimeWorkRequest,
            ).enqueue()
        WorkScheduler.enqueueTapjoy()
    }
}
