/*
 * Exercises the reader's comment UI end to end under Robolectric, against the server from the
 * StandInServer rule. Tests reach the paragraph list (CommentsListDialog) through a long press and
 * the popup's comment action, and the chapter sheet (CommentFloatFragment) through the
 * reader_comments button. Comments are seeded directly through the signed-in reader's comment
 * repository, or under a second account created by postedByAnotherReader. Network failures come
 * from serverDown(), and are undone by pointing NetworkConfig.baseUrl back at standIn.server.
 * Fragments are found by tag and, after a recreation, looked up again through lambdas, because
 * every recreation replaces them.
 */
package app.framework.common.ui.reader.dialog.comment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.tap
import app.framework.common.ui.StandInServer
import app.framework.common.ui.serverDown
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.await
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.settings.CommonTwoDialog
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import entity.Comment
import java.time.Duration
import app.framework.common.widgets.StatusLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import app.framework.common.ui.comment.dialog.CommentReportDialog
import state.LoadState
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import page.PageContent

/** A paragraph's comments open from the text selection: a comment is checked, posted and listed; the reader's own is deleted (a later page still shows every one left); a next page that failed is asked for again. The chapter sheet's "More" reports a comment, deletes the reader's own (also once the phone turned) and blocks another's author (its paragraph's count leaves it too). A chapter's comments open from the top bar and close (a failed load loads again on a tap). A paragraph's comment count shows after it and follows new comments, and its list shows the new one. */
@RunWith(RobolectricTestRunner::class)
class ParagraphCommentsTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun aLongNameLeavesACommentsMoreInItsRowAndNoLikesStillReadLike() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The lambda puts an adapter with one comment into a 360 by 800 RecyclerView, lays it out
        // by hand and returns the first row. The author name repeats its phrase 20 times, far more
        // than a row can hold.
        val row = { adapter: com.chad.library.adapter.base.BaseQuickAdapter<Comment, *> ->
            val list = RecyclerView(context).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context) }
            list.adapter = adapter.apply { setNewData(listOf(Comment(1, 2, "A reader with a very long name, ".repeat(20), "", "Hello", 0))) }
            list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 360, 800)
            list.getChildAt(0)
        }
        val more = row(CommentsListAdapter()).findViewById<View>(R.id.comment_more)
        // The more button must keep a nonzero width and end within its parent, so the long name
        // has not pushed it off the row.
        assertTrue("${more.left}-${more.right}", more.width > 0 && more.right <= (more.parent as View).width)
        val like = row(CommentsListFloatAdapter()).findViewById<TextView>(R.id.comment_item_like_num)
        // Both list adapters are tried; the floating sheet's row shows the like count's hint in
        // this colour.
        assertEquals(androidx.core.content.ContextCompat.getColor(context, R.color.color_A3A1A6), like.currentHintTextColor)
    }

    @Test
    fun aParagraphCommentIsPostedAndListedUnderThatParagraph() {
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        var dialog = openComments(fragment)
        // The dialog title carries the count, so "Comments (0)" shows that the first load has
        // finished for an empty paragraph.
        await { dialog.mBinding.tvTitle.text == "Comments (0)" }
        // No comment yet: the empty state shows, not the cover of the first load.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.mBinding.loadingLayout.isShown)
        assertEquals(StatusLayout.STATE_EMPTY, dialog.mBinding.statusLayout.state)

        // Repeated words break the comment rules and are not sent.
        dialog.mBinding.etComment.setText("hahahaha")
        dialog.mBinding.btnSubmit.performClick()
        // The rule check is local: the toast is already present right after the click, with no
        // request made.
        assertEquals(activity.getString(R.string.message_comment_error_rule), ShadowToast.getTextOfLatestToast())

        // Past the submit's 400 ms throttle of taps, with room for a busy scheduler that opens its gate late.
        Thread.sleep(1_000)
        dialog.mBinding.etComment.setText("The grey tide\nreads like a warning")
        dialog.mBinding.btnSubmit.performClick()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.detail_comment_success) }
        // A successful post clears the input box.
        assertEquals("", dialog.mBinding.etComment.text.toString())
        await { dialog.mBinding.tvTitle.text == "Comments (1)" && dialog.mBinding.recyclerView.adapter!!.itemCount == 1 }

        dialog.mBinding.btnClose.performClick()
        // Closing and opening again builds a new dialog, whose list must come back from the server
        // with the posted comment.
        dialog = openComments(fragment)
        await { dialog.mBinding.recyclerView.adapter!!.itemCount > 0 }
        // Shown on its two lines.
        ShadowLooper.idleMainLooper()
        // findViewHolderForAdapterPosition only returns a holder once the row is bound, which the
        // idle above ensures.
        val shown = dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.comment_item_content)
        assertEquals("The grey tide\nreads like a warning", shown.text.toString())
        assertEquals("Comments (1)", dialog.mBinding.tvTitle.text.toString())
    }

    @Test
    fun theReadersOwnCommentIsDeletedFromTheList() {
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        val dialog = openComments(fragment)
        await { dialog.mBinding.tvTitle.text == "Comments (0)" }
        // The request model supplies the chapter, book and paragraph, so the seeded comment lands
        // on the paragraph this dialog lists.
        val request = dialog.requestCommentModel
        RepositoryProvider.getCommentRepository()
            .postComment(request.chapterId, "Mine to take back", 0, request.bookId, request.indexOfParagraph).blockingGet()
        dialog.getCommentsViewModel().page = 0
        // Setting page to 0 before loadComments reloads from the first page, so the seeded comment
        // is fetched.
        dialog.getCommentsViewModel().loadComments()
        await { dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        // A comment no one liked yet shows the like's word.
        val like = dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.comment_item_like_num)
        assertEquals("" to "Like", like.text.toString() to like.hint.toString())

        // The more popup belongs to the dialog's window, so its delete item is found in that
        // window's decor view. Idling commits the confirm dialog before its positive button is
        // clicked.
        fun delete() {
            dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.comment_more).performClick()
            dialog.dialog!!.window!!.decorView.findViewById<TextView>(R.id.tooltips_delete).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (dialog.childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        }
        // With no network, the delete says so and the comment stays.
        serverDown()
        delete()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_hint_text_network) }
        // After the failed delete the row is still there.
        assertEquals(1, dialog.mBinding.recyclerView.adapter!!.itemCount)
        // Points the network back at the rule's server; later requests succeed again.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        delete()
        await { dialog.mBinding.recyclerView.adapter!!.itemCount == 0 }
        assertEquals("Comments (0)", dialog.mBinding.tvTitle.text.toString())
    }

    @Test
    fun aCommentDeletedWithPagesStillToComeLeavesNoLaterOneOut() {
        // The sheet lists Note 21 to Note 2, newest first, with Note 1 left for a second page.
        val dialog = sheetWithAPageAndOne()
        val rows = dialog.mBinding.recyclerView.adapter as CommentsListAdapter
        await { dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        // Row 0 holds the newest comment, Note 21, so this deletes Note 21 and leaves Notes 1 to
        // 20.
        dialog.mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.comment_more).performClick()
        dialog.dialog!!.window!!.decorView.findViewById<TextView>(R.id.tooltips_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (dialog.childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        // The 20 left are all shown: the next page would have started one further on.
        await { rows.data.map { (it as Comment).content }.toSet() == (1..20).map { "Note $it" }.toSet() }
    }

    @Test
    fun aNextPageThatFailedIsAskedForAgainAndAddsTheCommentLeft() {
        val dialog = sheetWithAPageAndOne()
        val rows = dialog.mBinding.recyclerView.adapter as CommentsListAdapter
        serverDown()
        val list = dialog.mBinding.recyclerView
        // Scrolling to row 19, the last of the first page, asks for the next page while the server
        // is down, so that request fails.
        list.scrollToPosition(19)
        await { dialog.getCommentsViewModel().stateSubject.value?.state is LoadState.Failure }
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        // Rebinding the last row, once the server is back, makes the list ask for the page again.
        rows.notifyItemChanged(19)
        await { rows.data.size > 20 }
        // Exactly 21 rows: the retry adds the one comment left and repeats none.
        assertEquals(21, rows.data.size)
    }

    @Test
    fun theChapterCommentsMoreReportsACommentAndDeletesTheReadersOwnAfterATurn() {
        val controller = opened()
        controller.get().findViewById<View>(R.id.reader_comments).performClick()
        // Lambdas are used because recreate() replaces the reader fragment and its sheet, so every
        // access looks them up again.
        val reader = { controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single() }
        val comments = { reader().childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment }
        await { comments()?.view != null }
        comments()!!.requireView().findViewById<TextView>(R.id.comment_float_input).text = "Mine to take back"
        comments()!!.requireView().findViewById<View>(R.id.comment_float_send).performClick()
        await { comments()!!.adapter.data.any { it.content == "Mine to take back" } }
        more(comments()!!, "Mine to take back", R.id.tooltips_report)
        (comments()!!.childFragmentManager.findFragmentByTag("CommentReportDialog") as CommentReportDialog).run {
            mBinding.reportTypes.check(R.id.comment_report_type2)
            mBinding.btnReport.performClick()
        }
        // The report counts as sent when the latest toast reads "received".
        await { ShadowToast.getTextOfLatestToast() == "received" }
        more(comments()!!, "Mine to take back", R.id.tooltips_delete)
        // The question, made anew with the phone turned, still deletes.
        controller.recreate()
        // The confirm dialog is restored with the sheet, so the test waits for the new sheet to
        // have its view and its list back.
        await { comments()?.view != null && comments()!!.adapter.data.any { it.content == "Mine to take back" } }
        (comments()!!.childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        await { comments()!!.adapter.data.none { it.content == "Mine to take back" } }
    }

    @Test
    fun anotherReadersCommentBlockedLeavesTheChapterSheetWithNone() {
        // Seeded under a second account, so the signed-in reader sees a comment that is not
        // theirs.
        postedByAnotherReader("Someone else's")
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        val comments = chapterSheet(activity, 1)
        // The test observer records every paragraph-count emission from here on, so the last one
        // can be checked after the block.
        val counts = fragment.mViewModel.paragraphComments.test()
        // For another reader's comment, the delete item leads to BlockUserDialog instead of the
        // delete question.
        more(comments, "Someone else's", R.id.tooltips_delete)
        (comments.childFragmentManager.findFragmentByTag("BlockUserDialog") as app.framework.common.ui.dialog.NormalDialog).binding.positive.performClick()
        val title = comments.requireView().findViewById<TextView>(R.id.comment_float_title)
        // Once the author is blocked, the sheet is empty and its title is formatted with a count
        // of 0.
        await { comments.adapter.data.isEmpty() && title.text == activity.getString(R.string.reader_comments_chapter, 0) }
        // Nor does its paragraph count it: the page's counts are read again.
        await { counts.values().lastOrNull()?.second?.isEmpty() == true }
    }

    @Test
    fun theChapterSheetsNextPageThatFailedIsAskedForAgainAtItsEnd() {
        postedByAnotherReader(*(1..21).map { "Note $it" }.toTypedArray())
        // The sheet is ready once it shows the first page of 20 out of 21.
        val comments = chapterSheet(open(), 20)
        serverDown()
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comment_float_list)
        list.scrollToPosition(19)
        // The sheet's own view model reports the failure of the next page.
        await { comments.viewModel.stateSubject.value?.state is LoadState.Failure }
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        comments.adapter.notifyItemChanged(19)
        // After the rebind retry, the list reaches all 21 comments.
        await { comments.adapter.data.size == 21 }
    }

    @Test
    fun theCommentQuestionsTurnedWithThePhoneKeepTheirSteps() {
        val controller = opened()
        val reader = { controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single() }
        // Opening the list here gives the request that identifies the first paragraph, so the
        // seeded comment is on that paragraph.
        val request = openComments(reader()).requestCommentModel
        RepositoryProvider.getCommentRepository()
            .postComment(request.chapterId, "Mine to take back", 0, request.bookId, request.indexOfParagraph).blockingGet()
        val comments = { reader().childFragmentManager.findFragmentByTag("CommentsListDialog") as CommentsListDialog }
        // No first page is still on its way (its late answer would bring back a comment deleted since).
        fun settled() = comments().getCommentsViewModel().stateSubject.value?.state !is LoadState.Loading
        /** The question that [action] in the comment's more menu asks, once the phone has turned. */
        fun turnedQuestion(action: Int, tag: String): androidx.fragment.app.Fragment {
            // Each question starts from a fresh first page, so the comment's row is at position 0
            // before its more menu is opened.
            comments().getCommentsViewModel().page = 0
            comments().getCommentsViewModel().loadComments()
            await { settled() && comments().mBinding.recyclerView.findViewHolderForAdapterPosition(0) != null }
            comments().mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.comment_more).performClick()
            comments().dialog!!.window!!.decorView.findViewById<TextView>(action).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The activity is recreated while the question is showing.
            controller.recreate()
            await { comments().view != null && settled() }
            // The question is found by tag in the recreated dialog's child fragments, so it
            // survived the recreation.
            return comments().childFragmentManager.findFragmentByTag(tag)!!
        }
        (turnedQuestion(R.id.tooltips_report, "CommentReportDialog") as CommentReportDialog).run {
            mBinding.reportTypes.check(R.id.comment_report_type2)
            mBinding.btnReport.performClick()
        }
        await { ShadowToast.getTextOfLatestToast() == "received" }
        (turnedQuestion(R.id.tooltips_delete, "DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        // The delete question, answered after a recreation, still empties the list.
        await { comments().mBinding.recyclerView.adapter!!.itemCount == 0 }
    }

    @Test
    fun theCommentListsTurnedWithThePhoneStartAgainFromTheirFirstPage() {
        val controller = opened()
        val reader = { controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single() }
        val request = openComments(reader()).requestCommentModel
        (1..21).forEach {
            RepositoryProvider.getCommentRepository()
                .postComment(request.chapterId, "Note $it", 0, request.bookId, request.indexOfParagraph).blockingGet()
        }
        val paragraph = { reader().childFragmentManager.findFragmentByTag("CommentsListDialog") as CommentsListDialog }
        val chapter = { reader().childFragmentManager.findFragmentByTag("CommentFloatFragment") as CommentFloatFragment }
        /** Reads the list's two pages, so that the last answer kept is the second (one comment); then turns the phone. */
        fun turnedAfterTwoPages(model: () -> CommentsViewModel) {
            // The list's own first load is in first, so that no answer of it comes after the pages asked here.
            await { model().stateSubject.value.let { it != null && it.state != LoadState.Loading } }
            model().page = 0
            model().getAllComments()
            // After the first page the view model sets page to 1.
            await { model().page == 1 }
            model().getAllComments()
            // Page -1 marks the end after the one-comment second page; the recreation follows
            // right after.
            await { model().page == -1 }
            controller.recreate()
        }
        turnedAfterTwoPages { paragraph().getCommentsViewModel() }
        val rows = { paragraph().mBinding.recyclerView.adapter as CommentsListAdapter }
        // The recreated list shows the 20 of the first page with Note 21 on top, not the single
        // comment of the second page.
        await { rows().data.size == 20 && rows().data.first().content == "Note 21" }
        // The paragraph dialog is dismissed first, so the chapter sheet can be opened from the top
        // bar.
        paragraph().dismiss()
        controller.get().findViewById<View>(R.id.reader_comments).performClick()
        await { (reader().childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.view != null }
        turnedAfterTwoPages { chapter().viewModel }
        await { chapter().adapter.data.size == 20 && chapter().adapter.data.first().content == "Note 21" }
    }

    @Test
    fun aChapterCommentIsPostedFromTheTopBarAndListed() {
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        activity.findViewById<View>(R.id.reader_comments).performClick()
        await { (fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.view != null }
        val comments = fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as CommentFloatFragment
        // Text that the comment rule refuses (five digits or more) is not sent.
        comments.requireView().findViewById<TextView>(R.id.comment_float_input).text = "12345678"
        comments.requireView().findViewById<View>(R.id.comment_float_send).performClick()
        assertEquals(activity.getString(R.string.message_comment_error_rule), ShadowToast.getTextOfLatestToast())
        comments.requireView().findViewById<TextView>(R.id.comment_float_input).text = "A chapter to remember"
        comments.requireView().findViewById<View>(R.id.comment_float_send).performClick()
        await { comments.adapter.data.any { it.content == "A chapter to remember" } }
        // A chapter comment reports success with reader_comment_sent, a different string from the
        // paragraph dialog's.
        assertEquals(activity.getString(R.string.reader_comment_sent), ShadowToast.getTextOfLatestToast())

        // The new comment's position is taken from the adapter, since it need not be the first
        // row.
        val position = comments.adapter.data.indexOfFirst { it.content == "A chapter to remember" }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comment_float_list)
        await { list.findViewHolderForAdapterPosition(position) != null }
        val like = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.comment_item_like_num)
        assertEquals("" to "Like", like.text.toString() to like.hint.toString())
        // A comment posted a moment ago shows its time as "Just now".
        assertEquals("Just now", list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.comment_item_time).text.toString())
        // The like goes to the server off the main thread.
        val answeredOn = java.util.concurrent.atomic.AtomicReference<Thread>()
        // compareAndSet keeps only the first answer's thread, so later emissions cannot overwrite
        // it.
        comments.viewModel.voteResultSubject.subscribe { answeredOn.compareAndSet(null, Thread.currentThread()) }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.comment_item_like_num).performClick()
        await { comments.adapter.data[position].likeStatus == 1 && answeredOn.get() != null }
        assertTrue(answeredOn.get() != Looper.getMainLooper().thread)
        // A like the server cannot take is a failure, and the row keeps its like.
        val votes = comments.viewModel.voteResultSubject.test()
        // The failing vote must end without an uncaught error, or the block fails.
        assertNoUnhandledError {
            serverDown()
            // Past the list's 400 ms throttle of taps, with room for a busy scheduler that opens its gate late.
            Thread.sleep(1_000)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.comment_item_like_num).performClick()
            await { votes.values().any { it.state is LoadState.Failure } }
        }
        // After the failed vote the like count stays at 1, the count from the earlier successful
        // like.
        assertEquals(1, comments.adapter.data[position].likeCount)
        // A comment sent with no network says so.
        comments.requireView().findViewById<TextView>(R.id.comment_float_input).text = "Sent with no network"
        comments.requireView().findViewById<View>(R.id.comment_float_send).performClick()
        // With the server still down, sending a comment leads to the network error toast.
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_hint_text_network) }

        // Close (the first commit's TypedClickListener 13) takes the comments off the page.
        comments.requireView().findViewById<TextView>(R.id.comment_float_close).performClick()
        // Idling lets the removal commit before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") == null)
    }

    @Test
    fun theChapterCommentsThatFailedToLoadLoadAgainOnATap() {
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        // The server goes down before the sheet opens, so its very first load fails.
        serverDown()
        activity.findViewById<View>(R.id.reader_comments).performClick()
        await { (fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.view != null }
        val status = fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment")!!.requireView()
            .findViewById<TextView>(R.id.comment_float_status)
        // Once the load fails, the status line becomes visible with the failure text.
        await { status.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.reader_comments_failed), status.text.toString())
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        // A tap on the status line loads again; with no comments on the chapter, it then shows the
        // empty text.
        status.performClick()
        await { status.text == activity.getString(R.string.reader_comments_empty) }
    }

    @Test
    fun aParagraphShowsItsCommentCountWhichANewCommentRenews() {
        val controller = opened()
        // Paragraph 1 is selected by paragraphIndex, not by the first line on the page.
        openComments(controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single(), paragraph = 1)
        // The phone turns with the list open: a comment posted there still counts on the page.
        controller.recreate()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        val reader = fragment.readerView
        // Counts are ready once paragraphComments is tagged with the current chapter's id.
        await { reader.mCurrentChapterItem != null && reader.paragraphComments?.first == reader.mCurrentChapterItem!!.chapterId }
        val list = fragment.childFragmentManager.findFragmentByTag("CommentsListDialog") as CommentsListDialog
        await { list.view != null && list.mBinding.tvTitle.text == "Comments (0)" }
        list.mBinding.etComment.setText("She counts the waves too")
        list.mBinding.btnSubmit.performClick()
        // Counts are keyed by the paragraph index as a string, so "1" is the paragraph just
        // commented on.
        await { reader.paragraphComments!!.second["1"] == 1 }
        list.mBinding.btnClose.performClick()

        // The count is drawn after the paragraph; a tap on it (the first tap clears the selection) opens its comments.
        reader.draw(Canvas(Bitmap.createBitmap(reader.width, reader.height, Bitmap.Config.ARGB_8888)))
        // getValue throws if paragraph 1 has no icon drawn.
        val icon = reader.currentPageView!!.commentIconRects.getValue(1)
        // The icon's rect is relative to the text area, so it is moved by the start padding and
        // textTop to get view coordinates.
        repeat(2) { tap(reader, icon.exactCenterX() + reader.mLayout.paddings.start(), icon.exactCenterY() + reader.mLayout.textTop()) }
        // The sheet opened from the icon is tagged "CommentDialogFragment", not
        // "CommentFloatFragment" like the top-bar sheet.
        await { (fragment.childFragmentManager.findFragmentByTag("CommentDialogFragment") as? CommentFloatFragment)?.view != null }
        val float = fragment.childFragmentManager.findFragmentByTag("CommentDialogFragment") as CommentFloatFragment
        await { float.adapter.data.size == 1 }
        float.requireView().findViewById<TextView>(R.id.comment_float_input).text = "And so do I"
        float.requireView().findViewById<View>(R.id.comment_float_send).performClick()
        // The second comment, posted from this sheet, raises the paragraph's count to 2.
        await { reader.paragraphComments!!.second["1"] == 2 }
        // The list is read again from its first page, with the new comment.
        await { float.adapter.data.map { it.content }.containsAll(listOf("She counts the waves too", "And so do I")) }
    }

    @Test
    fun aLikeTapThatTheVotesThrottleDropsLeavesTheCommentToLikeAgain() {
        postedByAnotherReader("First", "Second")
        val comments = chapterSheet(open(), 2)
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comment_float_list)
        val like = { row: Int -> list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.comment_item_like_num) }
        await { list.findViewHolderForAdapterPosition(1) != null }
        // The second tap comes within 400 ms of the first, so no vote is sent for it.
        like(0).performClick()
        // Only the second tap comes within the throttle window, so row 0 is liked and row 1 is
        // not.
        like(1).performClick()
        await { comments.adapter.data[0].isLiked() }
        // Waiting 500 ms gets past the 400 ms window, so this tap on row 1 is sent.
        Thread.sleep(500)
        like(1).performClick()
        await { comments.adapter.data[1].isLiked() }
    }

    /** Comments that another reader, on another device, posted on the first paragraph of book 101's first chapter. */
    private fun postedByAnotherReader(vararg contents: String) {
        // A separate client registers its own device and token, so these comments belong to an
        // account other than the signed-in reader's.
        val client = com.elritix.common.network.NetworkClientBuilder()
        client.token = client.create(com.elritix.data.network.ApiService::class.java)
            .autoRegister(com.elritix.data.network.model.AuthUuidModel("another-device", 1L, "hash")).blockingGet().token
        val repository = com.elritix.data.comment.CommentDataRepository(com.elritix.data.comment.CommentStore(RuntimeEnvironment.getApplication(), client))
        // Each post blocks, so every comment is on the server before the test goes on; all go to
        // chapter 101001, paragraph 1.
        contents.forEach { repository.postComment(101001, it, 0, 101, 1).blockingGet() }
    }

    /** The reader's chapter comments sheet, opened from its menu, once it lists [size] comments. */
    private fun chapterSheet(activity: FragmentActivity, size: Int): CommentFloatFragment {
        activity.findViewById<View>(R.id.reader_comments).performClick()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        // The sheet counts as ready only when its adapter holds exactly [size] comments, so a
        // partly loaded list is not returned.
        await { (fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.adapter?.data?.size == size }
        return fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment") as CommentFloatFragment
    }

    /** Taps [action] in the more popup of the comment that reads [content] in the sheet [comments]. */
    private fun more(comments: CommentFloatFragment, content: String, action: Int) {
        // indexOfFirst gives -1 when no row reads [content], and the wait below then never
        // succeeds.
        val position = comments.adapter.data.indexOfFirst { it.content == content }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comment_float_list)
        await { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.comment_more).performClick()
        // The popup is shown in the sheet's dialog window, so [action] is found in that window's
        // decor view.
        comments.dialog!!.window!!.decorView.findViewById<TextView>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first paragraph's sheet with 21 comments, one past its first page, once it shows that page's 20. */
    private fun sheetWithAPageAndOne(): CommentsListDialog {
        val dialog = openComments(open().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single())
        await { dialog.mBinding.tvTitle.text == "Comments (0)" }
        val request = dialog.requestCommentModel
        (1..21).forEach {
            RepositoryProvider.getCommentRepository()
                .postComment(request.chapterId, "Note $it", 0, request.bookId, request.indexOfParagraph).blockingGet()
        }
        // refresh() reloads from the first page, so the 21 comments seeded after opening are
        // fetched.
        dialog.getCommentsViewModel().refresh()
        await { (dialog.mBinding.recyclerView.adapter as CommentsListAdapter).data.size == 20 }
        return dialog
    }

    private fun openComments(fragment: WelvaNoFragment, paragraph: Int = 1): CommentsListDialog {
        longPressFirstLine(fragment, paragraph)
        fragment.requireActivity().findViewById<View>(R.id.pop_comment).performClick()
        await { (fragment.childFragmentManager.findFragmentByTag("CommentsListDialog") as? CommentsListDialog)?.view != null }
        return fragment.childFragmentManager.findFragmentByTag("CommentsListDialog") as CommentsListDialog
    }

    private fun longPressFirstLine(fragment: WelvaNoFragment, paragraph: Int = 1) {
        val reader = fragment.readerView
        // first throws if no line of [paragraph] is on the current page.
        val line = (reader.currentPageView!!.page.content as PageContent.Text).lines.first { it.paragraphIndex == paragraph }
        // Uses the same offsets as ReaderSelectionTest to turn a line's top into view coordinates.
        val y = line.top + 1 + reader.mLayout.paddings.top() * 2 + reader.mLayout.title.height() + reader.mLayout.paddings.header()
        val x = reader.mLayout.paddings.start() + 20f
        val time = SystemClock.uptimeMillis()
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The clock advance lets the long press fire before the up event, which is stamped 1000 ms
        // after the down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): FragmentActivity = opened().get()

    private fun opened(): org.robolectric.android.controller.ActivityController<ReaderActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        // The fragment must hold a chapter before any test reads lines or opens comments.
        await {
            controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single().readerView.mCurrentChapterItem != null
        }
        return controller
    }
}
