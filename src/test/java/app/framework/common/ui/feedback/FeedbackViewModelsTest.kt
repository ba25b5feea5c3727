/*
 * Robolectric tests for the feedback view models against a StandInServer started with
 * GuestSession::start. send() reaches the repository through SubmitFeedBackViewModel.Factory and
 * posts on an io thread, blocking for the reply. The tests then read the first emission of
 * UserFeedBackViewModel.feedbacks and FeedBackDetailViewModel.detail. Each read has a 60-second
 * timeout, so a stream that never emits fails the test instead of hanging it.
 */
package app.framework.common.ui.feedback

import app.feedback.FeedBackItem
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.feedback.detail.FeedBackDetailViewModel
import app.framework.common.ui.feedback.submit.SubmitFeedBackViewModel
import app.framework.common.ui.feedback.user.UserFeedBackViewModel
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LoadState

/** A feedback sent through the submit screen's repository shows in my feedback and as a thread. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelsTest {
    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    /**
     * Arguments to postFeed: the text, the thread it answers (0 for a new feedback, a feedback id
     * for a reply), a type, the fixed string "14" and the image bytes.
     */
    private fun send(content: String, targetId: Int, type: Int, images: List<ByteArray>) =
        SubmitFeedBackViewModel.Factory().create(SubmitFeedBackViewModel::class.java).repository
            .postFeed(content, targetId, type, "14", images).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun sentFeedbackIsListedAndItsThreadHeadsTheDetail() {
        // A new feedback of type 3 with one image; code 0 marks the post as accepted.
        assertEquals(0, send("The page turns twice", 0, 3, listOf(byteArrayOf(1, 2, 3))).code)
        val mine = UserFeedBackViewModel()
        // Starts the list load; the blockingFirst below waits for its first result.
        mine.refresh(0)
        val listed = mine.feedbacks.timeout(60, TimeUnit.SECONDS).blockingFirst()
        assertEquals(LoadState.Success, listed.state)
        val head = listed.data!!.single()
        assertEquals(3, head.type)
        // The single three-byte array sent comes back as one image.
        assertEquals(1, head.images.size)

        // A reply is sent with the head's id as its target and type 0.
        send("Still happens", head.id, 0, emptyList())
        val detail = FeedBackDetailViewModel(head.id)
        detail.loadDetail()
        val rows = detail.detail.timeout(60, TimeUnit.SECONDS).blockingFirst().data!!
        // The thread's first row is expected to be an image item for the head, which carries an
        // image, and the second the user's reply.
        assertTrue(rows[0] is FeedBackItem.FeedBackImageItem)
        assertTrue(rows[1] is FeedBackItem.FeedBackReplyUserItem)
        assertEquals("Still happens", (rows[1] as FeedBackItem.FeedBackReplyUserItem).reply.content)
    }

    @Test
    fun noFeedbackIsEmptyAndAnUnknownThreadFails() {
        val mine = UserFeedBackViewModel()
        mine.refresh(0)
        assertEquals(LoadState.Empty, mine.feedbacks.timeout(60, TimeUnit.SECONDS).blockingFirst().state)
        // Id 999 is not a feedback this guest sent, so the detail is expected to load as a
        // failure.
        val detail = FeedBackDetailViewModel(999)
        detail.loadDetail()
        assertTrue(detail.detail.timeout(60, TimeUnit.SECONDS).blockingFirst().state is LoadState.Failure)
    }
}
