/*
 * Reports the chapter being read from the reader's more sheet and waits until the server's block
 * list holds it. The sheet's report button is pressed, the activity is recreated while the report
 * is open, and the report dialog restored in the new fragment is filled and sent. The rule signs
 * in for the test. Success is read from the cache's blocked chapters rather than from the screen.
 */
package app.framework.common.ui.reader

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.bookdetail.BookReportDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.novelwolf.app.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The "more" sheet's report: the reason picked reports the chapter being read, which the server then shields. */
@RunWith(RobolectricTestRunner::class)
class ReaderReportTest {

    /**
     * The rule runs ReaderSession::signIn, so the report goes out under an account.
     */
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun reportFromTheMoreSheetShieldsTheChapterRead() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java)
            .putExtra("book_id", 101).putExtra("chapter_id", 101002)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        var fragment = fragmentOf(controller.get())
        // Waits for chapter 101002 in particular, since the report is checked against it.
        await { fragment.readerView.mCurrentChapterItem?.chapterId == 101002 }

        fragment.requireView().findViewById<View>(R.id.more).performClick()
        await { fragment.childFragmentManager.findFragmentByTag("ReaderMoreDialog")?.view != null }
        (fragment.childFragmentManager.findFragmentByTag("ReaderMoreDialog") as ReaderMoreDialog).binding.moreReport.performClick()
        // The phone turns with the report open (the bars gone): it still goes out.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // The new activity has a new fragment, so it is looked up again and its chapter awaited
        // anew.
        controller.recreate()
        fragment = fragmentOf(controller.get())
        await { fragment.readerView.mCurrentChapterItem?.chapterId == 101002 }
        val fragments = fragment.childFragmentManager
        // The report must be restored in the rebuilt fragment's child manager, with its view made.
        await { fragments.fragments.any { it is BookReportDialog && it.view != null } }
        val report = fragments.fragments.filterIsInstance<BookReportDialog>().single()
        // Picks one reason, then submits.
        report.mBinding.reportChapterType2.performClick()
        report.mBinding.reportSubmit.performClick()

        // Polled until the cache for book 101 lists chapter 101002.
        await { RepositoryProvider.store.cache.getBlockedChapters(101)?.contains(101002) == true }
    }

    /**
     * single() fails on no reader fragment or more than one.
     */
    private fun fragmentOf(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
}
