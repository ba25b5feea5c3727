/*
 * Lifecycle observer that checks the Play in-app update state for one activity and starts an
 * update flow when an update is available. updateApp asks the process-wide AppUpdateManager for
 * update info. Install status 11 calls onUpdateDownloaded, which subclasses override. Availability
 * 2 starts an update flow and stores the reminder time in the key-value cache. updateApp also
 * registers an InstallStateHandler, which onDestroy unregisters.
 */
package group.deny.common

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.framework.common.injection.RepositoryProvider
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import util.isSameDay

open class InAppUpdateLifecycle(private val activity: Activity) : LifecycleObserver {

    private val repository = RepositoryProvider.getRankingRepository()

    /**
     * Fixed at true, so onCreate never starts a check by itself. It also makes the same-day
     * reminder test in updateApp pass on every call.
     */
    private val skipOnCreate = true

    /**
     * Built on first access. The class-level lock makes every instance share one manager in
     * sharedManager, created from the application context, or from the activity if that is null.
     */
    val appUpdateManager by lazy {
        val context = activity
        // The shared instance is created once and reused
        val holder = synchronized(InAppUpdateLifecycle::class.java) {
            if (sharedManager == null) {
                sharedManager = AppUpdateManagerFactory.create(context.applicationContext ?: context)
            }
            sharedManager
        }
        holder as AppUpdateManager
    }

    open fun onUpdateDownloaded() {}

    fun updateApp(updateType: Int) {
        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener { info: AppUpdateInfo ->
            if (info.installStatus() == 11) {
                onUpdateDownloaded()
            } else if (info.updateAvailability() == 2) {
                // A stored time of 0 counts as never shown. A time from earlier today sets hasShow
                // to true.
                val lastShowTime = repository.dataSources
                    .keyValueCache
                    .getLong(KEY_LAST_REMIND_IN_APP_UPDATE_TIME)
                val hasShow =
                    lastShowTime != 0L && lastShowTime.isSameDay(
                        System.currentTimeMillis()
                    )
                if (!hasShow || skipOnCreate) {
                    // Type 0 is used only when requested and allowed. Any other case tries type 1.
                    // For example, a request for 0 with 0 not allowed falls back to 1.
                    if (updateType == 0 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                        appUpdateManager.startUpdateFlow(
                            info,
                            this.activity,
                            AppUpdateOptions.defaultOptions(0)
                        )
                    } else if (info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                        appUpdateManager.startUpdateFlow(
                            info,
                            this.activity,
                            AppUpdateOptions.defaultOptions(1)
                        )
                    }
                    // The time is stored even when neither update type was allowed and no flow
                    // started.
                    repository.dataSources.keyValueCache
                        .putLong(System.currentTimeMillis(), KEY_LAST_REMIND_IN_APP_UPDATE_TIME)
                }
            }
        })
        // Registered after the info request, so later install-state changes also reach
        // onUpdateDownloaded.
        appUpdateManager.registerListener(installStateListener)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (!skipOnCreate) {
            updateApp(0)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * Initialized at construction, so it exists before any lifecycle callback or updateApp call
     * uses it.
     */
    private val installStateListener = InstallStateHandler(this)

    companion object {
        private const val KEY_LAST_REMIND_IN_APP_UPDATE_TIME = "last_remind_in_app_update_time"

        /** The one update manager of the process, made on first use. */
        private var sharedManager: AppUpdateManager? = null
    }
}
