/*
 * Exercises the comment dialog of book 101, hosted in a bare FragmentActivity, against the
 * StandInServer rule's server with a guest session. Rating and text go in through the binding,
 * then submit is clicked. The outcome is read back from toasts and from the comment and book
 * repositories. Texts that break the rule, and a quick double tap, check that refused comments
 * show the rule message once and post nothing.
 */
package app.framework.common.ui.bookdetail

import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.computationHeld
import app.framework.common.ui.StandInServer
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentDialogFragmentTest {

  @get:Rule
  val standIn = StandInServer(GuestSession::start)
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Shows the dialog, then idles the main looper so its transaction and view creation run before
   * the test touches the binding.
   */
  private fun show(): CommentDialogFragment {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val dialog = CommentDialogFragment.newInstance(101)
    dialog.show(host.supportFragmentManager, "CommentDialogFragment")
    ShadowLooper.idleMainLooper()
    return dialog
  }

  /**
   * Reads the book's comments straight from the repository on the io scheduler; only their content
   * strings are compared.
   */
  private fun bookComments() = RepositoryProvider.getCommentRepository().annotatedGet(101, 0, 1, 1, 0, 0)
      .subscribeOn(Schedulers.io()).blockingGet().list.map { it.content }

  @Test
  fun aRatedCommentGoesToTheServerWithItsStars() {
    val dialog = show()
    dialog.binding.scoreView.binding.ratingBar.rating = 4f
    dialog.binding.commentEditInput.setText("The lantern chapters kept me up all night.")
    dialog.binding.commentEditSubmit.performClick()

    waitFor { ShadowToast.getTextOfLatestToast() != null }
    assertEquals(app.getString(R.string.detail_comment_success), ShadowToast.getTextOfLatestToast())
    assertEquals(listOf("The lantern chapters kept me up all night."), bookComments())
    // The reader's stored score must be the four stars set in the bar.
    val score = RepositoryProvider.getBookRepository().searchBookScore(101).subscribeOn(Schedulers.io()).blockingGet()
    assertEquals(4, score.userScore.score)
  }

  @Test
  fun aReaderWhoRatedBeforeSeesTheStarsAndSendsTextAlone() {
    // A score posted beforehand must show in the rating bar once the dialog has loaded it.
    RepositoryProvider.getBookRepository().postBookScore(101, 3).subscribeOn(Schedulers.io()).blockingGet()
    val dialog = show()
    waitFor { dialog.binding.scoreView.binding.ratingBar.rating == 3f }
    assertEquals(3f, dialog.binding.scoreView.binding.ratingBar.rating)
    dialog.binding.commentEditInput.setText("Still thinking about the ending.")
    dialog.binding.commentEditSubmit.performClick()

    waitFor { ShadowToast.getTextOfLatestToast() != null }
    assertEquals(listOf("Still thinking about the ending."), bookComments())
  }

  @Test
  fun textStopsAt500Characters() {
    val dialog = show()
    dialog.binding.commentEditInput.setText("a".repeat(600))
    ShadowLooper.idleMainLooper()
    // 600 characters go in; the input keeps 500 and the counter shows 500.
    assertEquals(500, dialog.binding.commentEditInput.text.length)
    assertEquals("500", dialog.binding.commentEditCount.text.toString())
  }

  @Test
  fun aQuickSecondTapTellsTheRuleOnce() {
    // Runs the block with a clock the test advances itself; each tap below is followed by 100 ms
    // on it.
    computationHeld { clock ->
      val dialog = show()
      dialog.binding.commentEditInput.setText("2024")
      repeat(2) { dialog.binding.commentEditSubmit.performClick(); clock.advanceTimeBy(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }
    // One toast after both taps, so the second tap was held back.
    assertEquals(1, ShadowToast.shownToastCount())
  }

  @Test
  fun commentsAgainstTheRuleAreRefusedWithoutPosting() {
    val dialog = show()
    dialog.binding.scoreView.binding.ratingBar.rating = 5f
    // Four texts that the comment rule refuses.
    val refused = listOf("2024", "hahahaha", "12345 is my lucky number", "well   then")
    refused.forEach { text ->
      ShadowToast.reset()
      dialog.binding.commentEditInput.setText(text)
      // A click the submit's throttle still holds back (its gate opens on a busy scheduler) counts once: tapped again until told.
      waitFor {
        dialog.binding.commentEditSubmit.performClick()
        ShadowLooper.idleMainLooper()
        ShadowToast.getTextOfLatestToast() != null
      }
      // The text is the assert's message, so a failure names the text that got through.
      assertEquals(text, app.getString(R.string.message_comment_error_rule), ShadowToast.getTextOfLatestToast())
    }
    // None of the refused texts reached the server.
    assertTrue(bookComments().isEmpty())
  }
}
