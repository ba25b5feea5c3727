/*
 * Exercises leaving the reader once full screen is on. Back on an unlocked chapter asks whether to
 * add the book to the library, and with the ads preference on, back on a locked chapter offers
 * vouchers. setUp installs a real WorkManager on single-thread executors and hands it to
 * WorkScheduler, so shelf work queued on leaving can be read back by tag. Every test goes through
 * start, which builds ReaderActivity from an intent, waits for a chapter and then switches full
 * screen on through the more sheet. Dialogs are found by tag in the reader fragment's child
 * manager, and the recreate tests check that a restored dialog still acts.
 */
package app.framework.common.ui.reader

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.settings.CommonTwoDialog
import com.novelwolf.app.R
import group.deny.reader.config.OptionLoader
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Leaving the reader read full screen: the add-to-library question, and the vouchers offer on a locked chapter. */
@RunWith(RobolectricTestRunner::class)
class ReaderExitTest {

    /**
     * Signed out by the rule; setUp then signs in, so each test here runs with an account.
     */
    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Before
    fun setUp() {
        // Repositories are injected before WorkManager is set up, since the worker scheduling
        // below goes through them.
        val app = RuntimeEnvironment.getApplication()
        RepositoryProvider.inject(app)
        // Clears the process-wide WorkManager so the initialize below, which refuses a second
        // initialization, can run for this test.
        WorkManagerImpl.setDelegate(null)
        // Single-thread executors run the work off the main looper, so the work infos read later
        // reflect a real queue.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        // WorkScheduler keeps its own reference; pointing it here makes the app's scheduling land
        // where the tests look.
        group.deny.app.data.worker.WorkScheduler.workManager = WorkManager.getInstance(app)
        ReaderSession.signIn()
    }

    @After
    fun tearDown() {
        // Removes the ads switch the voucher tests set, so it can't reach later tests; commit
        // writes it at once.
        preference.AppPreferences.mPreferences2.edit().remove("reader_ads_switch").commit()
    }

    @Test
    fun backOffersTheLibraryAndAddsTheBookOnLeaving() {
        val activity = open(101, 0)
        activity.onBackPressedDispatcher.onBackPressed()
        // Chapter 0 is not locked, so back asks the library question rather than offering
        // vouchers.
        val dialog = waitForDialog<CommonTwoDialog>(activity, "AddToLibraryDialog")
        dialog.binding.dialogPositive.performClick()
        assertTrue(activity.isFinishing)
        // The shelf worker waits for a network, which Robolectric never reports: it is queued with the book.
        val work = WorkManager.getInstance(activity).getWorkInfosByTag("AddToBookshelfWorker").get()
        // One item exactly: a second enqueue for the same leave would make this 2.
        assertEquals(1, work.size)
    }

    @Test
    fun theLibraryQuestionTurnedWithThePhoneStillAddsTheBook() {
        val controller = start(101, 0)
        controller.get().onBackPressedDispatcher.onBackPressed()
        waitForDialog<CommonTwoDialog>(controller.get(), "AddToLibraryDialog")
        // recreate rebuilds the activity and its fragments; the dialog must come back by tag and
        // its positive answer must still reach the shelf work.
        controller.recreate()
        waitForDialog<CommonTwoDialog>(controller.get(), "AddToLibraryDialog").binding.dialogPositive.performClick()
        assertEquals(1, WorkManager.getInstance(controller.get()).getWorkInfosByTag("AddToBookshelfWorker").get().size)
    }

    @Test
    fun theMenusBackButtonOffersTheLibraryToo() {
        val activity = open(101, 0)
        // Shows the bars so the menu's back button can be clicked.
        fragmentOf(activity).toggleBars()
        activity.findViewById<View>(R.id.reader_back).performClick()
        waitForDialog<CommonTwoDialog>(activity, "AddToLibraryDialog")
        // The question holds the activity until it is answered.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun lockedChapterOffersVouchersBeforeLeaving() {
        // The ads switch must be on before opening; the tests expect the vouchers dialog only with
        // it set.
        preference.AppPreferences.mPreferences2.edit().putBoolean("reader_ads_switch", true).commit()
        val activity = open(101, 101003)
        val fragment = fragmentOf(activity)
        // The vouchers offer is expected only once the current chapter is known to be locked.
        await { fragment.readerView.mCurrentChapterItem?.locked == true }
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = waitForDialog<ExitGetVouchersDialog>(activity, "ExitRecommendBookDialog")
        // The ad button shows only while a chapter-end ad is ready; the ad stand-in has none.
        assertEquals(View.GONE, dialog.binding.exitGetVouchersAds.visibility)
        dialog.binding.exitGetVouchersExit.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theVouchersOfferTurnedWithThePhoneStillLeaves() {
        preference.AppPreferences.mPreferences2.edit().putBoolean("reader_ads_switch", true).commit()
        val controller = start(101, 101003)
        await { fragmentOf(controller.get()).readerView.mCurrentChapterItem?.locked == true }
        controller.get().onBackPressedDispatcher.onBackPressed()
        waitForDialog<ExitGetVouchersDialog>(controller.get(), "ExitRecommendBookDialog")
        controller.recreate()
        waitForDialog<ExitGetVouchersDialog>(controller.get(), "ExitRecommendBookDialog").binding.exitGetVouchersExit.performClick()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun theVouchersOffersBackLeavesAsItsWordSays() {
        preference.AppPreferences.mPreferences2.edit().putBoolean("reader_ads_switch", true).commit()
        val activity = open(101, 101003)
        await { fragmentOf(activity).readerView.mCurrentChapterItem?.locked == true }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = waitForDialog<ExitGetVouchersDialog>(activity, "ExitRecommendBookDialog").binding.exitGetVouchersBack
        // The label and the act agree: "Back" leaves the reader as exit does.
        assertEquals("Back", back.text.toString())
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    private fun open(bookId: Int, chapterId: Int): FragmentActivity = start(bookId, chapterId).get()

    /**
     * Each test enters through here, so every exit dialog is checked with full screen on.
     */
    private fun start(bookId: Int, chapterId: Int): ActivityController<ReaderActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java)
            .putExtra("book_id", bookId).putExtra("chapter_id", chapterId)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        val activity = controller.get()
        await { fragmentOf(activity).readerView.mCurrentChapterItem != null }
        // Full screen is turned on as a reader does it: the top bar's more sheet, its switch.
        activity.findViewById<View>(R.id.more).performClick()
        waitForDialog<ReaderMoreDialog>(activity, "ReaderMoreDialog").requireView()
            .findViewById<View>(R.id.reader_full_screen).performClick()
        // Reads the stored reader options back, proving the switch was saved before any back is
        // pressed.
        assertTrue(OptionLoader.load(activity).fullScreen)
        return controller
    }

    /**
     * single() fails on no reader fragment or more than one, such as a duplicate left after
     * recreate.
     */
    private fun fragmentOf(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()

    /**
     * The reified T makes the final cast checked; waiting for the dialog's view means its binding
     * is ready to use.
     */
    private inline fun <reified T> waitForDialog(activity: FragmentActivity, tag: String): T {
        val fragments = fragmentOf(activity).childFragmentManager
        await { fragments.findFragmentByTag(tag)?.view != null }
        return fragments.findFragmentByTag(tag) as T
    }
}
