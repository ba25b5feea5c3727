/*
 * Drives BookDetailFragment for book 104 against the StandInServer rule's server, with a guest
 * session. The tests cover the read and download actions, the library limit and both report
 * dialogs. They also cover each click type of the list listener, the synopsis and new-chapter tip,
 * comments with their score row, and pull to refresh. Most tests open the page with openDetail and
 * find rows with detailView; started screens are read from the activity's shadow. Tests that
 * recreate BookDetailActivity look the fragment up again through a page lambda each time, because
 * recreation replaces it.
 */
package app.framework.common.ui.bookdetail

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.pull
import app.framework.common.ui.bookdetail.epoxy_models.DetailCommentItemModel_
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.bookdetail.index.BookIndexActivity
import app.framework.common.ui.bookdetail.topfans.TopFansActivity
import app.framework.common.ui.comment.CommentActivity
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.texts
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.novelwolf.app.R
import entity.ChapterRecord
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import state.LoadState

/** The detail page's read, download, full-library and "other issue" report actions. */
@RunWith(RobolectricTestRunner::class)
class BookDetailActionsTest {

  /**
   * GuestSession.start runs once the server is up; signOut defaults to true, so the reader session
   * is ended after each test.
   */
  @get:Rule
  val standIn = StandInServer(GuestSession::start)

