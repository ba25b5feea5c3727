/*
 * Sends every path in a table through UrlRouter.openUri from a plain Activity. For each path it
 * checks three things: an intent was started; the package manager resolves that intent to the
 * expected activity; and that activity, built with the intent and the main looper idled, is not
 * finishing. The rule signs a reader in through ReaderSession.signIn, so pages that need an
 * account are in reach.
 */
package app.ui.navigation

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each path of the router reaches the screen that the manifest's navigation filters name for it. */
@RunWith(RobolectricTestRunner::class)
class UrlRouterTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun eachPathOpensItsScreen() {
        val ui = "app.framework.common.ui"
        val paths = mapOf(
            "novel/detail/104" to "$ui.bookdetail.BookDetailActivity",
            "novel/read/101" to "$ui.reader.ReaderActivity",
            "actcenter" to "$ui.activitycenter.ActivityCenterActivity",
            "notification" to "$ui.message.NotificationActivity",
            "notification/2" to "$ui.message.NotificationActivity",
            "log/pay" to "$ui.payment.log.PaymentLogActivity",
            "log/premium" to "$ui.payment.premium.PremiumActivity",
            "genre" to "$ui.main.MainActivity",
            "genre/3" to "$ui.home.StoreScreenActivity",
            "ranking" to "$ui.home.StoreScreenActivity",
            "ranking/1" to "$ui.home.StoreScreenActivity",
            "more/4" to "$ui.home.StoreScreenActivity",
            "recommend/4" to "$ui.home.StoreScreenActivity",
            "discount/zone/1" to "$ui.home.StoreScreenActivity",
            "search" to "$ui.search.SearchActivity",
            "account/link" to "$ui.settings.account.AccountSettingActivity",
            "account/info" to "$ui.profile.ProfileActivity",
            "tagbooks" to "$ui.home.tag.TagBookListActivity",
            "channel/1" to "$ui.home.channel.ChannelRecommendActivity",
            "home" to "$ui.main.MainActivity",
            "pay" to "$ui.payment.PayActivity",
            "settings" to "$ui.settings.SettingsActivity",
            "no/such/page" to "$ui.main.MainActivity"
        )
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((path, screen) in paths) {
            UrlRouter.openUri(from, Uri.parse("novelwolf://navigator/$path"))
            val link = shadowOf(from).nextStartedActivity
            assertNotNull(path, link)
            // resolveActivity matches the intent against the manifest's filters, so this fails
            // when no filter names the expected screen for the router's URI.
            assertEquals(path, screen, from.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
            @Suppress("UNCHECKED_CAST")
            val opened = Robolectric.buildActivity(Class.forName(screen) as Class<AppCompatActivity>, link).setup().get()
            // Idling runs the work the screen posted during setup, so a screen that closes itself
            // on this intent is caught by isFinishing.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(path, opened.isFinishing)
        }
    }
}
