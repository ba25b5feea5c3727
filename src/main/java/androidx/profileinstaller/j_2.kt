/*
 * Runs one of several unrelated actions chosen by the selector `a`, with `b` cast to the type each
 * branch expects; `i_2` posts instances with selectors 0 and 5. Branch 2 recomputes a database
 * live-data value under three atomic flags, so concurrent runs neither compute twice at once nor
 * miss an invalidation. Branch 7 checks a Firebase messaging preference and the app's manifest
 * metadata before running `v_2` on API 29 and above. Any selector beyond 7 falls to the last
 * branch, which expects a `ReaderView`.
 */
package androidx.profileinstaller

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.room.l_2
import androidx.room.n_2
import androidx.room.y_2
import androidx.work.impl.background.systemalarm.c_2
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.widgets.swipedismiss.NotifierView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.v_2
import com.welvano.app.view.ReaderView

class j_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                g_2
                    .b(
                        b as Context,
                        j.a_2(1),
                        g_2.a,
                        false
                    )
            }

            1 -> {
                val client = b as n_2
                client.b.d(client.e)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                (b as y_2<Any?>).run {
                    // The first run flips `s` and registers the observer; every later run on the
                    // same `y_2` skips this.
                    if (s.compareAndSet(false, true)) {
                        val tracker = l.e
                        val observer = p
                        tracker.a(
                            l_2.e_2(
                                tracker, observer
                            )
                        )
                    }
                    var computed: Boolean
                    // The outer loop repeats only when this thread computed a value and `q` became
                    // true again. For example, thread A computes while thread B invalidates, fails
                    // to take `r` and leaves; after A releases `r` it sees `q` and computes again.
                    do {
                        // `r` admits one computing thread; a thread that finds it taken exits with
                        // `computed` false and leaves the work to the holder.
                        if (r.compareAndSet(false, true)) {
                            // as long as it is invalid, keep computing.
                            try {
                                var value: Any? = null
                                computed = false
                                // Each pass clears `q`; if it is set again during `o.call()`, the
                                // loop runs once more, and only the last value is kept.
                                while (q.compareAndSet(true, false)) {
                                    try {
                                        value = o.call()
                                        computed = true
                                    } catch (exception: Exception) {
                                        // The wrapped exception still passes through `finally`, so
                                        // `r` is released.
                                        throw RuntimeException(
                                            "Exception while computing database live data.", exception
                                        )
                                    }
                                }
                                if (computed) {
                                    // `i` is called only after at least one successful
                                    // computation, and the value passed may be null.
                                    this.i(value)
                                }
                            } finally {
                                // release compute lock
                                r.set(false)
                            }
                        } else {
                            computed = false
                        }
                    } while (computed && q.get())
                }
            }

            3 -> c_2.b(b as c_2)
            4 -> {
                val fragment = b as LibraryFragment
                // The refresh requires the fragment to be both visible and attached.
                if (fragment.isVisible && !fragment.isDetached) {
                    fragment.refreshContent()
                }
            }

            5 -> (b as NotifierView).binding.actionView.setOnClickListener(null)
            6 -> {
                val tracker = b as SideSheetBehavior.b_2
                // The flag is cleared before either follow-up call. If the helper is null or `g()`
                // is false and `h` is not 2, nothing else happens.
                tracker.b = false
                val sideSheetBehavior = tracker.`this$0`
                val viewDragHelper = sideSheetBehavior.i
                if (viewDragHelper != null && viewDragHelper
                        .g()
                ) {
                    tracker.a(tracker.a)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.w(tracker.a)
                }
            }

            7 -> {
                val firebaseMessaging = b as FirebaseMessaging
                val context = firebaseMessaging.context

                val sharedPreferences = (context.applicationContext ?: context)
                    .getSharedPreferences("com.google.firebase.messaging", 0)

                // The preference defaults to false, so the check runs until something else stores
                // true; this branch never writes it.
                val proxyNotificationConfigured =
                    sharedPreferences
                        .getBoolean("proxy_notification_initialized", false)

                if (!proxyNotificationConfigured) {
                    // Delegation counts as enabled in every fallback: no package manager, no
                    // application info, no metadata or key, or NameNotFoundException. Only an
                    // explicit metadata boolean can make it false.
                    val isDelegationEnabled = try {
                        val applicationContext = context.applicationContext
                        val packageManager = applicationContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo =
                                packageManager.getApplicationInfo(applicationContext.packageName, 128)
                            if (applicationInfo != null) {
                                val metaData = applicationInfo.metaData
                                if (metaData != null
                                    && metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    // Reads the same `metaData` bundle again through
                                    // `applicationInfo`.
                                    applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } catch (exception: PackageManager.NameNotFoundException) {
                        true
                    }
                    // Below API 29 only an already-completed task is created and then discarded.
                    // From 29 on, `v_2` runs synchronously on this thread with a new completion
                    // source that nothing here reads.
                    if (Build.VERSION.SDK_INT < 29) {
                        com.google.android.gms.tasks.Tasks.forResult(null as Void?)
                    } else {
                        val taskCompletionSource = com.google.android.gms.tasks.TaskCompletionSource<Void>()
                        v_2(
                            context,
                            isDelegationEnabled,
                            taskCompletionSource,
                        ).run()
                    }
                }
            }

            else -> (b as ReaderView).requestLayout()
        }
    }
}
