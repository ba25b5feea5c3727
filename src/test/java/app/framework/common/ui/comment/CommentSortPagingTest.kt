/*
 * Checks paging and ordering on the comment screen for book 101 with a guest session. Comments are
 * posted through the repository first. The tests then open CommentActivity, lay the list out at
 * 720 x 1280 and scroll to row 19 to draw the next page, switch the order through the panel's
 * "Latest" entry, and recreate the activity to see what is kept. nextPageHeld holds back a page
 * request so that its late reply can be released after the order has changed.
 */
package app.framework.common.ui.comment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.await
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import state.LoadState

/** The all-comments screen: pages of 20, most liked first, and the latest first once chosen. */
@RunWith(RobolectricTestRunner::class)
class CommentSortPagingTest {

  @get:Rule
  val standIn = StandInServer(GuestSession::start)

  /**
   * Returns the first TextView, depth first, whose text matches and that has a click listener, so
   * a plain label with the same text is passed over.
   */
  private fun find(view: View, text: String): View? = when (view) {
    is TextView -> view.takeIf { it.text == text && it.hasOnClickListeners() }
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
  }

  @Test
  fun theCommentsComePageByPageInTheChosenOrder() {
    val comments = RepositoryProvider.getCommentRepository()
    (1..21).forEach { comments.postComment(0, "Comment $it", 0, 101, 0).subscribeOn(Schedulers.io()).blockingGet() }
    // The single comment this call returns is liked below, and the list is then expected to start
    // with "Comment 1".
    val oldest = comments.annotatedGet(101, 1, 0, 1, 0, 0).subscribeOn(Schedulers.io()).blockingGet().list.single()
    comments.likeComment(oldest.id, true).subscribeOn(Schedulers.io()).blockingGet()

    val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CommentActivity::class.java).putExtra("book_id", "101")
    val controller = Robolectric.buildActivity(CommentActivity::class.java, intent).setup()
    val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    val adapter = fragment.mBinding.commentList.adapter as CommentListAdapter
    waitFor { adapter.data.size == 20 }
    assertEquals("Comment 1", adapter.data.first().content)

    val list = fragment.mBinding.commentList
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 720, 1280)
    // Scrolling and laying out again binds row 19, the last of the first page, which draws the
    // next page.
    list.scrollToPosition(19)
    list.layout(0, 0, 720, 1280)
    // 21 is the first page of 20 plus the one comment left.
    waitFor { adapter.data.size == 21 }
    assertEquals(21, adapter.data.size)
    // Made anew (the phone turned), the list starts again from its first page, not from the last one read.
    controller.recreate()
    val turned = controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    val rows = turned.mBinding.commentList.adapter as CommentListAdapter
    // After recreate() only the first page of 20 is shown again.
    await { rows.data.size == 20 }
    assertEquals("Comment 1", rows.data.first().content)

    turned.mBinding.sortRightLl.performClick()
    ShadowLooper.idleMainLooper()
    // The most liked's next page is still on its way when the latest are chosen: the new order's list takes none of it.
    val held = nextPageHeld { turned.viewModel.fetchComments() }
    find(controller.get().window.decorView, "Latest")!!.performClick()
    waitFor { rows.data.firstOrNull()?.content == "Comment 21" }
    // Released only after the latest-first list has loaded; that list must stay at 20 rows with
    // "Comment 21" first.
    held.triggerActions()
    ShadowLooper.idleMainLooper()
    assertEquals("Comment 21", rows.data.first().content)
    assertEquals(20, rows.data.size)
  }

  @Test
  fun anEmptyPageAfterADeleteEndsTheListInsteadOfEmptyingIt() {
    val comments = RepositoryProvider.getCommentRepository()
    (1..21).forEach { comments.postComment(0, "Comment $it", 0, 101, 0).subscribeOn(Schedulers.io()).blockingGet() }
    val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CommentActivity::class.java).putExtra("book_id", "101")
    val host = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
    val fragment = host.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    val adapter = fragment.mBinding.commentList.adapter as CommentListAdapter
    waitFor { adapter.data.size == 20 }
    // Deleted through the repository and not the screen, so the list still shows 20 rows while the
    // server holds 20 comments.
    comments.delete(adapter.data.first().id).subscribeOn(Schedulers.io()).blockingGet()

    val list = fragment.mBinding.commentList
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 720, 1280)
    list.scrollToPosition(19)
    list.layout(0, 0, 720, 1280)
    // The next page comes back with nothing; Empty or Complete both end the wait.
    await { fragment.viewModel.commentListData.value?.state.let { it == LoadState.Empty || it == LoadState.Complete } }
    ShadowLooper.idleMainLooper()
    assertEquals(20, adapter.data.size)
    // The empty reply must leave the 20 rows and must not turn the status layout to its empty
    // state.
    assertNotEquals(StatusLayout.STATE_EMPTY, fragment.mBinding.statusLayout.state)
  }

  @Test
  fun theChosenOrderIsStillNamedAfterATurnOfThePhone() {
    val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CommentActivity::class.java).putExtra("book_id", "101")
    val controller = Robolectric.buildActivity(CommentActivity::class.java, intent).setup()
    val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    fragment.mBinding.sortRightLl.performClick()
    ShadowLooper.idleMainLooper()
    find(controller.get().window.decorView, "Latest")!!.performClick()

    controller.recreate()
    val turned = controller.get().supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
    // After recreate() both the view model's sortType and the header label are checked, so the
    // kept order and its name must agree.
    assertEquals(0, turned.viewModel.sortType)
    assertEquals("Latest", turned.mBinding.sortText.text.toString())
  }
}
