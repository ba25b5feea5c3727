package app.framework.common.ui.library

import app.framework.common.ui.mine.MineFragment
import com.google.firebase.crashlytics.internal.common.z_2
import e4.ResultListener
import g9.Callbacks
import g9.StateUpdate
import n4.EventSync
import o6.ResultSource
import p4.Listeners
import app.bookstore.model.ActivityContext
import elritix.io.component.widget.BannerView

/**
 * One class serves several listener interfaces. target and payload are cast differently in each
 * method, so each constructor call must pass the types that method expects.
 */
class LibraryCallback(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : BannerView.OnIndicatorPositionChangedListener, Listeners.Listener, Callbacks.Callback, ResultListener {

    override fun onIndicatorPositionChanged(position: Int) {
        // Kind 0 expects a LibraryFragment target and any other kind a MineFragment. Both read the
        // operation at the indicator position, which must be inside operations.
        when (kind) {
            0 -> {
                val its = target as LibraryFragment
                val activities = payload as ActivityContext
                val viewModel = its.sensorsAnalyticsViewModel.value
                viewModel.trackOperation(
                    "2",
                    activities.operations[position].id.toString(),
                    position.toString(),
                    true,
                    activities.operations[position].eventId,
                    activities.operations[position].groupId.toString()
                )
            }
            else -> {
                val its = target as MineFragment
                val activities = payload as ActivityContext
                val viewModel = its.sensorsAnalyticsViewModel.value
                viewModel.trackOperation(
                    "2",
                    activities.operations[position].id.toString(),
                    position.toString(),
                    true,
                    activities.operations[position].eventId,
                    activities.operations[position].groupId.toString()
                )
            }
        }
    }
    override fun onResult(e: Exception?) {
        @Suppress("UNCHECKED_CAST")
        val tcs = target as ResultSource<z_2>
        val task = payload as z_2
        // A non-null exception fails the source; otherwise payload becomes its result.
        when {
            e != null -> tcs.setError(e)
            else -> tcs.setResult(task)
        }
    }
    override fun onUpdate(updated: StateUpdate) {
        val listeners = target as Callbacks.Callback
        val stateListeners = payload as Callbacks.Callback
        // target is notified before payload.
        listeners.onUpdate(updated)
        stateListeners.onUpdate(updated)
    }
    override fun call(): Any? {
        @Suppress("UNCHECKED_CAST")
        (target as EventSync).eventStore.markSent(payload as Iterable<Any>)
        return null
    }
}
