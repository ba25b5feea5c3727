package app.framework.common

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.work.Configuration
import androidx.work.WorkManager
import app.framework.common.injection.RepositoryProvider
import app.ui.navigation.UrlRouter
import com.elritix.data.network.model.PointWallListModel
import domain.PageConfigModel
import group.deny.app.data.worker.WorkScheduler

/**
 * The application: sets up the app-wide services once per process before any screen starts.
 */
class MatrixApplication : Application(), Configuration.Provider {

    /** The action popups that ActionDialogWorker fetched for the signed-in user. */
    var auxiliaryManager: PageConfigModel? = null

    /** The point wall offers, fetched in the background by PointWallWorker. */
    var auxiliaryHolder: PointWallListModel? = null

    override fun onCreate() {
        super.onCreate()
        app.framework.common.ui.main.MainViewModel.application = this
        preference.AppPreferences.init(this)
        RepositoryProvider.inject(this)
        WorkScheduler.workManager = WorkManager.getInstance(this)
    }

    /**
     * Opens a OneLink deep link that AppsFlyer resolved for this install or launch, tagged with the
     * media source it came from ([ddlSource], when known) and, for a deferred or self-attributed
     * link, with its ddl type. The router opens it from outside any screen, so in a new task.
     */
    fun handleOneLinkDeepLink(deepLink: String, ddlSource: String, isSelfAttribution: Boolean): Boolean {
        val link = Uri.parse(deepLink.trim()).buildUpon().apply {
            if (ddlSource.isNotEmpty()) appendQueryParameter("ddl_media_source", ddlSource)
            if (isSelfAttribution) appendQueryParameter("ddl_type", "ddl_type_self_attribution")
        }.build()
        val context = object : ContextWrapper(this) {
            override fun startActivity(intent: Intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        return UrlRouter.openUrl(context, link.toString())
    }

    /** WorkManager starts on first use with this; this process is the one that schedules. */
    override fun getWorkManagerConfiguration() = Configuration.Builder().setDefaultProcessName(packageName).build()
}
