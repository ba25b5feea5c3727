/*
 * Follows the reader's route into the rewards screen and a check-in there. The test opens
 * ReaderActivity on a chapter, waits until that chapter is locked, turns on full screen and
 * presses back to get the vouchers dialog. It confirms that dialog, builds RewardsActivity from
 * the intent the reader started, and checks in. setUp wires RepositoryProvider and WorkManager to
 * the Robolectric application, signs in and sets the "reader_ads_switch" preference, which
 * tearDown removes.
 */
package app.framework.common.ui.rewards

import android.content.Intent
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.opened
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The rewards screen as the reader's vouchers offer opens it, and a check-in there. */
@RunWith(RobolectricTestRunner::class)
class RewardsFromReaderTest {

    @get:Rule
    val standIn = StandInServer(signOut = true)
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Injected before anything else reads RepositoryProvider.
        RepositoryProvider.inject(app)
        // Clearing the delegate drops a WorkManager left by an earlier test; initialize throws
        // IllegalStateException if one is already set.
        WorkManagerImpl.setDelegate(null)
        // The single-thread executors keep work and task scheduling off the main thread.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        ReaderSession.signIn()
        // commit writes synchronously, so the value is in place before the reader starts.
        preference.AppPreferences.mPreferences2.edit().putBoolean("reader_ads_switch", true).commit()
    }

    @After
    fun tearDown() {
        // Removing the key, rather than writing false, leaves the preferences as they were before
        // setUp.
        preference.AppPreferences.mPreferences2.edit().remove("reader_ads_switch").commit()
    }

    @Test
    fun theVouchersOfferOpensTheRewardsWhereACheckInGetsTheServersReward() {
        // The extras choose book 101 and chapter 101003.
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, Intent(app, ReaderActivity::class.java)
            .putExtra("book_id", 101).putExtra("chapter_id", 101003)).setup().get()
        val fragment = reader.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        // The wait ends once the current chapter item has loaded and is locked; before then
        // mCurrentChapterItem can be null.
        waitFor { fragment.readerView.mCurrentChapterItem?.locked == true }
        // The reader offers the vouchers on leaving while it reads full screen.
        fragment.config.fullScreen = true
        // The back press goes through the dispatcher, so any registered callback sees it.
        reader.onBackPressedDispatcher.onBackPressed()
        // The dialog is tagged "ExitRecommendBookDialog" yet the cast below expects
        // ExitGetVouchersDialog.
        waitFor { fragment.childFragmentManager.findFragmentByTag("ExitRecommendBookDialog")?.view != null }
        (fragment.childFragmentManager.findFragmentByTag("ExitRecommendBookDialog") as ExitGetVouchersDialog)
            .binding.exitGetVouchersConfirm.performClick()
        // Runs the main looper's pending tasks, so the dismissal and the start of the next
        // activity have happened before the asserts.
        ShadowLooper.idleMainLooper()
        assertNull(fragment.childFragmentManager.findFragmentByTag("ExitRecommendBookDialog"))

        val opened = shadowOf(reader).nextStartedActivity
        assertEquals(RewardsActivity::class.java.name, opened.component!!.className)
        // Building RewardsActivity from the started intent gives it the same extras the reader
        // set.
        val rewards = Robolectric.buildActivity(RewardsActivity::class.java, opened).setup().get()
        // A lambda, because the button may not exist until the page has loaded.
        val button = { rewards.findViewById<View>(R.id.check_in_button) }
        waitFor { button()?.isShown == true }
        button().performClick()
        val page = rewards.supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().single()
        val dialog = { page.childFragmentManager.findFragmentByTag("CheckInSuccessDialog")?.view }
        waitFor { dialog()?.isShown == true }
        // "+5" is the same first-day reward the rewards page tests expect.
        assertTrue(texts(dialog()!!).containsAll(listOf("Checked in!", "+5")))
    }
}
