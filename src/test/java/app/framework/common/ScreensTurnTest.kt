/*
 * Recreates activities as a turn of the phone does and checks that restored state is not doubled.
 * The first test builds six screens, each with a "book_id" extra. It recreates each one and
 * expects exactly one fragment in android.R.id.content. The second test opens NotificationActivity
 * from a navigation link. It checks that the kind's list starts once and that recreation starts
 * nothing more.
 */
package app.framework.common

import android.content.Intent
import android.net.Uri
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.bookdetail.topfans.TopFansActivity
import app.framework.common.ui.comment.CommentActivity
import app.framework.common.ui.home.channel.ChannelRecommendActivity
import app.framework.common.ui.message.NotificationActivity
import app.framework.common.ui.profile.ProfileActivity
import app.framework.common.ui.reader.end.EndActivity
import app.framework.common.ui.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScreensTurnTest {

    /**
     * The rule starts a server and then GuestSession.start. Because signIn is given, signOut
     * defaults to true, so ReaderSession.signOut runs after each test.
     */
    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    /** A screen made again (the phone turned) shows its page once, not a second copy over the first. */
    @Test
    fun aTurnedScreenShowsItsPageOnce() {
        val app = RuntimeEnvironment.getApplication()
        val screens = listOf(TopFansActivity::class.java, ProfileActivity::class.java, EndActivity::class.java,
            WalletActivity::class.java, ChannelRecommendActivity::class.java, CommentActivity::class.java)
        for (screen in screens) {
            // EndActivity gets the id as an Int and the others as a String; the extra's type must
            // match how each screen reads it.
            val intent = Intent(app, screen).putExtra("book_id", if (screen == EndActivity::class.java) 101 else "101")
            val host = Robolectric.buildActivity(screen, intent).setup()
            host.recreate()
            ShadowLooper.idleMainLooper()
            // The screen's simple name is the failure message, so a failure names the screen that
            // added its page twice.
            assertEquals(screen.simpleName, 1, host.get().supportFragmentManager.fragments.count { it.id == android.R.id.content })
        }
    }

    /** A notification kind's link opens the kind's list once; a turn of the screen under it opens none again. */
    @Test
    fun aTurnedNotificationLinkDoesNotOpenItsKindAgain() {
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/notification/comment"))
        val host = Robolectric.buildActivity(NotificationActivity::class.java, link).setup()
        val app = Shadows.shadowOf(RuntimeEnvironment.getApplication())
        // This read consumes the start made by the link, so the null check after recreate sees
        // only starts made by the recreation itself.
        assertEquals(3, app.nextStartedActivity.getIntExtra("type", 0))
        host.recreate()
        assertNull(app.nextStartedActivity)
    }
}
