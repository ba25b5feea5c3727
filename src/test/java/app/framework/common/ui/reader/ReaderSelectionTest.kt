/*
 * Drives the reader's text selection under Robolectric. Each test opens ReaderActivity on book
 * 101, waits for its WelvaNoFragment to hold a chapter, and long-presses the first line with
 * synthetic touch events to bring up the selection popup. From there, one test sends an issue
 * report through IssueReportDialog across an activity recreation. A second checks that a failing
 * server raises no unhandled error, and a third follows the signed-out path through LoginActivity
 * and back. opened() hands back the controller rather than the activity, so a test can recreate
 * the activity and then look its fragments up again.
 */
package app.framework.common.ui.reader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.serverDown
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.novelwolf.app.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import page.PageContent

/** A long press on a paragraph offers its problem report and its comments; the chapter has comments too. */
@RunWith(RobolectricTestRunner::class)
class ReaderSelectionTest {

    /**
     * Every test runs under the StandInServer rule, which is given ReaderSession.signIn as a
     * function reference.
     */
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun aLongPressedParagraphIsReportedWithTheChosenReason() {
        // The controller is kept, not just the activity, because the test recreates the activity
        // halfway through.
        val controller = opened()
        longPressFirstLine(fragmentOf(controller.get()))
        // The selection covers at least the first paragraph, so its text begins with that line's
        // words.
        assertTrue(fragmentOf(controller.get()).selectedText.startsWith("The tide came in grey and slow"))

        controller.get().findViewById<View>(R.id.pop_report).performClick()
        // Draining the main looper commits the dialog fragment transaction, so it can be found by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The phone turns with the report open: it still goes out.
        controller.recreate()
        val activity = controller.get()
        // After recreate() the activity and fragment are new objects, so both are fetched again
        // rather than reused.
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null }
        // The report dialog is looked up in the new activity's fragment manager, which shows that
        // it was restored across the recreation.
        val dialog = activity.supportFragmentManager.findFragmentByTag("IssueReportDialog") as IssueReportDialog
        dialog.binding.submit.performClick()
        // Submitting with no reason picked gives this toast and sends nothing; the test then picks
        // a reason and submits again.
        assertEquals("Please pick a reason first", ShadowToast.getTextOfLatestToast())
        dialog.binding.root.findViewById<RadioButton>(R.id.issue_report_reason_missing).performClick()
        // The report goes to the server off the main thread.
        val answeredOn = java.util.concurrent.atomic.AtomicReference<Thread>()
        // The subscription is made before the second submit, so the thread that delivers the
        // answer is recorded.
        fragment.issueViewModel.value.reportResult.subscribe { answeredOn.set(Thread.currentThread()) }
        dialog.binding.submit.performClick()
        await { answeredOn.get() != null }
        assertEquals(Pair(2, 1), fragment.issueViewModel.value.reportResult.value)
        // The answer thread must differ from the main looper's thread, which shows that the
        // request ran off the main thread.
        assertTrue(answeredOn.get() != Looper.getMainLooper().thread)
    }

    @Test
    fun aReportTheServerCannotTakeLeavesNoUnhandledError() = assertNoUnhandledError {
        val activity = open()
        longPressFirstLine(fragmentOf(activity))
        activity.findViewById<View>(R.id.pop_report).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("IssueReportDialog") as IssueReportDialog
        dialog.binding.root.findViewById<RadioButton>(R.id.issue_report_reason_missing).performClick()
        // The server is taken down only after the dialog is open, so the report and its lookup
        // work normally and only the submit fails.
        serverDown()
        dialog.binding.submit.performClick()
    }

    @Test
    fun aSignedOutReadersParagraphCommentsAskForASignInThatShowsTheChapterAgain() {
        // With the session ended first, the comment action has to start the sign-in activity
        // instead of opening the comments.
        ReaderSession.signOut()
        val activity = open()
        val fragment = fragmentOf(activity)
        longPressFirstLine(fragment)
        activity.findViewById<View>(R.id.pop_comment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The login activity is expected as one started for a result, since the reader reacts to
        // its result code below.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)

        // The sign-in ends with RESULT_OK: the chapter shown is loaded again for the signed-in reader.
        val shown = fragment.readerView.mCurrentChapterItem
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        // The check is on identity (!==), so the same chapter item merely kept after the result
        // would not pass.
        await { fragment.readerView.mCurrentChapterItem.let { it != null && it !== shown } }
    }

    private fun waitForComments(fragment: WelvaNoFragment): CommentFloatFragment {
        await { (fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.view != null }
        return fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as CommentFloatFragment
    }

    private fun longPressFirstLine(fragment: WelvaNoFragment) {
        val reader = fragment.readerView
        val line = (reader.currentPageView!!.page.content as PageContent.Text).lines.first()
        // Converts the line's top, which is measured within the text area, into view coordinates
        // by adding the layout's offsets above the text; the extra 1 puts the point just inside
        // the line.
        val y = line.top + 1 + reader.mLayout.paddings.top() * 2 + reader.mLayout.title.height() + reader.mLayout.paddings.header()
        // The point sits 20 pixels in from the start padding, so it lands on the line's first
        // characters.
        val x = reader.mLayout.paddings.start() + 20f
        val time = SystemClock.uptimeMillis()
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Advancing the main looper's clock by a second lets the long-press timeout fire before
        // the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The up event's time is 1000 ms after the down, matching the clock advance above.
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): FragmentActivity = opened().get()

    private fun opened(): org.robolectric.android.controller.ActivityController<ReaderActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        // Tests start only once the fragment has a current chapter, because the first page's lines
        // are read from it.
        await { fragmentOf(controller.get()).readerView.mCurrentChapterItem != null }
        return controller
    }

    /**
     * single() throws unless exactly one WelvaNoFragment is attached, which catches a duplicate
     * left behind by a recreation.
     */
    private fun fragmentOf(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
}
