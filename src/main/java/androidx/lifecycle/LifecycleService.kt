package androidx.lifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Class that implements [LifecycleOwner] interface and has minimal [Service]
 * functionality to be able to implement Lifecycle-aware components inside a [Service].
 *
 * [lifecycle] provides access to the Lifecycle for the Service.
 * Following are the lifecycle events which are dispatched for a Service:
 *
 *  [Lifecycle.Event.ON_CREATE]: dispatched at the start of [onCreate].
 *  [Lifecycle.Event.ON_START]: dispatched at the start of [onStart] and of [onBind].
 *  [Lifecycle.Event.ON_STOP] and [Lifecycle.Event.ON_DESTROY]: dispatched at the start of [onDestroy].
 */
open class LifecycleService : Service(), LifecycleOwner {
    @JvmField
    val mDispatcher: ServiceLifecycleDispatcher = ServiceLifecycleDispatcher(this)

    override fun onCreate() {
        // Called before super so that observers receive ON_CREATE before the Service's own
        // creation work runs.
        mDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    /**
     * Final so that a subclass cannot override it and skip the ON_START dispatch.
     */
    final override fun onStart(intent: Intent?, startId: Int) {
        mDispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    // super.onStartCommand calls onStart(), which dispatches ON_START.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    final override val lifecycle: Lifecycle
        get() = mDispatcher.lifecycle

    override fun onDestroy() {
        mDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    /**
     * Always returns null, so a client binding to this service gets no binder. Final, so
     * subclasses cannot supply one.
     */
    final override fun onBind(intent: Intent): IBinder? {
        mDispatcher.onServicePreSuperOnBind()
        return null
    }
}
