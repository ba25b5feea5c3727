/*
 * Robolectric tests that drive ChapterDownloadActivity against the StandInServer rule, from
 * loading the pack list to a finished download listed in ChapterDownloadManageActivity. Before
 * each test, start() binds WorkManager to this test's application, resets the repository store and
 * runs UuidLoginWorker to success, so the screen loads as a fresh guest. Each test waits for the
 * StatusLayout to reach content or error, clicks the unlock button, and then checks toasts, the
 * unique work "DownloadChaptersWorkerNovelCat", notifications or the manager list. stop() cancels
 * all work and resets the store again, so nothing queued or signed in carries into the next test.
 */
package app.framework.common.ui.download

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.download.manage.ChapterDownloadManageActivity
import app.framework.common.ui.waitFor
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import app.framework.common.widgets.StatusLayout
import com.novelwolf.app.R
import group.deny.app.data.worker.UuidLoginWorker
import java.util.concurrent.Executors
import org.junit.After
import app.framework.common.ui.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The chapter download screen that book detail's Download menu opens, through to the download manager. */
@RunWith(RobolectricTestRunner::class)
class ChapterDownloadActivityTest {

    /**
     * Server rule used by every test; the two-book test asks it for a store of its own through
     * ownStore.
     */
    @get:Rule
    val standIn = StandInServer()
    /**
     * A getter, so each access reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Must come before anything below that touches RepositoryProvider.store.
        RepositoryProvider.inject(app)
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).build()
        // setDelegate makes WorkManager.getInstance return this instance, bound to the current
        // application, for the rest of the test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        // The reset runs on its own thread, and get() blocks until it finishes, so login below
        // starts on an emptied store.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
        val login = OneTimeWorkRequest.Builder(UuidLoginWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(login)
        // Blocks until the login job reports SUCCEEDED, so the screens opened afterwards load as
        // the new guest.
        waitFor { WorkManager.getInstance(app).getWorkInfoById(login.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }

    @After
    fun stop() {
        // result.get() waits until the cancellation is applied before the store is reset.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
    }

    /**
     * Opens the screen as book detail would, with book_id and a book_name extra; setup() takes the
     * activity through its start-up lifecycle and returns it.
     */
    private fun launch(bookId: Int) = Robolectric.buildActivity(ChapterDownloadActivity::class.java,
        Intent(app, ChapterDownloadActivity::class.java).putExtra("book_id", bookId).putExtra("book_name", "Lantern")).setup().get()

    @Test
    fun aFreePackDownloadsAndShowsInTheManager() {
        val activity = launch(101)
        val state = activity.findViewById<StatusLayout>(R.id.sub_page_state)
        // The pack list loads asynchronously; the count checks below are only meaningful once the
        // layout shows content.
        waitFor { state.state == StatusLayout.STATE_CONTENT }
        // Book 101: packs of 1 chapter (free) and of all 4 (two locked); the first is picked.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.download_list_view).adapter!!.itemCount)
        // The label counts the chapters in the picked pack, here the one-chapter free pack.
        assertEquals("1 chapter selected", activity.findViewById<android.widget.TextView>(R.id.download_unlock_num).text.toString())
        activity.findViewById<View>(R.id.chapter_download_unlock).performClick()
        // Waits for the first toast starting with "Downloading" before the exact text is checked.
        await { ShadowToast.getTextOfLatestToast().startsWith("Downloading") }
        assertEquals("Downloading 1 chapter", ShadowToast.getTextOfLatestToast())
        val workManager = WorkManager.getInstance(app)
        // singleOrNull stays null until exactly one job exists under the unique name, so the wait
        // also requires that the click enqueued only one.
        waitFor { workManager.getWorkInfosForUniqueWork("DownloadChaptersWorkerNovelCat").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosForUniqueWork("DownloadChaptersWorkerNovelCat").get().single().state)

        // Opened without extras, the manager lists every downloaded book; the single row is book
        // 101.
        val manager = Robolectric.buildActivity(ChapterDownloadManageActivity::class.java,
            Intent(app, ChapterDownloadManageActivity::class.java)).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.download_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun twoBooksDownloadedOneAfterTheOtherEachEndWithTheirOwnNotice() {
        // A store of its own, so the two downloads are not listed in the other tests' manager.
        standIn.ownStore("device-two-downloads", user = true)
        // Both screens are opened and clicked one after the other, without waiting for the first
        // download to end.
        for ((book, name) in listOf(101 to "Lantern", 102 to "Harbor")) {
            val activity = Robolectric.buildActivity(ChapterDownloadActivity::class.java, Intent(app, ChapterDownloadActivity::class.java)
                .putExtra("book_id", book).putExtra("book_name", name)).setup().get()
            val state = activity.findViewById<StatusLayout>(R.id.sub_page_state)
            waitFor { state.state == StatusLayout.STATE_CONTENT }
            activity.findViewById<View>(R.id.chapter_download_unlock).performClick()
        }
        val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Looks up the notification posted under the given id (the tests use the book id) and
        // reads the book_id extra of its content intent; null while no such notification exists, 0
        // if it carries no extra.
        val notice = { id: Int -> notices.getNotification(id)?.contentIntent?.let { shadowOf(it).savedIntent.getIntExtra("book_id", 0) } }
        // Both notices must exist before their book ids are compared.
        waitFor { notice(101) != null && notice(102) != null }
        assertEquals(101, notice(101))
        assertEquals(102, notice(102))
    }

    @Test
    fun aLockedPackIsRefusedWhenTheBalanceIsShortOrTheNetworkIsOut() {
        val activity = launch(101)
        val state = activity.findViewById<StatusLayout>(R.id.sub_page_state)
        waitFor { state.state == StatusLayout.STATE_CONTENT }
        // Position 1 is the pack of all 4 chapters, two of them locked; idling the main looper
        // lets the selection settle before unlock is clicked.
        activity.findViewById<RecyclerView>(R.id.download_list_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.chapter_download_unlock).performClick()
        // The guest cannot pay for the locked chapters, so the click ends in this toast instead of
        // a download.
        await { ShadowToast.getTextOfLatestToast() == "INSUFFICIENT BALANCE" }
        // No download job is queued under the unique name after the refusal.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("DownloadChaptersWorkerNovelCat").get().isEmpty())
        // With the server down, the same click is expected to report the network error hint
        // instead.
        serverDown()
        activity.findViewById<View>(R.id.chapter_download_unlock).performClick()
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_hint_text_network) }
    }

    @Test
    fun aPackListThatFailsToLoadOffersRetryWithoutAnUnhandledError() = assertNoUnhandledError {
        // The server goes down before the screen opens, so its first load already fails.
        serverDown()
        // Book 103 is not stored yet: the pack list and the book both fail.
        val state = launch(103).findViewById<StatusLayout>(R.id.sub_page_state)
        waitFor { state.state == StatusLayout.STATE_ERROR }
        // The layout stays in the error state rather than switching to content or empty.
        assertEquals(StatusLayout.STATE_ERROR, state.state)
    }
}
