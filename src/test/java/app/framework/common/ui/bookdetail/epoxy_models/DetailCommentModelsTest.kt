/*
 * Builds single Epoxy models outside any controller, binds them into views under a FrameLayout
 * parent and reads their texts. The score row shows one decimal or a no-score text, and a label
 * banded by the comment count. The comment row's like count, name and time texts are checked, as
 * is the data its tap callback receives.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.bookstore.model.BookDetailScoreInfo
import app.bookstore.model.UserScoreDetail
import app.bookstore.model.UserScoreInfo
import com.novelwolf.app.R
import entity.Comment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailCommentModelsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val parent = FrameLayout(activity)

    /**
     * Returns the score text and the count text joined by "|", so one string checks both.
     */
    private fun score(score: Float, comments: Int): String {
        val model = DetailScoreModel_().apply {
            // Only the score and the comment count vary; the user's own score fields are zero.
            bookDetailScoreInfo(BookDetailScoreInfo(UserScoreInfo(false, 0, 0, UserScoreDetail(0, 0, 0)), score, comments))
        }
        val view = model.buildView(parent) as DetailCommentAddItem
        model.bind(view)
        return view.findViewById<TextView>(R.id.detail_comment_book_score).text.toString() + "|" +
            view.findViewById<TextView>(R.id.detail_comment_peoples).text
    }

    @Test
    fun scoreRowShowsOneDecimalOrNoScoreAndTheCommentCountBand() {
        assertEquals("Not rated yet|No comments yet", score(0f, 0))
        assertEquals("7.9|Fewer than 50 ratings", score(7.86f, 49))
        // 0 gives the no-score texts, 7.86 rounds to "7.9" with 49 under the 50 band, and 9 shows
        // "9.0" with its count of 120.
        assertEquals("9.0|120 ratings", score(9f, 120))
    }

    @Test
    fun likedCommentShowsAtLeastOneLikeAndItsTapsCarryTheCommentsPosition() {
        // Posted an hour ago, liked by the reader, yet with a like count of 0.
        val comment = Comment(5, 9, "", "", "nice", System.currentTimeMillis() / 1000 - 3600, likeCount = 0, likeStatus = 1)
        val taps = ArrayList<Triple<Int, Int, Int>>()
        val model = DetailCommentItemModel_().apply {
            comment(comment)
            position(4)
            clickListener { view, c, index -> taps.add(Triple(view.id, c.id, index)) }
        }
        val view = model.buildView(parent) as DetailCommentItem
        model.bind(view)
        val like = view.findViewById<TextView>(R.id.comment_item_like_num)
        // A liked comment shows at least 1 even when likeCount is 0.
        assertEquals("1", like.text.toString())
        // An empty name shows as "Reader".
        assertEquals("Reader", view.findViewById<TextView>(R.id.comment_item_name).text.toString())
        assertEquals("1 hour ago", view.findViewById<TextView>(R.id.comment_item_time).text.toString())
        like.performClick()
        view.findViewById<View>(R.id.comment_more).performClick()
        // Each tap passes the tapped view's id, comment id 5 and position 4, in tap order.
        assertEquals(listOf(Triple(R.id.comment_item_like_num, 5, 4), Triple(R.id.comment_more, 5, 4)), taps)
    }
}
