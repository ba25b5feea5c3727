/*
 * Starts MainActivity from the launcher intent against the StandInServer rule and checks the first
 * run: the splash without system bars, then the privacy agreement over the main screen, and what
 * agreeing or disagreeing leaves behind. Idling the main looper for two seconds moves the clock
 * past the splash. Further tests cover recreation while the agreement is shown, a router link back
 * to a tab, and an operation fetched by SplashActWorker showing on the next splash. Work is
 * inspected through WorkScheduler.workManager.
 */
package app.framework.common.ui.main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.work.WorkInfo
import app.framework.common.MatrixApplication
import app.framework.common.ui.StandInServer
import app.framework.common.ui.tap
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.launcherIntent
import app.framework.common.ui.waitFor
import group.deny.app.data.worker.WorkScheduler
import com.novelwolf.app.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val standIn = StandInServer()

    /**
     * The launcher intent must resolve to exactly one activity (single throws otherwise), and that
     * activity must be MainActivity.
     */
    private fun launch(): org.robolectric.android.controller.ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication() as MatrixApplication
        val launch = launcherIntent()
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }

    @Test
    fun firstRunShowsSplashThenPrivacyAndAgreeingOpensTheMainScreen() {
        val activity = launch().get()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SplashFragment"))
        // Reads status bar visibility from the decor view's root insets; the !! fails if the
        // window has no insets.
        val bars = { androidx.core.view.ViewCompat.getRootWindowInsets(activity.window.decorView)!!.isVisible(androidx.core.view.WindowInsetsCompat.Type.statusBars()) }
        assertFalse(bars()) // the splash shows without the system bars
        // Two seconds of main-looper time end the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(activity.supportFragmentManager.findFragmentByTag("SplashFragment"))
        assertTrue(bars()) // the main screen has them back
        // A tap on the agreement's empty foot reaches nothing beneath it: the bottom bar keeps its tab.
        val navigation = activity.findViewById<com.google.android.material.navigation.NavigationBarView>(R.id.main_navigation)
        val tab = navigation.selectedItemId
        // The tap lands at seven eighths of the bar's width and half its height; on a bar 360 px
        // wide, that is 315 px from its left edge.
        val at = IntArray(2).also(navigation::getLocationInWindow)
        tap(activity.window.decorView, at[0] + navigation.width * 7 / 8f, at[1] + navigation.height / 2f)
        assertEquals(tab, navigation.selectedItemId)
        // The !! fails if the agreement's button is not on screen.
        activity.findViewById<View>(R.id.btn_agree)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The agreement closes over the main screen, which is brought back to the top.
        assertNull(activity.supportFragmentManager.findFragmentByTag("PrivacyAgreementFragment"))
        assertTrue(activity.findViewById<View>(R.id.main_navigation)!!.isShown)
        // Agreeing must start MainActivity anew.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A new MainViewModel reads the stored agreement, so this shows the choice was persisted,
        // not just held in memory.
        assertTrue(MainViewModel(activity).hasAgreePrivacy())
        // Agreeing also reports the ad conversion (AdCovertWorker), which nothing else queues.
        assertTrue(WorkScheduler.workManager.getWorkInfosForUniqueWork("AdCovertWorker").get().isNotEmpty())
    }

    @Test
    fun aTurnOverThePrivacyAgreementShowsItOnce() {
        val main = launch()
        // Recreates the activity while the agreement is shown; only one fragment with its tag may
        // exist afterwards.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        main.recreate()
        ShadowLooper.idleMainLooper()
        val fragments = main.get().supportFragmentManager.fragments
        assertEquals(1, fragments.count { it.tag == "PrivacyAgreementFragment" })
    }

    @Test
    fun theRoutersTabLinksComeBackToTheirTab() {
        val main = launch()
        val activity = main.get()
        // Opening the link records an activity start instead of switching tabs in place.
        app.ui.navigation.UrlRouter.openUri(activity, android.net.Uri.parse("novelwolf://navigator/genre"))
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // The link is delivered to the running activity, which must then hold the genre tab's
        // fragment under the tag "tab:" followed by the tab's id.
        main.newIntent(link)
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_genre}"))
    }

    @Test
    fun theOperationFetchedOnAStartShowsOnTheNextSplash() {
        // A guest session is started before the first launch and ended at the test's end.
        GuestSession.start()
        launch()
        val work = WorkScheduler.workManager
        // Polls for up to 30 000 ms until some work tagged SplashActWorker has succeeded.
        assertTrue(waitFor(30_000) { work.getWorkInfosByTag("SplashActWorker").get().any { it.state == WorkInfo.State.SUCCEEDED } })
        // The second launch must show the operation's view in place of the logo; its image is
        // waited for separately because it loads after the view is shown.
        val splash = launch().get()
        assertTrue(splash.findViewById<View>(R.id.splash_active_view).isShown)
        assertFalse(splash.findViewById<View>(R.id.splash_logo).isShown)
        assertTrue(waitFor { splash.findViewById<ImageView>(R.id.splash_active).drawable != null })
        // A tap on it closes the splash and opens the operation's book.
        splash.findViewById<View>(R.id.splash_active).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(splash.supportFragmentManager.findFragmentByTag("SplashFragment"))
        // The click must start an intent whose data begins with the book-detail route.
        assertTrue(shadowOf(splash).nextStartedActivity.data.toString().startsWith("novelwolf://navigator/novel/detail/"))
        GuestSession.end()
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = launch().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Disagreeing must finish the activity and leave the agreement unrecorded.
        activity.findViewById<View>(R.id.btn_disagree)!!.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(MainViewModel(activity).hasAgreePrivacy())
    }
}
