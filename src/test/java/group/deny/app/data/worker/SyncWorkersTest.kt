/*
 * Runs the shelf, history, block-list, ad, reading-time and recommendation workers through a real
 * WorkManager against the StandInServer rule's server. Each test then checks what the worker left
 * in the Room database, in the server's API or in the cache. Setup injects the repositories,
 * installs a WorkManager with single-thread executors, resets the store and signs in a guest with
 * UuidLoginWorker, in that order. Teardown resets the store again. Database access goes through
 * onWorker, and run enqueues one worker and polls until it succeeds.
 */
package group.deny.app.data.worker

import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.library.LibraryViewModel
import app.framework.common.ui.waitFor
import entity.HistoryRecord
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.startOfDay

/** The shelf and history sync jobs leave their work on the stand-in server and on the device. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkersTest {

    @get:Rule
    val standIn = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through RepositoryProvider on each access, so it follows whatever store inject and
     * reset leave in place.
     */
    private val db get() = RepositoryProvider.store.database.provider.db

    @Before
    fun start() {
        RepositoryProvider.inject(app)
        // The configuration is tied to this application's package and its own executors.
        // setDelegate then makes WorkManager.getInstance return this instance rather than an
        // earlier test's.
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        // WorkScheduler gets the same instance, so jobs it enqueues run here too.
        WorkScheduler.workManager = WorkManager.getInstance(app)
        onWorker { RepositoryProvider.store.reset() }
        // The guest must be signed in before the clear below, which uses its user id.
        run(UuidLoginWorker::class.java)
        // Each server numbers its users from one: an earlier test's shelf of that id is dropped.
        onWorker { db.settingsStore().clearSettingType(RepositoryProvider.getUserId()) }
    }

    @After
    fun stop() {
        onWorker { RepositoryProvider.store.reset() }
    }

    /**
     * Each call creates a new single-thread executor and blocks on get. The block therefore runs
     * off the test thread, and an exception it throws reaches the test wrapped in
     * ExecutionException.
     */
    private fun onWorker(block: () -> Unit) = Executors.newSingleThreadExecutor().submit(block).get()

    private fun run(worker: Class<out ListenableWorker>) {
        val request = OneTimeWorkRequest.Builder(worker).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // Up to 1500 rounds with a 20 ms sleep each, about 30 seconds of waiting. Any finished
        // state other than SUCCEEDED fails at once and names the state.
        repeat(1500) {
            // Idling the main looper runs tasks that workers posted to it under Robolectric.
            shadowOf(Looper.getMainLooper()).idle()
            val state = workManager.getWorkInfoById(request.id).get()?.state
            if (state == WorkInfo.State.SUCCEEDED) return
            if (state?.isFinished == true) throw AssertionError("${worker.simpleName} ended $state")
            Thread.sleep(20)
        }
        throw AssertionError("${worker.simpleName} did not finish")
    }

    private fun shelf(): Set<Int> {
        var ids = emptySet<Int>()
        // ids is assigned inside the block and read after get returns, which waits for the block
        // to finish.
        onWorker { ids = db.settingsStore().getSettings(RepositoryProvider.getUserId()).map { it.bookId }.toSet() }
        return ids
    }

    @Test
    fun aNewUsersCloudShelfGetsTheStartingBooksAndThePullBringsThemHere() {
        run(InitBookshelfWorker::class.java)
        // waitFor's result is ignored; the assertion below fails if the shelf never fills.
        waitFor { shelf().isNotEmpty() }
        // The server's starting books for a new user are expected to be 101 to 104.
        assertEquals(setOf(101, 102, 103, 104), shelf())
    }

    @Test
    fun aBookShelvedOnTheDeviceGoesUpWithThePushAndComesBackWithThePull() {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(104).blockingAwait() }
        // Off the cloud shelf again: only the push puts it back there.
        onWorker { RepositoryProvider.store.network.api.saveBookshelf(104, 0, 0, 0f, 0f, "").blockingGet() }
        run(BookshelfPushWorker::class.java)
        // Clearing the device shelf between push and pull means 104 can reappear only from the
        // cloud.
        onWorker { db.settingsStore().clearSettingType(RepositoryProvider.getUserId()) }
        run(BookshelfPullWorker::class.java)
        assertEquals(setOf(104), shelf())
    }

    @Test
    fun aBookDeletedFromTheLibraryLeavesTheCloudShelfWithThePush() {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(103).blockingAwait() }
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(104).blockingAwait() }
        run(BookshelfPushWorker::class.java)
        // The library's delete question answered (its switch off).
        LibraryViewModel.ViewModelFactory().create(LibraryViewModel::class.java)
            .markUnlike(setOf(104), false)
        // The removal is awaited before the push, so the push sees the book gone.
        waitFor { 104 !in shelf() }
        run(BookshelfPushWorker::class.java)
        run(BookshelfPullWorker::class.java)
        assertEquals(setOf(103), shelf())
    }

    @Test
    fun readingRecordsGoUpToTheCloudHistory() {
        onWorker { db.listStore().saveList(HistoryRecord(null, RepositoryProvider.getUserId(), 101, 101002, 0)) }
        run(BookHistoryPushWorker::class.java)
        // The cloud read log for book 101 records chapter 101002.
        assertEquals(101002, RepositoryProvider.store.network.api.getReadLog(101).blockingGet().chapterId)
        // Deleted from the cloud history (the history screen's delete), the next push doesn't put it back.
        RepositoryProvider.getBookRepository().deleteCloudHistory(arrayListOf("101")).blockingGet()
        run(BookHistoryPushWorker::class.java)
        // getReadLog fails when the book has no cloud record, so a failure here means the push did
        // not restore it.
        assertTrue(runCatching { RepositoryProvider.store.network.api.getReadLog(101).blockingGet() }.isFailure)
    }

    @Test
    fun theCloudHistoryComesDownIntoTheDevicesHistory() {
        val api = RepositoryProvider.store.network.api
        // Each read-log entry is a "bookId,chapterId" string.
        api.saveReadLogs(com.elritix.data.network.request.HistoryCloudSave(arrayOf("103,103002"))).blockingGet()
        // The device left the book earlier, further into its first chapter.
        onWorker { db.progressStore().saveProgress(entity.LibraryBook(103, 103001, 40, 0, "", 1, false, false, 0, 0, RepositoryProvider.getUserId(), "", "", 0)) }
        run(BookHistoryPullWorker::class.java)
        var kept: entity.LibraryBook? = null
        onWorker { kept = db.progressStore().getProgress(RepositoryProvider.getUserId(), 103) }
        // The reader opens the later chapter from its start; the shelf counts it as the book's second.
        assertEquals(Triple(103002, 0, 1), Triple(kept?.chapterId, kept?.chapterPosition, kept?.indexPosition))
    }

    @Test
    fun theBlockListAndTheAdSlotsAreKeptForTheUser() {
        // Blocks user 7 on the server; ShieldChapterWorker then brings that block to the device.
        RepositoryProvider.store.network.api.blockUser("7").blockingGet()
        run(ShieldChapterWorker::class.java)
        assertTrue(RepositoryProvider.getUserRepository().observeBookShieldList(7).blockingFirst().isShield)

        run(AdsConfigSyncWorker::class.java)
        // A separate AdsDependencies, given this user's id, reads the update time that
        // AdsConfigSyncWorker stored.
        val ads = group.deny.ad.core.AdsDependencies(app, com.elritix.common.network.NetworkClientBuilder())
            .also { it.userId = RepositoryProvider.getUserId() }
        assertTrue(group.deny.ad.core.AdsDataRepository(ads).getAdConfigUpdateTime() > 0)
    }

    @Test
    fun theReadingTimeOfTodayIsReported() {
        val uid = RepositoryProvider.getUserId()
        // The slice is keyed by the start of today in epoch seconds, as an Int.
        val today = (System.currentTimeMillis().startOfDay() / 1000).toInt()
        val times = db.sliceStore()
        onWorker { times.saveSlice(entity.ReadingStatistic(today, uid, 90, 60)) }
        run(ReadingReportWorker::class.java)
        var pending = -1
        onWorker { pending = times.getSlice(uid, today)!!.pendingTimeSeconds }
        // After the report, nothing of today's slice is left pending.
        assertEquals(0, pending)
    }

    @Test
    fun theNewUsersRecommendationsAreKept() {
        run(NewUserRecommendWorker::class.java)
        val cache = RepositoryProvider.store.cache
        // The key combines the cache's prefix, section id and user id. contains("book") only
        // checks that something book-like was stored.
        val key = "${cache.getKeyPrefix()}:open_new_user_books:recommend:${cache.getSectionId()}_${RepositoryProvider.getUserId()}"
        assertTrue(cache.getString(key, "").contains("book"))
    }
}
