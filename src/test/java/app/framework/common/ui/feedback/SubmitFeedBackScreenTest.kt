/*
 * Robolectric tests for the help centre and the feedback form, run against a StandInServer started
 * with GuestSession::start. They open FeedBackActivity or SubmitFeedBackActivity, work their
 * views, fragments and adapters, and check toasts, started activities, results and the user's
 * feedback list. Several tests recreate the form activity and re-read its fragment to check what
 * survives the change: the picked label and images, and a send failure that must not be told
 * twice. The image tests drive SubmitFeedBackImgAdapter and MixedClickListener directly.
 */
package app.framework.common.ui.feedback

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.binding.FeedBackListBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.feedback.submit.MixedClickListener
import app.framework.common.ui.feedback.submit.SubmitFeedBackActivity
import app.framework.common.ui.feedback.submit.SubmitFeedBackFragment
import app.framework.common.ui.feedback.submit.SubmitFeedBackImgAdapter
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.serverDown
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Help centre → write feedback: the 10-character rule, sending, and the image cells. */
@RunWith(RobolectricTestRunner::class)
class SubmitFeedBackScreenTest {
    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    /**
     * The form fragment is found by the tag "SubmitFeedBackFragment".
     */
    private fun submitScreen(): Pair<SubmitFeedBackActivity, SubmitFeedBackFragment> {
        val activity = Robolectric.buildActivity(SubmitFeedBackActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.findFragmentByTag("SubmitFeedBackFragment") as SubmitFeedBackFragment
    }

    @Test
    fun theHelpCentreOpensTheFormAndMyFeedback() {
        val help = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        help.findViewById<View>(R.id.feedback_action).performClick()
        // The form opens as its own activity, not inside the help centre.
        assertEquals(SubmitFeedBackActivity::class.java.name, shadowOf(help).nextStartedActivity.component?.className)
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        ShadowLooper.idleMainLooper()
        // My feedback opens as a fragment in the help centre's container.
        assertTrue(help.supportFragmentManager.findFragmentById(R.id.container) is UserFeedBackFragment)
        // Tapped again, it is not put over itself; its back arrow goes back to the help center, which stays open.
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        ShadowLooper.idleMainLooper()
        // The back arrow is taken as the first ImageButton child of the fragment's toolbar.
        val toolbar = ((help.supportFragmentManager.findFragmentById(R.id.container) as UserFeedBackFragment).binding as FeedBackListBinding).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        ShadowLooper.idleMainLooper()
        // After the arrow, the container is empty and the help centre is not finishing.
        assertEquals(null, help.supportFragmentManager.findFragmentById(R.id.container))
        assertFalse(help.isFinishing)
    }

    @Test
    fun feedbackWrittenWithMyFeedbackShownAppearsInIt() {
        val help = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        help.findViewById<View>(R.id.feedback_action_mine).performClick()
        ShadowLooper.idleMainLooper()
        val list = help.supportFragmentManager.findFragmentByTag("UserFeedBackFragment") as UserFeedBackFragment
        // The list has loaded once, so any feedback found later comes from a reload, not the first
        // load.
        waitFor { list.viewModel.feedbacks.value != null }
        help.findViewById<View>(R.id.feedback_action).performClick()
        // The form is started for a result, and its intent is used to build it below.
        val started = shadowOf(help).nextStartedActivityForResult
        val form = Robolectric.buildActivity(SubmitFeedBackActivity::class.java, started.intent).setup().get()
        form.findViewById<EditText>(R.id.feedback_content).setText("The page turns twice")
        form.findViewById<View>(R.id.feedback_submit).performClick()
        waitFor { form.isFinishing }
        // Hands the form's result code and intent back to the help centre, which is what makes the
        // open list show the new feedback.
        shadowOf(help).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(waitFor { list.mAdapter.data.any { it.content == "The page turns twice" } })
    }

    @Test
    fun shortTextIsRefusedAndTenCharactersAreSent() {
        val (activity, _) = submitScreen()
        val content = activity.findViewById<EditText>(R.id.feedback_content)
        // Spaces around the text don't count (it is sent without them).
        content.setText("Too short   ")
        activity.findViewById<View>(R.id.feedback_submit).performClick()
        assertEquals(activity.getString(R.string.feed_back_limit_characters), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // "The page turns twice" is 20 characters, so it is sent.
        content.setText("The page turns twice")
        activity.findViewById<View>(R.id.feedback_submit).performClick()
        waitFor { activity.isFinishing }
        // A successful send finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val mine = RepositoryProvider.getUserRepository().getUserFeedList(0).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("The page turns twice", mine.single().content)
    }

    @Test
    fun theLabelAndImagesPickedStayWhenThePhoneTurns() {
        val controller = Robolectric.buildActivity(SubmitFeedBackActivity::class.java).setup()
        // Read again on each call, since recreate replaces the fragment.
        val form = { controller.get().supportFragmentManager.findFragmentByTag("SubmitFeedBackFragment") as SubmitFeedBackFragment }
        repeat(2) { form().mViewImgAdapter.addImage(Uri.parse("content://media/$it")) }
        // Picking label position 2 is expected to set feedbackType to 3.
        form().mLabelAdapter.onItemClickListener.onItemClick(form().mLabelAdapter, null, 2)
        controller.recreate()
        assertEquals(3, form().feedbackType)
        assertEquals(2, form().mLabelAdapter.selectedPosition)
        assertEquals(listOf("content://media/0", "content://media/1"),
            form().mViewImgAdapter.data.filterIsInstance<SubmitFeedBackImgAdapter.ImageItem>().map { it.uri.toString() })
        // The counter reads 2 of 4 after recreation, showing the restored images are counted.
        assertEquals(controller.get().getString(R.string.feedback_image_count, 2, 4), controller.get().findViewById<TextView>(R.id.feedback_image_count).text.toString())
    }

    @Test
    fun aFailedSendIsToldOnceThoughThePhoneTurns() {
        val controller = Robolectric.buildActivity(SubmitFeedBackActivity::class.java).setup()
        controller.get().findViewById<EditText>(R.id.feedback_content).setText("The page turns twice")
        serverDown()
        controller.get().findViewById<View>(R.id.feedback_submit).performClick()
        // The failed send shows a toast with the network error hint.
        assertTrue(waitFor { ShadowToast.shownToastCount() > 0 })
        assertEquals(controller.get().getString(R.string.error_hint_text_network), ShadowToast.getTextOfLatestToast())
        val told = ShadowToast.shownToastCount()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // Recreating after the failure shows no further toast.
        assertEquals(told, ShadowToast.shownToastCount())
    }

    @Test
    fun removingOneOfFourImagesBringsBackTheAddCell() {
        val (activity, fragment) = submitScreen()
        val adapter = fragment.mViewImgAdapter
        repeat(4) { adapter.addImage(Uri.parse("content://media/$it")) }
        // Simulates tapping the remove button of the image at position 0.
        MixedClickListener(fragment, 0).onItemChildClick(adapter, View(activity).apply { id = R.id.item_feed_back_img_remove }, 0)
        assertEquals(3, adapter.data.count { it is SubmitFeedBackImgAdapter.ImageItem })
        // With three images the add cell is back, as the same addItem object, in the last place.
        assertTrue(adapter.data.last() === adapter.addItem)
        // Only the add cell says what it does.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.feedback_images)
        // Positions 0 to 2 are the images and 3 the add cell; only the add cell shows its add
        // view.
        assertEquals(listOf(false, false, false, true), (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.item_feed_back_img_add).isShown })
        // The counter reads 3 of 4.
        assertEquals(activity.getString(R.string.feedback_image_count, 3, 4), activity.findViewById<TextView>(R.id.feedback_image_count).text.toString())
    }
}
