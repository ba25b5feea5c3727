/*
 * Opens EndActivity for book 101 as a signed-in user and walks one long scenario through the end
 * page. It covers the status text, following the author, sending a gift across a pause and resume,
 * the comment sheet, a follow with the server down, and the next book's card. Views are found on
 * the activity, while the gift picker and comment sheet are reached by tag through EndFragment's
 * child fragment manager. Each step awaits the view or fragment it needs before acting.
 */
package app.framework.common.ui.reader

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.gift.reward.RewardFragment
import app.framework.common.ui.reader.end.EndFragment
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The end page of a book: its status, following its author, and the books to read next. */
@RunWith(RobolectricTestRunner::class)
class EndPageTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Before
    fun setUp() {
        val store = RepositoryProvider.store
    }

    @Test
    fun theEndPageShowsTheBooksStatusFollowsItsAuthorAndOffersTheNextBooks() {
        // book_id is the only extra given to the activity.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), app.framework.common.ui.reader.end.EndActivity::class.java)
            .putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(app.framework.common.ui.reader.end.EndActivity::class.java, intent).setup()
        val activity: FragmentActivity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the activity holds no EndFragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EndFragment>().single()

        // The follow button turning visible is the sign that the book's end-page data has arrived.
        await { activity.findViewById<View>(R.id.end_status_follow)?.visibility == View.VISIBLE }
        val status = activity.findViewById<TextView>(R.id.end_status_text).text.toString()
        assertEquals("To be continued", status)
        assertEquals("Follow the author", activity.findViewById<TextView>(R.id.end_status_follow_text).text.toString())
        // The book being ended must not be among its own recommendations.
        assertTrue(fragment.controller.getRecommend()!!.none { it.bookId == 101 })
        assertTrue(fragment.controller.getEndPageBookId() != null)

        activity.findViewById<View>(R.id.end_status_follow).performClick()
        await { activity.findViewById<TextView>(R.id.end_status_follow_text)?.text?.toString() == "Following" }
        // The follow is checked on the server as well, by reading followStatus straight from the
        // api.
        val info = RepositoryProvider.store.network.api.getLastPageBookInfo(101).blockingGet().data!!
        assertEquals(1, info.followStatus)
        // The actions row's gift offers the book's gifts, also when the app was left before they came.
        activity.findViewById<View>(R.id.gift_action).performClick()
        // Stopping right after the tap means the gift dialog must still appear when it arrives
        // while the activity is stopped.
        controller.pause().stop()
        await { fragment.childFragmentManager.findFragmentByTag("GiftDialogFragment") != null }
        controller.start().resume()
        // A rose (10 of a new reader's 20 vouchers) sent from it plays over the page.
        val picker = { fragment.childFragmentManager.findFragmentByTag("GiftDialogFragment")!!.childFragmentManager.fragments
            .filterIsInstance<RewardFragment>().singleOrNull() }
        // The picker is looked up anew on each poll, since it may not exist yet; a balance above
        // zero means the vouchers have loaded.
        await { (picker()?.coinBalance ?: 0) > 0 }
        picker()!!.binding.giftList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker()!!.binding.commitButton.performClick()
        // The success image is recognised by the drawable resource it was created from.
        await { activity.findViewById<ImageView>(R.id.gift_success_image)?.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_gift_sent }
        // Its comment sheet lists the book's own comments, under that name.
        activity.findViewById<View>(R.id.comment_action).performClick()
        await { fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment")?.view != null }
        val sheet = fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment")!!.requireView()
        await { sheet.findViewById<TextView>(R.id.comment_float_title).text.startsWith("Book comments") }
        // With no network, a follow says so.
        app.framework.common.ui.serverDown()
        activity.findViewById<View>(R.id.end_status_follow).performClick()
        // The toast is compared with the network error string from resources.
        await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_hint_text_network) }

        // The book to read next shows its score out of ten and opens in the reader.
        val list = activity.findViewById<RecyclerView>(R.id.end_page_list)
        // Scrolling to the last item makes the recommendation card bind.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        await { list.findViewById<View>(R.id.end_recommend_name) != null }
        val next = fragment.controller.getRecommend()!!.first()
        // The rating bar must hold the book's score within 0.05.
        assertEquals(next.score, list.findViewById<RatingBar>(R.id.end_recommend_rating).rating, 0.05f)
        var card: View = list.findViewById(R.id.end_recommend_name)
        // Climbs from the name view to the list's direct child, the card that handles the click.
        while (card.parent !== list) card = card.parent as View
        card.performClick()
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(next.bookId, reader.getIntExtra("book_id", 0))
        // The card shows the book's opening chapter, where the reader opens it.
        com.elritix.common.network.NetworkConfig.baseUrl = standIn.server.baseUrl()
        val opening = RepositoryProvider.store.network.api.getChapterDetail(next.bookId, reader.getIntExtra("chapter_id", 0), 0, 0).blockingGet()
        // A prevChapterId of 0 is taken to mean that the chapter_id the reader was given is the
        // book's opening chapter.
        assertEquals(0, opening.prevChapterId)
        assertEquals(opening.title, card.findViewById<TextView>(R.id.end_recommend_highlight_title).text.toString())
    }
}
