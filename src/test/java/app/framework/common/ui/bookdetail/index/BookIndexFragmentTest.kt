/*
 * Drives BookIndexActivity for book "101" under Robolectric against the server that the rule
 * starts with a guest session, and checks the chapter catalog. Each test builds the activity from
 * an intent carrying the book id as a string. It waits on the view or view-model state that the
 * background loads fill, then acts on views and reads the intents the activity started through its
 * shadow. The tests cover the listing and its taps, the error page kept across recreate() and its
 * retry, and the downloaded mark on rows.
 */
package app.framework.common.ui.bookdetail.index

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.await
import app.framework.common.ui.serverDown
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookIndexFragmentTest {

  /**
   * The rule wraps every test; GuestSession::start is handed to it as the sign-in step.
   */
  @get:Rule
  val standIn = StandInServer(GuestSession::start)

  @Test
  fun listsTheChaptersAndOpensTheTappedOneInTheReader() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookIndexActivity::class.java).putExtra("book_id", "101")
    val activity = Robolectric.buildActivity(BookIndexActivity::class.java, intent).setup().get()
    val list = activity.findViewById<ListView>(R.id.index_list)
    // The title and the rows come from asynchronous loads, so both are waited for; asserting
    // straight after setup() could see an empty adapter.
    waitFor { list.adapter.count > 0 && activity.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
    assertEquals("The Lantern Keeper", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    assertEquals(4, list.adapter.count)

    // Position 1 is the second row; its reader intent must carry the int chapter id 101002,
    // although the book id went in as the string "101".
    list.performItemClick(null, 1, list.adapter.getItemId(1))
    val reader = shadowOf(activity).nextStartedActivity
    assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
    assertEquals(101002, reader.getIntExtra("chapter_id", 0))

    // The edit button starts the reader too, here at chapter 101004.
    activity.findViewById<TextView>(R.id.btn_edit).performClick()
    assertEquals(101004, shadowOf(activity).nextStartedActivity.getIntExtra("chapter_id", 0))

    // The first commit's onDownloadClick, on the catalog's Download button.
    activity.findViewById<TextView>(R.id.btn_download).performClick()
    val download = shadowOf(activity).nextStartedActivity
    assertEquals(ChapterDownloadActivity::class.java.name, download.component!!.className)
    // The download screen receives the book id as an int, 101, from the "101" string extra.
    assertEquals(101, download.getIntExtra("book_id", 0))
  }

  @Test
  fun aCatalogThatFailsToLoadShowsItsErrorAndItsRetryListsTheChapters() {
    // With serverDown() called before setup, the first catalog load fails and the status layout
    // must reach STATE_ERROR.
    serverDown()
    val intent = Intent(RuntimeEnvironment.getApplication(), BookIndexActivity::class.java).putExtra("book_id", "101")
    val controller = Robolectric.buildActivity(BookIndexActivity::class.java, intent).setup()
    await { controller.get().findViewById<StatusLayout>(R.id.v_state_root).state == StatusLayout.STATE_ERROR }
    // The error page stays after the phone turns.
    controller.recreate()
    val activity = controller.get()
    val status = activity.findViewById<StatusLayout>(R.id.v_state_root)
    await { status.state == StatusLayout.STATE_ERROR }
    // Pointing NetworkConfig.baseUrl back at the rule's server is what lets the retry below
    // succeed; without it the retry would fail again.
    NetworkConfig.baseUrl = standIn.server.baseUrl()
    status.retry()
    await { activity.findViewById<ListView>(R.id.index_list).adapter.count == 4 && status.state == StatusLayout.STATE_CONTENT }
  }

  @Test
  fun chaptersDownloadedWhileAwayOrWhileShownAreMarked() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookIndexActivity::class.java).putExtra("book_id", "101")
    val controller = Robolectric.buildActivity(BookIndexActivity::class.java, intent).setup()
    val list = controller.get().findViewById<ListView>(R.id.index_list)
    // The view model is reached through the one BookIndexFragment the activity hosts; single()
    // fails the test if there are none or several.
    val catalog = (controller.get().supportFragmentManager.fragments.filterIsInstance<BookIndexFragment>().single()).viewModel()
    // Both id sets must be loaded before ids are saved below, so the mark checked later comes from
    // the change, not from the first load.
    waitFor { list.adapter.count > 0 && catalog.cachedChaptersIds.value != null && catalog.chapterIds.value != null }
    RepositoryProvider.getBookRepository().saveDownloadedChapterIds(101, listOf(101002))
    // pause() then resume() is the trip away and back; the catalog is expected to read the saved
    // ids on resume.
    controller.pause().resume()
    val downloaded = RuntimeEnvironment.getApplication().getString(R.string.catalog_downloaded)
    // getView(1, null, list) builds a fresh view for row 1 (chapter 101002), whose state text is
    // compared with the catalog_downloaded string.
    assertTrue(waitFor { list.adapter.getView(1, null, list).findViewById<TextView>(R.id.index_item_state).text == downloaded })
    // A download that ends while the catalog shows (it keeps the ids, then its row) marks its chapters at once.
    val books = RepositoryProvider.getBookRepository()
    // The writes run on another thread and get() blocks until they are done, so the catalog sees
    // them as changes made off the main thread.
    java.util.concurrent.Executors.newSingleThreadExecutor().submit {
      books.saveDownloadedChapterIds(101, listOf(101002, 101003))
      books.saveReadProgress(101, 2, 0, 0)
      books.saveReadProgress(101, 0, 2, 0)
    }.get()
    // Row 2 (101003) has to be marked with no pause or resume this time, only through the change
    // while shown.
    assertTrue(waitFor { list.adapter.getView(2, null, list).findViewById<TextView>(R.id.index_item_state).text == downloaded })
  }
}
