/*
 * Bundles four unrelated callback roles into one class, and each role reads target and payload as
 * different types. The caller must therefore match the constructor arguments to the interface the
 * object is used through. Only onIndicatorPositionChanged looks at kind. The other three methods
 * complete a Crashlytics task, fan out install state updates, or record uploaded events as
 * successful.
 */
package app.framework.common.ui.library

import app.framework.common.ui.mine.MineFragment
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import app.bookstore.model.ActivityContext
import elritix.io.component.widget.BannerView

class LibraryCallback(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : BannerView.OnIndicatorPositionChangedListener, SynchronizationGuard.CriticalSection<Any?>, InstallStateUpdatedListener,
    TransportScheduleCallback {

    /**
     * On each banner page change, reports an exposure for the banner at that position. Kind 0
     * reads the analytics view model from a LibraryFragment's lazy value, and any other kind reads
     * it from a MineFragment property. position must be a valid index into actBanners.
     */
    override fun onIndicatorPositionChanged(position: Int) {
        when (kind) {
            0 -> {
                val its = target as LibraryFragment
                val activities = payload as ActivityContext
                val viewModel = its.sensorsAnalyticsViewModel.value
                viewModel.trackExposure(
                    "2",
                    activities.actBanners[position].id.toString(),
                    position.toString(),
                    true,
                    activities.actBanners[position].eventId,
                    activities.actBanners[position].groupId.toString()
                )
            }
            else -> {
                val its = target as MineFragment
                val activities = payload as ActivityContext
                val viewModel = its.sensorsAnalyticsViewModel
                viewModel.trackExposure(
                    "2",
                    activities.actBanners[position].id.toString(),
                    position.toString(),
                    true,
                    activities.actBanners[position].eventId,
                    activities.actBanners[position].groupId.toString()
                )
            }
        }
    }
    /**
     * A null exception means scheduling succeeded, so the task resolves with the report from
     * payload; otherwise the task fails with that exception.
     */
    override fun onSchedule(e: Exception?) {
        @Suppress("UNCHECKED_CAST")
        val tcs = target as TaskCompletionSource<CrashlyticsReportWithSessionId>
        val task = payload as CrashlyticsReportWithSessionId
        when {
            e != null -> tcs.setException(e)
            else -> tcs.setResult(task)
        }
    }
    /**
     * Forwards each update to both listeners, target first and then payload.
     */
    override fun onStateUpdate(updated: InstallState) {
        val listeners = target as InstallStateUpdatedListener
        val stateListeners = payload as InstallStateUpdatedListener
        listeners.onStateUpdate(updated)
        stateListeners.onStateUpdate(updated)
    }
    /**
     * Marks the events in payload as sent in the uploader's event store; the critical section has
     * no value to return, hence null.
     */
    override fun execute(): Any? {
        @Suppress("UNCHECKED_CAST")
        (target as Uploader).eventStore.recordSuccess(payload as Iterable<Any>)
        return null
    }
}
