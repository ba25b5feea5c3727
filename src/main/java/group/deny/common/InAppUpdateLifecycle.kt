package group.deny.common

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.framework.common.injection.RepositoryProvider
import com.google.android.play.core.internal.q_2
import t7.a_2
import t7.b_2
import t7.c_2
import t7.d_2
import t7.g_2

open class InAppUpdateLifecycle(private val activity: Activity) : LifecycleObserver {

    private val repository = RepositoryProvider.getRankingRepository()

    /**
     * Because this is true, onCreate never starts a check, and updateApp prompts regardless of the
     * last reminder time.
     */
    private val skipOnCreate = true

    val appUpdateManager by lazy {
        val context = activity
        // The shared instance is created once and reused
        val holder = synchronized(d_2::class.java) {
            if (d_2.a == null) {
                // The application context is preferred, so the shared instance does not keep this
                // activity alive.
                d_2.a = q_2(g_2(context.applicationContext ?: context))
            }
            d_2.a
        }
        holder.a.zza() as b_2
    }

    open fun onUpdateDownloaded() {}

    fun updateApp(updateType: Int) {
        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager.b()
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.b.a(c8.g_2(c8.c_2.a) { info: a_2 ->
            if (info.b == 11) {
                onUpdateDownloaded()
            } else if (info.a == 2) {
                val lastShowTime = repository.dataSources
                    .keyValueCache
                    .getLong(KEY_LAST_REMIND_IN_APP_UPDATE_TIME)
                val hasShow =
                    lastShowTime != 0L && g6.a_2.N(
                        lastShowTime,
                        System.currentTimeMillis()
                    )
                if (!hasShow || skipOnCreate) {
                    // Type 0 is used only when it is requested and allowed. Otherwise type 1 is
                    // used if it is allowed, and if neither is allowed no flow starts.
                    if (updateType == 0 && info.a(c_2.c(0)) != null) {
                        appUpdateManager.d(
                            info,
                            0,
                            this.activity
                        )
                    } else if (info.a(c_2.c(1)) != null) {
                        appUpdateManager.d(
                            info,
                            1,
                            this.activity
                        )
                    }
                    // The time is saved even when no update flow was started.
                    repository.dataSources.keyValueCache
                        .putLong(System.currentTimeMillis(), KEY_LAST_REMIND_IN_APP_UPDATE_TIME)
                }
            }
        })
        appUpdateInfoTask.e()
        // The listener is added on every call and removed only in onDestroy.
        appUpdateManager.c(installStateListener)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (!skipOnCreate) {
            updateApp(0)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregistering stops the manager from calling back into this observer after the activity
        // is destroyed.
        appUpdateManager.e(installStateListener)
    }

    private val installStateListener = InstallStateHandler(this)

    companion object {
        private const val KEY_LAST_REMIND_IN_APP_UPDATE_TIME = "last_remind_in_app_update_time"
    }
}
