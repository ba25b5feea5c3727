/*
 * Checks UpToViewModel's top-up value and the UpToFragment that listens to it, with StandInServer
 * signing the reader in through ReaderSession.signIn. The view model publishes each value on
 * upToSubject and writes it to the store's cache under a key built from the user id. Signing out
 * resets the store, after which a refresh publishes 0. The fragment test reaches the same reset
 * through the login broadcast instead of a direct refresh call.
 */
package app.framework.common.ui.upto

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.waitFor
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The top-up "up to" value: the best bonus among the recharge products of a signed-in reader,
 * kept per user and source, and 0 once signed out.
 */
@RunWith(RobolectricTestRunner::class)
class UpToTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    /**
     * Resets the store on an io thread and blocks until the reset finishes, so the following
     * refresh already sees the reset store.
     */
    private fun signOut() =
        Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()

    @Test
    fun theBestBonusIsKeptPerUserAndResetWhenSignedOut() {
        // The stand-in sells 60, 300 (+30) and 600 (+100) coins: the best bonus is 16%.
        val model = UpToViewModel(listOf("googleplay"), 1)
        val values = model.upToSubject.test()
        // The first value arrives asynchronously; the wait strategy sleeps 10 ms between checks,
        // for up to 60 seconds.
        values.awaitCount(1, { Thread.sleep(10) }, 60_000)
        assertEquals(listOf(16), values.values())
        val uid = RepositoryProvider.getUserId()
        // The key is built from the user id followed by _app; reading with a default of 0 means a
        // missing entry also fails the check.
        assertEquals(16, RepositoryProvider.store.cache.getInt(0, "mine_top_up_value_${uid}_app"))

        signOut()
        model.refresh()
        // There is no wait after refresh, so the 0 must be published before refresh returns.
        assertEquals(listOf(16, 0), values.values())
    }

    @Test
    fun modeFourLoadsNothing() {
        val model = UpToViewModel(listOf("googleplay"), 4)
        model.refresh()
        // The half-second sleep gives any load time to emit; a fresh observer on upToSubject must
        // still find no value.
        Thread.sleep(500)
        assertEquals(0, model.upToValue)
        model.upToSubject.test().assertNoValues()
    }

    /**
     * A minimal UpToFragment whose view is an empty FrameLayout; it records, in order, each value
     * it is told about.
     */
    class Screen : UpToFragment<ViewBinding>() {
        val seen = ArrayList<Int>()
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
            val root = FrameLayout(inflater.context)
            // ViewBinding has a single getRoot method, so a lambda returning the frame is enough.
            return ViewBinding { root }
        }
        override fun onUpToValueChanged(upToValue: Int) {
            seen.add(upToValue)
        }
        override fun onDownloadValueChanged() {}
    }

    @Test
    fun theScreenHearsChangesAndTheLoginBroadcastRefreshes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = Screen()
        // commitNow attaches the fragment at once, so its subscription starts before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        waitFor { screen.seen.isNotEmpty() }
        assertEquals(listOf(16), screen.seen)

        signOut()
        // No refresh call is made here; the USER_LOGIN local broadcast is what must make the
        // screen refresh.
        LocalBroadcastManager.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("elritix.intent.action.USER_LOGIN"))
        waitFor { screen.seen.size > 1 }
        assertEquals(listOf(16, 0), screen.seen)
        // getUpToValue must agree with the last value the screen heard.
        assertEquals(0, screen.getUpToValue())
    }
}
