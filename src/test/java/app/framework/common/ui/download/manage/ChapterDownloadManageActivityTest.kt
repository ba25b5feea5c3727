/*
 * Robolectric tests for ChapterDownloadManageActivity, opened as a notification would open it
 * (with a book_id) or with no extras. Setup matches the download screen's tests, except that
 * downloads and login run through the local run() helper, which enqueues a job and polls it to
 * success while idling the main looper. The first test downloads chapters of book 101 directly
 * through DownloadChaptersWorkerNovelCat, then edits, selects all and deletes across an activity
 * recreation. It checks that the reading session row and the cached chapter text are gone. The
 * second test checks that an empty manager shows recommended books that close together with their
 * heading.
 */
package app.framework.common.ui.download.manage

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
import com.elritix.data.getBookRemote
import com.novelwolf.app.R
import group.deny.app.data.worker.DownloadChaptersWorkerNovelCat
import group.deny.app.data.worker.UuidLoginWorker
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The download manager as the download notification opens it. */
@RunWith(RobolectricTestRunner::class)
class ChapterDownloadManageActivityTest {

    /**
     * Server rule shared by both tests; login and downloads below all go to it.
     */
    @get:Rule
    val standIn = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Must run before the store reset and the workers, which all go through
        // RepositoryProvider.
        RepositoryProvider.inject(app)
        // A WorkManager of this test's application (WorkManager.initialize would keep an earlier test's).
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        // A fresh guest on this server: the session of an earlier test class is dropped.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
        // Runs the guest login synchronously, so both tests start signed in.
        run(OneTimeWorkRequest.Builder(UuidLoginWorker::class.java).build())
    }

    @After
    fun stop() {
        // No queued job outlives the test, and the guest's session ends with its server, so no later
        // test runs signed in to it.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
    }

    /**
     * Enqueues the request and polls up to 1500 times, idling the main looper on each pass so its
     * callbacks run and sleeping 20 ms between passes (1500 × 20 ms = 30 s of sleep). It returns
     * as soon as the job is SUCCEEDED. A job that fails or is cancelled is not caught early; it
     * runs out the loop and ends in the AssertionError naming the worker class.
     */
    private fun run(request: OneTimeWorkRequest) {
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED) return
            Thread.sleep(20)
        }
        throw AssertionError("${request.workSpec.workerClassName} did not succeed")
    }

    /**
     * Builds, sets up and returns the activity for the given intent.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(ChapterDownloadManageActivity::class.java, intent).setup().get()

    /**
     * Waits until the RecyclerView with this id has rows, then returns its row count; 0 if the
     * view or its adapter is missing.
     */
    private fun rows(activity: ChapterDownloadManageActivity, id: Int): Int {
        waitFor { (activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) > 0 }
        return activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0
    }

    @Test
    fun aFinishedDownloadIsListedAndDeleted() {
        // Loads book 101 into the repository before its chapter list is read.
        val books = RepositoryProvider.getBookRepository()
        books.getBook(101, false).blockingGet()
        // Chapter ids in list order; the downloads below address chapters by these ids.
        val ids = books.getBookRemote(101, false).blockingGet().map { it.id }
        // Downloads the first two chapters (ids[0] through ids[1]) and blocks until the worker
        // succeeds.
        run(OneTimeWorkRequest.Builder(DownloadChaptersWorkerNovelCat::class.java).setInputData(Data.Builder()
            .putInt("book_id", 101).putInt("start_chapter_id", ids[0]).putInt("end_chapter_id", ids[1]).build()).build())
        // The controller is kept so the activity can be recreated later, as on rotation.
        val controller = Robolectric.buildActivity(ChapterDownloadManageActivity::class.java,
            Intent(app, ChapterDownloadManageActivity::class.java).putExtra("book_id", 101)).setup()
        val activity = controller.get()
        assertEquals(1, rows(activity, R.id.download_list))

        // Edit, select all, delete, confirm.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Puts the list into edit mode through the toolbar action, as a tap would.
        menu.performIdentifierAction(R.id.action_edit, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Edit gives way to cancel, also when the list changes while editing (another download ends).
        run(OneTimeWorkRequest.Builder(DownloadChaptersWorkerNovelCat::class.java).setInputData(Data.Builder()
            .putInt("book_id", 101).putInt("start_chapter_id", ids[2]).putInt("end_chapter_id", ids[2]).build()).build())
        // The manager fragment holds the adapter whose data the next wait reads.
        val manager = activity.supportFragmentManager.fragments.filterIsInstance<ChapterDownloadManageFragment>().single()
        // 3 = the two chapters from the first download plus ids[2] from the second, still counted
        // in the single row for book 101.
        assertTrue(waitFor { manager.getDownloadAdapter().data.single().downloadedChapterNum == 3 })
        // While editing, menu item 0 is hidden and item 1 is shown, even after the list was
        // refreshed by the second download.
        assertEquals(listOf(false, true), listOf(menu.getItem(0).isVisible, menu.getItem(1).isVisible))
        activity.findViewById<View>(R.id.download_select_all_group).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Delete only asks its question here; nothing is removed until the dialog is confirmed.
        activity.findViewById<View>(R.id.download_task_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The question, kept when the phone turns, still deletes the books it asks about.
        val turned = controller.recreate().get()
        // After recreate the fragment and its dialog are new instances, so both are looked up
        // again through the new activity's fragment managers.
        val fragment = turned.supportFragmentManager.fragments.filterIsInstance<ChapterDownloadManageFragment>().single()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<NormalDialog>().single()
        // Confirming in the restored dialog starts the delete of the books selected before the
        // recreation.
        dialog.requireView().findViewById<View>(R.id.normal_dialog_positive).performClick()
        val status = turned.findViewById<StatusLayout>(R.id.download_status)
        // The list is empty once the only book is deleted.
        waitFor { status.state == StatusLayout.STATE_EMPTY }
        assertEquals(StatusLayout.STATE_EMPTY, status.state)
        // Reads book 101's reading session for the current user on an io thread and wraps it in an
        // Optional, so a missing row reads as empty.
        val row = { Single.fromCallable { Optional.ofNullable(RepositoryProvider.store.database.provider.db.readingStore().getSession(101, RepositoryProvider.getUserId())) }
            .subscribeOn(Schedulers.io()).blockingGet() }
        assertFalse(row().isPresent)
        // A download the delete stopped while it ran saves its progress as it ends (the worker's stop): the row stays gone.
        Single.fromCallable { books.saveReadProgress(101, 0, 3, 0) }.subscribeOn(Schedulers.io()).blockingGet()
        assertFalse(row().isPresent)
        // The finished download's chapter texts go with it.
        waitFor { books.dataSource.cache.getChapter(101, ids[0])?.content == null }
        assertEquals(null, books.dataSource.cache.getChapter(101, ids[0])?.content)
    }

    @Test
    fun noDownloadsShowBooksToRecommend() {
        val activity = launch(Intent(app, ChapterDownloadManageActivity::class.java))
        // With nothing downloaded, the recommendation list fills with at least one book.
        assertTrue(rows(activity, R.id.empty_recommend_list) > 0)
        // Closed, the books go with their heading.
        activity.findViewById<android.view.View>(R.id.empty_recommend_close).performClick()
        // isShown is false once the list or any of its parents is no longer visible.
        assertFalse(activity.findViewById<android.view.View>(R.id.empty_recommend_list).isShown)
    }
}
