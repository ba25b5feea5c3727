/*
 * Sends deferred links through three entry points in turn, within one test: conversion data
 * delivered to AppsFlyerLib, a call on AttributionManager's registered listener, and a string
 * committed to the "deeplink" preference. After each, openedScreen idles the main looper, takes
 * the next started activity and resolves its intent to a class name. All three must reach the book
 * detail activity with the link's path.
 */
package app.framework.common

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import group.deny.attribution.AttributionData
import group.deny.attribution.AttributionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * A deferred deep link that an attribution service hands the app, or that is written to the app's "deeplink"
 * preference, opens its screen through the router.
 */
@RunWith(RobolectricTestRunner::class)
class DeferredDeepLinkTest {

    private val app = RuntimeEnvironment.getApplication() as MatrixApplication

    /**
     * Pairs the resolved activity class with the intent's data Uri. The start is recorded on the
     * application, not on an activity, and such a start needs FLAG_ACTIVITY_NEW_TASK, which is
     * asserted here.
     */
    private fun openedScreen(): Pair<String?, Uri> {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertTrue((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
        // nextStartedActivity consumes the recorded start, so each call sees only the next one;
        // the !! fails the test if that intent has no link.
        return app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name to intent.data!!
    }

    @Test
    fun deferredLinksOpenTheirBook() {
        val detail = "app.framework.common.ui.bookdetail.BookDetailActivity"
        AppsFlyerLib.getInstance().deliverConversionData(
            mapOf(
                "af_ddl" to URLEncoder.encode("novelwolf://navigator/novel/detail/104", "UTF-8"),
                "is_first_launch" to "true",
                "af_status" to "Non-organic",
                "media_source" to "partner_int"
            )
        )
        val (screen, link) = openedScreen()
        assertEquals(detail to "/novel/detail/104", screen to link.path)
        assertEquals("partner_int", AttributionManager.manager.value.referrer)

        // listener!! fails if no listener was registered on the manager during app start. This
        // path must also tag the link with ddl_type=ddl_type_self_attribution, which is checked
        // below.
        AttributionManager.manager.value.listener!!.onAttributionData(AttributionData("novelwolf://navigator/novel/detail/101"))
        val (selfScreen, selfLink) = openedScreen()
        assertEquals(detail to "/novel/detail/101", selfScreen to selfLink.path)
        assertEquals("ddl_type_self_attribution", selfLink.getQueryParameter("ddl_type"))

        // commit() writes synchronously, and nothing else is called: writing the key alone must
        // start detail 102 by the next looper idle.
        preference.AppPreferences.mPreferences.edit().putString("deeplink", "novelwolf://navigator/novel/detail/102").commit()
        assertEquals(detail to "/novel/detail/102", openedScreen().let { it.first to it.second.path })
    }
}
