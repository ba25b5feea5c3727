/*
 * Exercises TopFansActivity and its TopFansFragment for a book id, with the rule's server signed
 * out. show() builds the activity and waits for the view model's bookRewardSubject to hold a
 * value; each test then reads its LoadState and the texts shown. A gift sent through the API
 * beforehand puts the guest on the podium, book 102 gives the empty state, and a failed load must
 * offer a retry and leave no unhandled error.
 */
package app.framework.common.ui.bookdetail.topfans

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.shownIn
import app.framework.common.ui.waitFor
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import io.reactivex.schedulers.Schedulers
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class TopFansFragmentTest {

  @get:Rule
  val standIn = StandInServer(signOut = true)

  /**
   * Collects the text of every TextView under view, depth first; views that are neither TextView
   * nor ViewGroup add nothing.
   */
  private fun texts(view: View): List<String> = when {
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  private fun show(bookId: String): TopFansFragment {
    val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopFansActivity::class.java).putExtra("book_id", bookId)
    val host = Robolectric.buildActivity(TopFansActivity::class.java, intent).setup().get()
    val fragment = host.supportFragmentManager.fragments.filterIsInstance<TopFansFragment>().single()
    // A non-null value means the first load has ended, whether it succeeded, was empty or failed.
    waitFor { fragment.viewModel.bookRewardSubject.value != null }
    return fragment
  }

  @Test
  fun aReaderWhoSentAGiftStandsOnThePodium() {
    val guest = GuestSession.start()
    // The gift is sent and waited for on the io scheduler before the screen opens, so the ranking
    // that show() loads includes it.
    RepositoryProvider.store.network.api.rewardBook(101, 1).subscribeOn(Schedulers.io()).blockingGet()

    val fragment = show("101")
    val result = fragment.viewModel.bookRewardSubject.value!!
    assertEquals(LoadState.Success, result.state)
    assertEquals(listOf(guest.id), result.data!!.map { it.id })
    // The view is filled after the subject gets its value, so the nick is waited for in the view
    // tree before it is asserted.
    waitFor { guest.nick in texts(fragment.requireView()) }
    assertTrue(texts(fragment.requireView()).contains(guest.nick))
    // The podium's second and third places, with no fan, show no avatar.
    assertEquals(listOf(true, false, false), listOf(R.id.top_fans_head1, R.id.top_fans_head2, R.id.top_fans_head3)
      .map { fragment.requireView().findViewById<View>(it).isShown })
  }

  @Test
  fun aBookWithoutGiftsShowsTheEmptyState() {
    assertEquals(LoadState.Empty, show("102").viewModel.bookRewardSubject.value!!.state)
  }

  @Test
  fun aRankingThatFailsToLoadOffersRetryWithoutAnUnhandledError() = assertNoUnhandledError {
    serverDown()
    // The failure reaches the screen's retry; none is left over.
    val fragment = show("101")
    assertTrue(fragment.viewModel.bookRewardSubject.value!!.state is LoadState.Failure)
    assertTrue("Retry" in shownIn(fragment) { "Retry" in it })
  }
}
