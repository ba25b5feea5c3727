/*
 * Builds a DeepLinkResult from a JSON map and hands it to
 * AppsFlyerLib.getInstance().deliverDeepLink. It then reads the next activity the application
 * started through Robolectric's shadow, and checks the intent's action, path, flags and the query
 * parameters that tag the link's source.
 */
package app.dispatch

import android.content.Intent
import app.framework.common.MatrixApplication
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2 (deep links): an AppsFlyer OneLink, handed to the deep-link listener that the application
 * subscribes (ListenerDispatcher), opens its screen through the router, tagged with its source.
 */
@RunWith(RobolectricTestRunner::class)
class ListenerDispatcherDeepLinkTest {

    /**
     * The test relies on the Robolectric application being MatrixApplication, which is where the
     * listener is subscribed.
     */
    private val app = RuntimeEnvironment.getApplication() as MatrixApplication

    /**
     * Values keep their Kotlin types in the JSONObject, so is_deferred stays a Boolean.
     */
    private fun deliver(vararg values: Pair<String, Any>) =
        AppsFlyerLib.getInstance().deliverDeepLink(DeepLinkResult(DeepLink(JSONObject(mapOf(*values)))))

    @Test
    fun deepLinkValueOpensTheNavigatorInANewTask() {
        deliver("deep_link_value" to "novelwolf://navigator/novel/detail/12", "media_source" to "tiktok")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("elritix.intent.action.NAVIGATION", intent.action)
        assertEquals("/novel/detail/12", intent.data!!.path)
        // media_source "tiktok" comes back as the ddl_media_source query parameter on the routed
        // URI.
        assertEquals("tiktok", intent.data!!.getQueryParameter("ddl_media_source"))
        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for a start outside an activity.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun encodedLinkOpensOnlyWhenDeferred() {
        // af_ddl is percent-encoded and must be decoded before its path can be read.
        val encoded = "novelwolf%3A%2F%2Fnavigator%2Fnovel%2Fread%2F7"
        deliver("af_ddl" to encoded, "is_deferred" to false)
        // When is_deferred is false, nothing is started, and nextStartedActivity returns null.
        assertNull(shadowOf(app).nextStartedActivity)
        deliver("af_ddl" to encoded, "is_deferred" to true)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("/novel/read/7", intent.data!!.path)
        // A link taken from af_ddl is tagged with ddl_type "ddl_type_self_attribution".
        assertEquals("ddl_type_self_attribution", intent.data!!.getQueryParameter("ddl_type"))
    }
}
