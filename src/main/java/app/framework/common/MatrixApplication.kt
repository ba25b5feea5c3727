package app.framework.common

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.work.Configuration
import androidx.work.WorkManager
import app.dispatch.ListenerDispatcher
import app.framework.common.injection.RepositoryProvider
import app.push.FirebasePushProvider
import app.ui.navigation.UrlRouter
import com.appsflyer.AppsFlyerLib
import com.elritix.data.network.model.PointWallListModel
import domain.PageConfigModel
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.data.worker.WorkScheduler
import group.deny.attribution.AttributionManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The application: sets up the app-wide services once per process before any screen starts.
 */
class MatrixApplication : Application(), Configuration.Provider {

    /** The action popups that ActionDialogWorker fetched for the signed-in user. */
    var auxiliaryManager: PageConfigModel? = null

    /** The point wall offers, fetched in the background by PointWallWorker. */
    var auxiliaryHolder: PointWallListModel? = null

    /** Deep links that the self-attribution service resolved for this install; each one is opened. */
    val deepLinkData = MutableLiveData<Uri>()

    /** Opens the links written to the "deeplink" preference (kept here: preferences hold listeners weakly). */
    private val deepLinkPreferenceListener = DeepLinkPreferenceListener(this)

    override fun onCreate() {
        super.onCreate()
        app.framework.common.ui.main.MainViewModel.application = this
        preference.AppPreferences.init(this)
        // The device's push token, kept where PushRegisterWorker reads it for the upload.
        MainScope().launch { preference.AppPreferences.mPreferences.edit().putString("fcm_token", FirebasePushProvider().fetchToken()).apply() }
        RepositoryProvider.inject(this)
        // A session the server ended (the store resets it) asks the reader to sign in again.
        com.elritix.common.transform.ExceptionTransform.registerExpiredCallback {
            startActivity(Intent(this, app.framework.common.ui.login.LoginExpiredAlertActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        WorkScheduler.workManager = WorkManager.getInstance(this)
        preference.AppPreferences.mPreferences.registerOnSharedPreferenceChangeListener(deepLinkPreferenceListener)
        AppsFlyerLib.getInstance().subscribeForDeepLink(ListenerDispatcher(this, 0))
        AppsFlyerLib.getInstance().init("", AppsFlyerConversionHandler(this), this).start(this)
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this, TaggedListener(this, 0))
        AttributionManager.manager.value.listener = NdlAttributionHandler(this)
        deepLinkData.observeForever { handleOneLinkDeepLink(it.toString(), ddlSource = "", isSelfAttribution = false) }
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

    /** Opens a deep link that the app's "deeplink" preference was given. */
    fun handleFirebaseDeepLink(deepLink: String): Boolean =
        handleOneLinkDeepLink(deepLink, ddlSource = "", isSelfAttribution = false)

    /** WorkManager starts on first use with this; this process is the one that schedules. */
    override fun getWorkManagerConfiguration() = Configuration.Builder().setDefaultProcessName(packageName).build()

    companion object {
        /** Attributes this install to [source] (a media source, "af" or "tiktok"). */
        fun reportAttributionSource(application: MatrixApplication, source: String) {
            AttributionManager.manager.value.applyReferrer(source)
        }

        /** Logs the OneLink [link] that an attributed install came with, and its [source]. */
        fun trackOneLinkEvent(link: Uri, source: String) {
            AnalyticsTracker.sensorsDataAPI?.track("one_link", JSONObject().put("url", link.toString()).put("source", source))
        }
    }
}
