/*
 * Drives the book detail screen under Robolectric against the server of the StandInServer rule,
 * signed in as a guest through GuestSession.start. Tests open the detail activity through
 * openDetail or their own activity controller, then act on views, the toolbar menu or the view
 * models. They poll with waitFor or await until the asynchronous work shows on screen. View models
 * come from ViewModelProvider on the same fragment and factory, so the test gets the instance the
 * screen already observes. Several tests recreate the activity to check that state and dialogs
 * survive a configuration change.
 */
package app.framework.common.ui.bookdetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.gift.GiftDialogFragment
import app.framework.common.ui.gift.reward.RewardFragment
import app.framework.common.ui.await
import app.framework.common.ui.click
import app.framework.common.ui.serverDown
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookDetailFragmentTest {

  /**
   * GuestSession::start is handed over as a function reference, so the rule decides when the guest
   * signs in.
   */
  @get:Rule
  val standIn = StandInServer(GuestSession::start)

  /**
   * Polls until a fragment with the tag is in the fragment's child manager, then returns it cast
   * to DialogFragment; a found fragment of another kind throws ClassCastException.
   */
  private fun dialog(fragment: BookDetailFragment, tag: String): DialogFragment? {
    waitFor { fragment.childFragmentManager.findFragmentByTag(tag) != null }
    return fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
  }

  @Test
  fun showsTheBookOfTheServerAndAddsItToTheLibrary() {
    val fragment = openDetail()
    assertTrue(texts(fragment.requireView()).contains("Orbit of Small Things"))

    val add = fragment.requireView().findViewById<TextView>(R.id.cl_add_library)
    add.performClick()
    // The add runs asynchronously, so this polls until the button is disabled; the asserts after
    // it state the outcome whatever the wait did.
    waitFor { !add.isEnabled }
    assertFalse(add.isEnabled)
    assertEquals("In library", add.text.toString())
  }

  @Test
  fun aBookSeenBeforeShowsTheServersCopyOverTheStoredOne() {
    // Keeps the chapter-count text built from the server's copy, to look for it again after the
    // stored copy is altered.
    val chapters = texts(openDetail().requireView()).first { it.endsWith(" chapters") }
    val db = RepositoryProvider.store.database
    // The database write runs on the io scheduler and blocks until it is done, so it stays off the
    // main thread yet finishes before the second opening.
    io.reactivex.Completable.fromAction {
      // The copy stored before the book's last update.
      val stored = db.provider.db.syncDao().findTaskById(104)!!
      // The stored copy gets one chapter and an update time one less than before, so it is older
      // than the server's.
      db.saveBooks(listOf(stored.copy(chapterCount = 1, bookUpdateTime = stored.bookUpdateTime - 1)), false)
    }.subscribeOn(Schedulers.io()).blockingAwait()
    val fragment = openDetail()
    // The second opening must end up showing the server's chapter count, not the stored 1.
    await { chapters in texts(fragment.requireView()) }
  }

  @Test
  fun aBookAnsweredAnewRedrawsItsRows() {
    val fragment = openDetail()
    // The same fragment and factory as the screen's, so this is the view model the screen draws
    // from.
    val model = ViewModelProvider(fragment, BookDetailViewModel.Factory(104)).get(BookDetailViewModel::class.java)
    // As a pull's answer after the book changed on the server: the rows built anew under the same ids show it.
    model.book.onNext(model.book.value!!.let { it.copy(name = "Orbit, Revised", chapterCount = it.chapterCount + 1, category = "Revised") })
    await { texts(fragment.requireView()).containsAll(listOf("Orbit, Revised", "Revised")) }
  }

  @Test
  fun aBookThatFailsToLoadShowsTheErrorPageWhoseRetryShowsTheLoading() {
    // With the server down, loading book 101 fails.
    serverDown()
    val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "101")
    val controller = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup()
    await { controller.get().findViewById<StatusLayout>(R.id.book_detail_status).state == StatusLayout.STATE_ERROR }
    // The error page stays after the phone turns.
    controller.recreate()
    // The status layout is looked up again because recreate replaces the activity and its views.
    val status = controller.get().findViewById<StatusLayout>(R.id.book_detail_status)
    await { status.state == StatusLayout.STATE_ERROR }
    click(status, "Retry", shown = true)
    // The retry switches to the loading state at once, before any new answer arrives.
    assertEquals(StatusLayout.STATE_LOADING, status.state)
  }

  @Test
  fun shareOpensTheChooserWithTheBookLink() {
    val fragment = openDetail()
    // performIdentifierAction runs the menu item's handler as a tap would.
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_share, 0)
    var started: Intent? = null
    // The loop polls and keeps the last started intent; it is a chooser that wraps the real send
    // intent under EXTRA_INTENT.
    waitFor { started = shadowOf(fragment.requireActivity()).nextStartedActivity; started != null }
    val sent = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, sent.action)
    // The shared text is the navigator deep link of book 104.
    assertEquals("novelwolf://navigator/novel/detail/104", sent.getStringExtra(Intent.EXTRA_TEXT))
  }

  @Test
  fun aShareThatFailsClosesItsLoadingDialogAndSaysSo() {
    val fragment = openDetail()
    // The server goes down after the book has loaded, so only the share request fails.
    serverDown()
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_share, 0)
    await { ShadowToast.getLatestToast() != null }
    // The latest dialog is the share's loading dialog, which must be closed after the failure.
    assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    // No chooser was started.
    assertEquals(null, shadowOf(fragment.requireActivity()).nextStartedActivity)
  }

  @Test
  fun reportListsTheInfringementKindsAndSendsThePickedOne() {
    val fragment = openDetail()
    fragment.mBinding.toolbar.menu.performIdentifierAction(R.id.book_detail_report, 0)
    val report = dialog(fragment, "BookInfringementReportDialog") as BookInfringementReportDialog
    val rows = report.mBinding.tortList
    // The server offers two infringement kinds, one row each.
    assertEquals(2, rows.childCount)
    // test() subscribes a TestObserver to the report results before the tap, so the answer is
    // recorded.
    val reports = ViewModelProvider(fragment, ReportBookViewModel.Factory()).get(ReportBookViewModel::class.java).reportResult.test()
    rows.getChildAt(0).performClick()
    // The dialog closes once the server has taken the report.
    await { reports.valueCount() == 1 }
    assertEquals(state.LoadState.Success, reports.values().single().state)
    waitFor { fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") == null }
    assertEquals(null, fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog"))
  }

  @Test
  fun giftGoesToTheServerAndPlaysTheAnimation() {
    val fragment = openDetail()
    // No fan yet on the top fans row, shown before the gift.
    assertEquals(View.GONE, detailView(fragment, R.id.book_detail_fan1).visibility)
    fragment.requireView().findViewById<View>(R.id.send_gift).performClick()
    val gifts = dialog(fragment, "GiftDialogFragment") as GiftDialogFragment
    // The gift dialog holds exactly one child fragment, the reward picker.
    val picker = gifts.childFragmentManager.fragments.single() as RewardFragment
    // Waits until the picker has loaded a positive coin balance before a gift is picked.
    waitFor { picker.coinBalance > 0 }
    // The new reader's 20 vouchers cover the first gift (10).
    picker.binding.giftList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    picker.binding.commitButton.performClick()
    // The sent gift plays its animation and puts the reader among the book's top fans.
    val model = ViewModelProvider(fragment, BookDetailViewModel.Factory(104)).get(BookDetailViewModel::class.java)
    // rewardInfo holds the book's top fans; it becomes non-empty once the gift is recorded.
    waitFor { model.rewardInfo.value?.list?.isNotEmpty() == true }
    // The latest toast text is the assert's message, so a failed gift reports what the screen
    // said.
    assertEquals(ShadowToast.getTextOfLatestToast(), 1, model.rewardInfo.value?.list?.size)
    // createdFromResId tells which drawable resource the success image was loaded from.
    assertEquals(R.drawable.ic_gift_sent, shadowOf(fragment.mBinding.giftSuccessImage.drawable).createdFromResId)
    // The top fans row shows the new fan (its model compares the fans, so Epoxy draws it again).
    await { detailView(fragment, R.id.book_detail_fan1).visibility == View.VISIBLE }
  }

  @Test
  fun theGiftPickerComesAfterTheAppWasLeftAndKeepsItsGiftsWhenTheScreenTurns() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "104")
    // The controller is kept so the test can drive the activity's lifecycle by hand.
    val host = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup()
    val fragment = host.get().supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single()
    await { fragment.view?.findViewById<View>(R.id.send_gift) != null }
    // The tap comes before the gifts have loaded.
    fragment.requireView().findViewById<View>(R.id.send_gift).performClick()
    // Also when the app was left before the gifts came.
    host.pause().stop()
    // The gift dialog must still be added while the activity is stopped.
    dialog(fragment, "GiftDialogFragment")
    host.start().resume()
    // Back to resumed, then recreated as on a screen turn.
    host.recreate()
    // recreate builds a new fragment, so it is looked up again.
    val turned = host.get().supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single()
    val picker = (dialog(turned, "GiftDialogFragment") as GiftDialogFragment).childFragmentManager.fragments.single() as RewardFragment
    await { picker.view != null }
    // The recreated picker already holds its gift list.
    assertTrue(picker.giftAdapter.data.isNotEmpty())
  }

  @Test
  fun aLikedCommentStaysLikedWhenTheScreenTurns() {
    // A comment is posted first, so the detail list has a comment row to like.
    RepositoryProvider.getCommentRepository().postComment(0, "Small and bright", 0, 104, 0).subscribeOn(Schedulers.io()).blockingGet()
    val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "104")
    val host = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup()
    // A lambda, because recreate replaces the fragment and each call must find the current one.
    val shown = { host.get().supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single() }
    // Waits for both the view and a non-empty list before looking for the like count.
    await { shown().view != null && shown().mBinding.bookDetailList.adapter!!.itemCount > 0 }
    detailView(shown(), R.id.comment_item_like_num).performClick()
    await { (detailView(shown(), R.id.comment_item_like_num) as TextView).text == "1" }
    host.recreate()
    await { shown().view != null }
    // After recreate, the like count must again read 1.
    waitFor { (detailView(shown(), R.id.comment_item_like_num) as TextView).text == "1" }
    assertEquals("1", (detailView(shown(), R.id.comment_item_like_num) as TextView).text)
  }
}
