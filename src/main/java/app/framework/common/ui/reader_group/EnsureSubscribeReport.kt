/*
 * Handles a reading-report response. On success with data it stops the fragment's report timer and
 * restarts it only for a positive next time while the fragment is resumed. It then broadcasts the
 * report fields locally.
 */
package app.framework.common.ui.reader_group

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bookstore.model.ReportResult
import state.LoadState
import state.Resource

internal class EnsureSubscribeReport(private val fragment: WelvaNoFragment) :
    (Resource<ReportResult>) -> Unit {
    override fun invoke(it: Resource<ReportResult>) {
        if (it.state is LoadState.Success) {
            it.data?.let { data ->
                fragment.stopReportTimer()
                data.apply {
                    val nextTime: Long = this.nextTime
                    // An answer that comes once the reader has gone to the background starts no timer.
                    if (nextTime > 0 && fragment.isResumed) {
                        // The next time is in seconds and is scaled to milliseconds, so 30 becomes
                        // 30000.
                        fragment.startReportTimer(nextTime * 1000)
                    }
                }
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(
                    Intent("elritix.intent.action.READ_REPORT")
                        .putExtra("next_time", data.nextTime)
                        .putExtra("new_remind", data.newRemind)
                        .putExtra("message", data.message)
                        .putExtra("ids", data.ids.toIntArray())
                )
            }
        }
    }
}