  @Test
  fun readOpensTheReaderAndDownloadTheChapterDownloads() {
    val fragment = openDetail()
    val started = shadowOf(fragment.requireActivity())
    fragment.mBinding.bookDetailRead.performClick()
    val reader = started.nextStartedActivity
    assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
    assertEquals(104, reader.getIntExtra("book_id", 0))
    // The download action is fired through the toolbar menu by its item id, without a view click.
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_download, 0)
    val download = started.nextStartedActivity
    assertEquals(ChapterDownloadActivity::class.java.name, download.component!!.className)
    assertEquals(104, download.getIntExtra("book_id", 0))
  }

  @Test
  fun aLibraryOfAHundredBooksTakesNoMore() {
    val store = RepositoryProvider.store
    // All hundred inserts run on one background thread, and get() blocks until they finish, before
    // the page opens.
    Executors.newSingleThreadExecutor().submit {
      (1..100).forEach {
        // The ids run from 1001 to 1100, so book 104 is not yet in the library and the add must be
        // refused for size alone.
        store.database.insertBook(ChapterRecord(0, 0, 0, 0, 3, 0, "", 0, 1000 + it, "Book $it", "", null, "", "", "",
            "", 0f, 0f, 0, 0, false), store.getUserId(), "")
      }
    }.get()
    val fragment = openDetail()
    fragment.mBinding.clAddLibrary.performClick()
    val full = RuntimeEnvironment.getApplication().getString(R.string.library_full)
    // waitFor returns false rather than failing, so the assert that follows reports the actual
    // toast text.
    waitFor { ShadowToast.getTextOfLatestToast() == full }
    assertEquals(full, ShadowToast.getTextOfLatestToast())
    // The add button must stay enabled after the refusal.
    assertTrue(fragment.mBinding.clAddLibrary.isEnabled)
  }

  @Test
  fun anOtherIssueReportGoesToTheServer() {
    val fragment = openDetail()
    // ViewModelProvider with the fragment as owner gives the fragment's own ReportBookViewModel,
    // so this observer sees the result of the submit below.
    val reports = ViewModelProvider(fragment, ReportBookViewModel.Factory()).get(ReportBookViewModel::class.java).reportResult.test()
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_report, 0)
    // The infringement dialog is added only once its kinds have loaded, so the test polls for its
    // tag.
    waitFor { fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") != null }
    val torts = fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") as BookInfringementReportDialog
    // Each infringement row shows the server's title for it.
    assertEquals(listOf("Copyright infringement", "Plagiarism"), texts(torts.mBinding.tortList))
    torts.mBinding.otherIssue.performClick()
    ShadowLooper.idleMainLooper()
    // single() fails if "other issue" opened no report dialog or more than one.
    val report = fragment.childFragmentManager.fragments.filterIsInstance<BookReportDialog>().single()
    report.mBinding.reportGroup.check(R.id.book_report_issue2)
    report.mBinding.reportSubmit.performClick()
    waitFor { reports.values().isNotEmpty() }
    // single() also proves that exactly one result was emitted for the one submit.
    assertEquals(LoadState.Success, reports.values().single().state)
  }

  @Test
  fun theReportDialogsKeepTheirKindsAndStepsWhenTheScreenTurns() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "104")
    val controller = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup()
    val page = { controller.get().supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single() }
    await { "Orbit of Small Things" in texts(page().requireView()) }
    page().mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_report, 0)
    // The kinds may come after the app was left.
    controller.pause().stop()
    // The dialog must be added while the activity is stopped. The activity is then started and
    // resumed and recreated, and the restored dialog must still list both kinds.
    waitFor { page().childFragmentManager.findFragmentByTag("BookInfringementReportDialog") != null }
    controller.start().resume()
    // After recreate, page() returns the new fragment, and the dialog is read from that fragment's
    // child manager.
    controller.recreate()
    val torts = page().childFragmentManager.findFragmentByTag("BookInfringementReportDialog") as BookInfringementReportDialog
    assertEquals(listOf("Copyright infringement", "Plagiarism"), texts(torts.mBinding.tortList))
    torts.mBinding.otherIssue.performClick()
    ShadowLooper.idleMainLooper()
    // A second recreation happens while the report dialog is up; the restored BookReportDialog
    // must be found by its tag and must still submit.
    controller.recreate()
    // The observer is taken after the recreation, from the new page's ViewModel, so it sees only
    // the submit below.
    val reports = ViewModelProvider(page(), ReportBookViewModel.Factory()).get(ReportBookViewModel::class.java).reportResult.test()
    val report = page().childFragmentManager.findFragmentByTag("BookReportDialog") as BookReportDialog
    report.mBinding.reportGroup.check(R.id.book_report_issue2)
    report.mBinding.reportSubmit.performClick()
    waitFor { reports.values().isNotEmpty() }
    assertEquals(LoadState.Success, reports.values().single().state)
  }

  @Test
  fun aPickedReasonLightsTheReportButtonAndCloseDismissesTheDialog() {
    val fragment = openDetail()
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_report, 0)
    waitFor { fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") != null }
    (fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") as BookInfringementReportDialog)
        .mBinding.otherIssue.performClick()
    ShadowLooper.idleMainLooper()
    val report = fragment.childFragmentManager.fragments.filterIsInstance<BookReportDialog>().single()
    report.mBinding.reportGroup.check(R.id.book_report_issue1)
    // createdFromResId tells which drawable the submit background came from; picking a reason must
    // set it to button_theme_round_36.
    assertEquals(R.drawable.button_theme_round_36, shadowOf(report.mBinding.reportSubmit.background).createdFromResId)
    // The close control (the first commit's ActivityCenterClickListener 1) dismisses it unsent.
    report.mBinding.reportClose.performClick()
    ShadowLooper.idleMainLooper()
    assertTrue(fragment.childFragmentManager.fragments.none { it is BookReportDialog })
  }

  @Test
  fun eachClickTypeOfTheListOpensItsScreen() {
    val fragment = openDetail()
    val started = shadowOf(fragment.requireActivity())
    // The listener is built straight on the fragment so that each click type can be fed to onClick
    // without a list row. The local opened returns, and consumes, the one intent each type starts.
    val clicks = BookDetailItemClickListener(fragment)
    fun opened(type: Int, data: Any? = null): Intent {
      clicks.onClick(type, data, null, null)
      return started.nextStartedActivity
    }
    // Type 1 with a Pair must start a screen whose "book_id" extra is the pair's first value,
    // "101".
    assertEquals("101", opened(1, Pair("101", "7")).getStringExtra("book_id"))
    assertEquals(CommentActivity::class.java.name, opened(3).component!!.className)
    assertEquals(TopFansActivity::class.java.name, opened(8).component!!.className)
    assertEquals(BookIndexActivity::class.java.name, opened(6).component!!.className)
    // A tag opens the tag's book list (its navigation link).
    val tag = opened(9, "magic")
    // The tag's link carries the tag as the "keyword" query parameter, and the package manager
    // must resolve it to exactly one activity, TagBookListActivity.
    assertEquals("magic", tag.data!!.getQueryParameter("keyword"))
    assertEquals(TagBookListActivity::class.java.name,
        fragment.requireContext().packageManager.queryIntentActivities(tag, 0).single().activityInfo.name)
    // Type 5 starts no activity; it shows CommentDialogFragment, which is attached only after the
    // looper is idled.
    clicks.onClick(5, null, null, null)
    ShadowLooper.idleMainLooper()
    assertTrue(fragment.childFragmentManager.findFragmentByTag("CommentDialogFragment") is CommentDialogFragment)
  }

  @Test
  fun aTapOnTheSynopsisOpensTheCatalog() {
    val fragment = openDetail()
    val list = fragment.mBinding.bookDetailList
    // The synopsis must be the list's last item. Scrolling there makes RecyclerView bind it, after
    // which findViewHolderForAdapterPosition can return it.
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
    val synopsis = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
    assertTrue(texts(synopsis).contains("Synopsis"))
    synopsis.performClick()
    val catalog = shadowOf(fragment.requireActivity()).nextStartedActivity
    assertEquals(BookIndexActivity::class.java.name, catalog.component!!.className)
    assertEquals("104", catalog.getStringExtra("book_id"))
  }

  @Test
  fun anOngoingBookTellsOfItsNewChaptersAndLinksTheCatalog() {
    val fragment = openDetail()
    val tip = detailView(fragment, R.id.book_detail_tips) as TextView
    assertTrue(tip.isShown)
    assertEquals("New chapters are out. See the catalog", tip.text.toString())
    (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)
    val catalog = shadowOf(fragment.requireActivity()).nextStartedActivity
    assertEquals(BookIndexActivity::class.java.name, catalog.component!!.className)
  }

  @Test
  fun aCommentLikedOnThePageIsLikedOnTheServerAndShowsItsCount() {
    val comments = RepositoryProvider.getCommentRepository()
    // Reads the book's first comment from the server on Schedulers.io; blockingGet waits for the
    // answer.
    fun first() = comments.annotatedGet(104, 0, 1, 1, 0, 0).subscribeOn(Schedulers.io()).blockingGet().list.single()
    // The comment is posted before the page opens, so it is in the page's first read and has a
    // like control to click.
    comments.postComment(0, "Small and bright", 0, 104, 0).subscribeOn(Schedulers.io()).blockingGet()
    val fragment = openDetail()
    detailView(fragment, R.id.comment_item_like_num).performClick()
    waitFor { first().likeCount == 1 }
    assertEquals(1, first().likeCount)
    // The row shows the new count (its model compares the comment, so Epoxy draws the row again).
    await { (detailView(fragment, R.id.comment_item_like_num) as TextView).text == "1" }
  }

  @Test
  fun commentsReadAgainWhileTheirPageIsOnItsWayAreListedOnce() {
    // One comment is posted up front, so exactly one comment row is expected before and after the
    // repeated reads.
    RepositoryProvider.getCommentRepository().postComment(0, "Small and bright", 0, 104, 0).subscribeOn(Schedulers.io()).blockingGet()
    val fragment = openDetail()
    fun rows() = (fragment.mBinding.bookDetailList.adapter as EpoxyControllerAdapter).copyOfModels.filterIsInstance<DetailCommentItemModel_>().size
    await { rows() == 1 }
    // Read again (a pull) while the comments read before are still on their way.
    nextPageHeld { fragment.mViewModel.refreshComments(); fragment.mViewModel.refreshComments() }.triggerActions()
    ShadowLooper.idleMainLooper()
    assertEquals(1, rows())
  }

  /** Opens the page's write dialog (click type 5), rates [stars], types [text] and submits. */
  private fun writeComment(fragment: BookDetailFragment, stars: Float, text: String, open: Boolean = true) {
    // open is false when the dialog is already on screen, as after the recreate in
    // aCommentWrittenInADialogTurnedWithThePhoneShowsOnThePage.
    if (open) BookDetailItemClickListener(fragment).onClick(5, null, null, null)
    ShadowLooper.idleMainLooper()
    val dialog = fragment.childFragmentManager.findFragmentByTag("CommentDialogFragment") as CommentDialogFragment
    // The rating bar lies inside the score view's own binding.
    dialog.binding.scoreView.binding.ratingBar.rating = stars
    dialog.binding.commentEditInput.setText(text)
    dialog.binding.commentEditSubmit.performClick()
  }

  @Test
  fun theScoreRowCountsTheFirstComment() {
    val fragment = openDetail()
    fun peoples() = (detailView(fragment, R.id.detail_comment_peoples) as TextView).text.toString()
    // Before any comment the row reads "No comments yet"; one 4-star comment must turn it into
    // "Fewer than 50 ratings".
    assertEquals("No comments yet", peoples())
    // The book's score is shown with its unit, as the all-comments page shows it.
    await { (detailView(fragment, R.id.detail_comment_book_score_unit) as TextView).isShown }
    writeComment(fragment, 4f, "A quiet, kind book.")
    await { peoples() == "Fewer than 50 ratings" }
  }

  @Test
  fun aCommentWrittenInADialogTurnedWithThePhoneShowsOnThePage() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "104")
    val controller = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup()
    val page = { controller.get().supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single() }
    await { "Orbit of Small Things" in texts(page().requireView()) }
    // Type 5 shows the write dialog. The recreate below restores it, so writeComment is called
    // with open = false to use the restored one.
    BookDetailItemClickListener(page()).onClick(5, null, null, null)
    ShadowLooper.idleMainLooper()
    controller.recreate()
    await { "Orbit of Small Things" in texts(page().requireView()) }
    writeComment(page(), 4f, "Read it twice.", open = false)
    await { (detailView(page(), R.id.detail_comment_peoples) as TextView).text == "Fewer than 50 ratings" }
  }

  @Test
  fun theScoreRowCountsTheBooksCommentsNotTheFirstPage() {
    val comments = RepositoryProvider.getCommentRepository()
    (1..50).forEach { comments.postComment(0, "Reader note $it", 0, 104, 0).subscribeOn(Schedulers.io()).blockingGet() }
    // With 50 comments posted, the row must read "50 ratings": the count is the book's total, not
    // the number of rows in the page's first read.
    val fragment = openDetail()
    await { (detailView(fragment, R.id.detail_comment_peoples) as TextView).text == "50 ratings" }
  }

  @Test
  fun aNewCommentShowsOnceBesideTheOldOnes() {
    RepositoryProvider.getCommentRepository().postComment(0, "Small and bright", 0, 104, 0).subscribeOn(Schedulers.io()).blockingGet()
    val fragment = openDetail()
    // Factory(104) gives the fragment's existing ViewModel, so comments is the LiveData the page
    // draws from.
    val comments = ViewModelProvider(fragment, BookDetailViewModel.Factory(104)).get(BookDetailViewModel::class.java).comments
    waitFor { comments.value != null }
    ShadowLooper.idleMainLooper()
    // The comment rows only: the page's other sections may still come in.
    val rows = fragment.mBinding.bookDetailList.adapter as EpoxyControllerAdapter
    val commentRows = { rows.copyOfModels.count { it is DetailCommentItemModel_ } }
    await { commentRows() == 1 }
    writeComment(fragment, 5f, "Worth a second look.")
    await { commentRows() == 2 }
    // Idling once more after the count reaches 2 catches a late redraw that would add a third
    // copy.
    ShadowLooper.idleMainLooper()
    assertEquals(2, commentRows())
  }

  @Test
  fun aPullLoadsTheDetailAgainAndStopsSpinning() {
    val fragment = openDetail()
    val refresh = fragment.mBinding.bookDetailRefresh
    // pull sets isRefreshing and calls the listener; the page must clear the spinner itself when
    // the reload ends.
    pull(refresh)
    await { !refresh.isRefreshing }
  }
}
