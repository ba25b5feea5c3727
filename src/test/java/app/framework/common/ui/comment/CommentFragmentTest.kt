/*
 * Drives CommentActivity for book 101 and its CommentFragment with a signed-in guest, checking
 * listing, likes, deletes, reports, blocks, paging, writing and what survives recreate(). Comments
 * are posted beforehand through the repository (ownComment) or through a second client registered
 * as another device (othersComment). open() then builds the activity and waits for the first load.
 * Helpers lay the RecyclerView out at a fixed 720 x 1280 so its view holders exist, and reach
 * popup actions through the window's decor view. The host's result code shows whether the book
 * page is told to reload on return.
 */
package app.framework.common.ui.comment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.CommentDialogFragment
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.await
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.pull
import app.framework.common.ui.serverDown
import app.framework.common.ui.waitFor
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.comment.CommentDataRepository
import com.elritix.data.network.ApiService
import com.elritix.data.network.model.AuthUuidModel
import com.elritix.data.comment.CommentStore
import com.novelwolf.app.R
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class CommentFragmentTest {

  @get:Rule
  val standIn = StandInServer(GuestSession::start)
  /**
   * The application is used for intents, strings and the second client's CommentStore.
   */
  private val app = RuntimeEnvironment.getApplication()

  /** A comment on book 101 by the signed-in guest (signed in again should an earlier test's work have ended the session). */
  private fun ownComment(text: String) {
    // Up to three tries; each failure starts a new guest session first. After three failures the
    // helper returns without throwing, so a test then fails on its own row counts.
    repeat(3) {
      val posted = runCatching {
        RepositoryProvider.getCommentRepository().postComment(0, text, 0, 101, 0).subscribeOn(Schedulers.io()).blockingGet()
      }
      if (posted.isSuccess) return
      GuestSession.start()
    }
  }

  /** A comment on book 101 by another reader. */
  private fun othersComment(text: String) {
    val client = NetworkClientBuilder()
    // The second client registers with its own device id and takes the token from the reply, so
    // its comments come from a reader other than the guest.
    client.token = client.create(ApiService::class.java)
        .autoRegister(AuthUuidModel("another-device", 1L, "hash")).subscribeOn(Schedulers.io()).blockingGet().token
    CommentDataRepository(CommentStore(app, client)).postComment(0, text, 0, 101, 0).subscribeOn(Schedulers.io()).blockingGet()
  }

  /**
   * Set by open() and used by the tests that call recreate(), so open() must run first.
   */
  private lateinit var controller: ActivityController<CommentActivity>

  private fun open(): Pair<AppCompatActivity, CommentFragment> {
    // A fresh session first, so the first load runs as the signed-in guest.
    GuestSession.start()
    val intent = android.content.Intent(app, CommentActivity::class.java).putExtra("book_id", "101")
    controller = Robolectric.buildActivity(CommentActivity::class.java, intent).setup()
    val host = controller.get()
    val fragment = host.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    // Only success or failure ends this wait; LoadState.Empty is not one of the states that end
    // it.
    waitFor(10_000) { fragment.viewModel.commentListData.value?.state.let { it == LoadState.Success || it is LoadState.Failure } }
    // A failed first load is taken as an ended session: a new one is started and page 1 is
    // reloaded.
    if (fragment.viewModel.commentListData.value?.state is LoadState.Failure) {
      GuestSession.start()
      fragment.viewModel.reload(1)
    }
    return host to fragment
  }

  private fun rows(fragment: CommentFragment) =
      fragment.mBinding.commentList.adapter!!.let { (it as CommentListAdapter).data }

  private fun child(fragment: CommentFragment, row: Int, id: Int): View {
    val list = fragment.mBinding.commentList
    // Without a measure and layout the RecyclerView has no holders,
    // findViewHolderForAdapterPosition returns null and the !! fails.
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 720, 1280)
    return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)
  }

  /**
   * The popup's actions are looked up from the window's decor view, not from the fragment's view.
   */
  private fun popupAction(host: Activity, id: Int) = host.window.decorView.findViewById<View>(id)

  @Test
  fun aLikeTheServerCannotTakeIsAFailureAndLeavesNoUnhandledError() = assertNoUnhandledError {
    ownComment("First light on the island")
    val (_, fragment) = open()
    waitFor { rows(fragment).size == 1 }
    // test() subscribes from here on, so every state vote emits after this line is recorded.
    val votes = fragment.viewModel.vote.test()
    // The server goes down only after the list has loaded, so only the like fails.
    serverDown()
    child(fragment, 0, R.id.comment_item_like_num).performClick()
    await { votes.values().any { it.state is LoadState.Failure } }
    // After the failed like the row's count is still 0.
    assertEquals(0, rows(fragment).single().likeCount)
  }

  @Test
  fun aRefreshThatFailsShowsItsErrorInPlaceOfTheList() {
    ownComment("Tide charts")
    val (_, fragment) = open()
    waitFor { rows(fragment).isNotEmpty() }
    serverDown()
    // pull starts the swipe refresh, which fails with the server down.
    pull(fragment.mBinding.commentListRefresh)
    waitFor { fragment.viewModel.commentListData.value?.state is LoadState.Failure }
    // On failure the list is hidden and the error is shown in its place.
    assertFalse(fragment.mBinding.commentList.isShown)
  }

  @Test
  fun aRowWhoseCommentWasOpenedShowsTheNextCommentBoundToItFolded() {
    // Twelve repeats give a text long enough to be folded.
    val long = "A long night on the island. ".repeat(12)
    ownComment(long)
    val (_, fragment) = open()
    waitFor { rows(fragment).size == 1 }
    val opened = child(fragment, 0, R.id.comment_item_content) as TextView
    opened.performClick()
    // A tap unfolds the text, setting maxLines to Int.MAX_VALUE.
    assertEquals(Int.MAX_VALUE, opened.maxLines)
    // A newer comment comes first after a pull, in a row that a comment was opened in.
    ownComment("Another $long")
    pull(fragment.mBinding.commentListRefresh)
    waitFor { rows(fragment).size == 2 }
    // Both rows read 3 lines, so the unfolded state did not stay with row 0, which now holds the
    // newer comment.
    assertEquals(listOf(3, 3), (0..1).map { (child(fragment, it, R.id.comment_item_content) as TextView).maxLines })
  }

  @Test
  fun ownCommentsAreListedLikedAndDeleted() {
    ownComment("First light on the island")
    val (host, fragment) = open()
    waitFor { rows(fragment).size == 1 }
    assertEquals("First light on the island", rows(fragment).single().content)

    child(fragment, 0, R.id.comment_item_like_num).performClick()
    // The tap itself marks the row (viewModel.report), not only the server's answer.
    await { rows(fragment).single().voted }
    waitFor { rows(fragment).single().isLiked() }
    assertEquals(1, rows(fragment).single().likeCount)
    // The book page reloads on return after a like too; cleared, so the delete is seen to set it again.
    assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    // Reset to RESULT_CANCELED so that the check after the delete shows the delete set RESULT_OK
    // again.
    host.setResult(Activity.RESULT_CANCELED)

    child(fragment, 0, R.id.comment_more).performClick()
    popupAction(host, R.id.tooltips_delete).performClick()
    // Idling the main looper runs the dialog's fragment transaction before it is looked up by tag.
    ShadowLooper.idleMainLooper()
    // The delete is asked to be confirmed first.
    (fragment.childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
    waitFor { rows(fragment).isEmpty() }
    assertEquals(0, rows(fragment).size)
    assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    // The header count follows the delete down to 0.
    assertEquals("Comments (0)", fragment.mBinding.commentTotal.text.toString())
  }

  @Test
  fun aCommentDeletedBeforeTheNextPageLeavesNoLaterCommentUnshown() {
    (1..21).forEach { ownComment("Harbour note $it") }
    val (host, fragment) = open()
    waitFor { rows(fragment).size == 20 }
    val deleted = rows(fragment)[0].content
    child(fragment, 0, R.id.comment_more).performClick()
    popupAction(host, R.id.tooltips_delete).performClick()
    ShadowLooper.idleMainLooper()
    (fragment.childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
    // After the delete the first page is filled back up to 20 rows.
    waitFor { rows(fragment).none { it.content == deleted } && rows(fragment).size == 20 }
    // The next page: none is left, and none was skipped.
    fragment.viewModel.fetchComments()
    ShadowLooper.idleMainLooper()
    // Compared as sets, so order does not matter: all 20 comments left after the delete must be in
    // the list.
    assertEquals((1..21).map { "Harbour note $it" }.minus(deleted).toSet(), rows(fragment).map { it.content }.toSet())
  }

  @Test
  fun aNextPageThatFailedIsAskedForAgainWhenTheLastRowShowsAgain() {
    (1..21).forEach { ownComment("Harbour note $it") }
    val (_, fragment) = open()
    waitFor { rows(fragment).size == 20 }
    serverDown()
    // Scrolling to row 19 and laying it out binds the last row, which is expected to ask for the
    // next page; with the server down that request fails.
    fragment.mBinding.commentList.scrollToPosition(19)
    child(fragment, 19, R.id.comment_more)
    waitFor { fragment.viewModel.commentListData.value?.state is LoadState.Failure }
    com.elritix.common.network.NetworkConfig.baseUrl = standIn.server.baseUrl()
    // notifyItemChanged makes the next layout, done by child(), bind row 19 again, which asks for
    // the page once more.
    fragment.mBinding.commentList.adapter!!.notifyItemChanged(19)
    child(fragment, 19, R.id.comment_more)
    // With the server back the page brings the 21st comment.
    waitFor { rows(fragment).size == 21 }
    assertEquals(21, rows(fragment).size)
  }

  @Test
  fun aCommentWrittenHereIsListedAndTheBookPageIsToldOnReturn() {
    ownComment("First light on the island")
    val (host, fragment) = open()
    waitFor { rows(fragment).size == 1 }
    fragment.mBinding.addComment.performClick()
    ShadowLooper.idleMainLooper()
    // The write dialog is found by its tag in the fragment's child fragment manager.
    val dialog = fragment.childFragmentManager.findFragmentByTag("CommentDialogFragment") as CommentDialogFragment
    // A rating is set before submitting, along with the text.
    dialog.binding.scoreView.binding.ratingBar.rating = 4f
    dialog.binding.commentEditInput.setText("A harbour town worth the trip")
    dialog.binding.commentEditSubmit.performClick()
    await { rows(fragment).any { it.content == "A harbour town worth the trip" } }
    assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    // Made anew (the phone turned), the screen still tells the book page on return.
    controller.recreate()
    assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
  }

  @Test
  fun aCommentWrittenInADialogTurnedWithThePhoneIsListed() {
    val (_, fragment) = open()
    fragment.mBinding.addComment.performClick()
    ShadowLooper.idleMainLooper()
    // Recreated with the dialog open: the restored dialog, found in the new fragment's child
    // manager, must still post into the new list.
    controller.recreate()
    val turned = controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    val dialog = turned.childFragmentManager.findFragmentByTag("CommentDialogFragment") as CommentDialogFragment
    dialog.binding.scoreView.binding.ratingBar.rating = 4f
    dialog.binding.commentEditInput.setText("Turned and still written")
    dialog.binding.commentEditSubmit.performClick()
    await { rows(turned).any { it.content == "Turned and still written" } }
    assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
  }

  @Test
  fun theCommentQuestionsTurnedWithThePhoneKeepTheirSteps() {
    ownComment("Mine to take back")
    othersComment("Spoilers everywhere")
    open()
    // Lambdas, since each recreate() replaces the activity and fragment and a held reference would
    // point at the old ones.
    val page = { controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single() }
    waitFor { rows(page()).size == 2 }
    // The indexes are looked up again each time, since rows move after deletes and reloads.
    val mine = { rows(page()).indexOfFirst { it.content == "Mine to take back" } }
    val others = { rows(page()).indexOfFirst { it.content == "Spoilers everywhere" } }
    /** The question that [action] in row [row]'s more menu asks, once the phone has turned. */
    fun turnedQuestion(row: Int, action: Int, tag: String): androidx.fragment.app.Fragment {
      child(page(), row, R.id.comment_more).performClick()
      popupAction(controller.get(), action).performClick()
      ShadowLooper.idleMainLooper()
      controller.recreate()
      await { rows(page()).isNotEmpty() }
      return page().childFragmentManager.findFragmentByTag(tag)!!
    }
    (turnedQuestion(others(), R.id.tooltips_report, "CommentReportDialog") as CommentReportDialog).run {
      mBinding.reportTypes.check(R.id.comment_report_type2)
      mBinding.btnReport.performClick()
    }
    // The report is expected to end in a toast reading "received".
    await { ShadowToast.getTextOfLatestToast() == "received" }
    (turnedQuestion(mine(), R.id.tooltips_delete, "DetailDeleteCommentDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
    await { mine() < 0 }
    (turnedQuestion(others(), R.id.tooltips_delete, "BlockUserDialog") as NormalDialog).binding.positive.performClick()
    // Empty at the end: the guest's own comment was deleted before, and the blocked author's
    // comment is gone from the reload.
    await { page().viewModel.commentListData.value?.state == LoadState.Empty }
  }

  @Test
  fun anotherReadersCommentIsReportedAndItsAuthorBlocked() {
    othersComment("Spoilers everywhere")
    val (host, fragment) = open()
    waitFor { rows(fragment).size == 1 }

    child(fragment, 0, R.id.comment_more).performClick()
    // On another reader's comment the delete action is labelled with comment_block_text.
    assertEquals(app.getString(R.string.comment_block_text), (popupAction(host, R.id.tooltips_delete) as android.widget.TextView).text)
    popupAction(host, R.id.tooltips_report).performClick()
    ShadowLooper.idleMainLooper()
    // Here the report dialog is found by its type, not by its tag.
    val report = fragment.childFragmentManager.fragments.filterIsInstance<CommentReportDialog>().single()
    report.mBinding.reportTypes.check(R.id.comment_report_type2)
    report.mBinding.btnReport.performClick()
    waitFor { ShadowToast.getTextOfLatestToast() == "received" }
    assertEquals("received", ShadowToast.getTextOfLatestToast())

    child(fragment, 0, R.id.comment_more).performClick()
    popupAction(host, R.id.tooltips_delete).performClick()
    ShadowLooper.idleMainLooper()
    // The block is asked to be confirmed first.
    fragment.childFragmentManager.fragments.filterIsInstance<NormalDialog>().single().binding.positive.performClick()
    // Blocked, the author's comments are gone from the reloaded list.
    waitFor { fragment.viewModel.commentListData.value?.state == LoadState.Empty }
    assertEquals(LoadState.Empty, fragment.viewModel.commentListData.value?.state)
    assertEquals("Comments (0)", fragment.mBinding.commentTotal.text.toString())
    assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
  }
}
