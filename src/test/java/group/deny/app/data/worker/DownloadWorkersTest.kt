package group.deny.app.data.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.framework.common.MatrixApplication
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader_group.BookReaderViewModel
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import app.framework.common.ui.waitFor
import app.worker.WorkScheduleReceiver
import com.elritix.common.network.NetworkConfig
import com.elritix.data.getBookRemote
import com.novelwolf.server.BackendServer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** The download, benefits and point wall jobs and the scheduler, run through WorkManager against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DownloadWorkersTest {

    companion object {
        private val server: BackendServer by lazy { BackendServer.start(0) }

        // Book 101 of the stand-in catalog: four chapters, the first two free.
        const val BOOK = 101

        @JvmStatic
        @AfterClass
        fun stop() = server.stop()
    }

    private lateinit var workManager: WorkManager
    private val app get() = RuntimeEnvironment.getApplication()
    private val books get() = RepositoryProvider.getBookRepository()

    @Before
    fun start() {
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(app)
        // A WorkManager of this test's application (WorkManager.initialize would keep an earlier test's).
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        workManager = WorkManager.getInstance(app)
        WorkScheduler.workManager = workManager
        // A fresh guest on this server: the session of an earlier test class is dropped.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
        assertEquals(WorkInfo.State.SUCCEEDED, run(OneTimeWorkRequest.Builder(UuidLoginWorker::class.java).build()))
    }

    @After
    fun signOut() {
        // No queued job outlives the test, and the guest's session ends with the class's server, so
        // no later test runs signed in to it.
        workManager.cancelAllWork().result.get()
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
    }

    private fun run(request: OneTimeWorkRequest): WorkInfo.State {
        workManager.enqueue(request)
        return await(request.id)
    }

    private fun await(id: java.util.UUID): WorkInfo.State {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = workManager.getWorkInfoById(id).get()
            if (info != null && info.state.isFinished) return info.state
            Thread.sleep(20)
        }
        throw AssertionError("$id did not finish")
    }

    private fun run(worker: Class<out ListenableWorker>, data: Data = Data.EMPTY) =
        run(OneTimeWorkRequest.Builder(worker).setInputData(data).build())

    private fun chapterIds() = books.getBookRemote(BOOK, false).blockingGet().map { it.id }

    /** The text the reader's view model shows, opened on [chapterId] as the reader's screen opens it, then its screen made again (the phone turned) [views] - 1 times. */
    private fun openedOffline(chapterId: Int, views: Int = 1): String {
        val reader = BookReaderViewModel.Factory(BOOK, chapterId).create(BookReaderViewModel::class.java)
        val shown = reader.chapters.test()
        repeat(views) { n ->
            reader.resume()
            assertTrue(waitFor { shown.valueCount() > n })
        }
        return shown.values().last().chapter.content
    }

    private fun kept(chapterId: Int) = books.dataSource.cache.getChapter(BOOK, chapterId)?.content

    @Test
    fun bookDownloadKeepsTheFreeChaptersOnly() {
        WorkScheduler.enqueueDownloadBook(BOOK, false)
        val work = workManager.getWorkInfosByTag(BOOK.toString()).get().single()
        assertEquals(WorkInfo.State.SUCCEEDED, await(work.id))
        val ids = chapterIds()
        assertNotNull(kept(ids[0]))
        assertNotNull(kept(ids[1]))
        assertNull(kept(ids[2]))
        var completed = false
        WorkScheduler.dispatchWorkInfo(workManager.getWorkInfosByTag(BOOK.toString()).get(), object : WorkStateListener {
            override fun onComplete() { completed = true }
            override fun onFailed() {}
            override fun onRunning() {}
        })
        assertTrue(completed)
        // Kept, not read: the server's read log names none of the book's chapters.
        assertTrue(runCatching { RepositoryProvider.store.network.api.getReadLog(BOOK).blockingGet() }.isFailure)
        // With the network gone (the catalog too), the reader opened on a kept chapter as the screen does reads it from the store.
        serverDown()
        assertEquals(kept(ids[1]), openedOffline(ids[1]))
    }

    @Test
    fun aLockedChapterThatAnotherAccountDownloadedStaysLocked() {
        val locked = chapterIds()[2]
        // The store holds the chapter's text as an account that bought and downloaded it left it.
        books.dataSource.cache.putChapter(RepositoryProvider.store.network.getChapterDetail(BOOK, locked, false, true)
            .blockingGet().copy(bookId = BOOK, lock = 0, content = "Bought"))
        assertNotEquals("Bought", openedOffline(locked))
    }

    @Test
    fun chaptersDownloadNotifiesStartAndFinish() {
        val data = Data.Builder().putInt("book_id", BOOK).putString("book_name", "Lantern").putInt("count", 2).build()
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadChaptersWorker::class.java, data))
        assertNotNull(kept(chapterIds()[1]))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(2, notifications.size)
    }

    @Test
    fun rangeDownloadRecordsTheChaptersAndShelvesTheBook() {
        books.getBook(BOOK, false).blockingGet()
        val ids = chapterIds()
        val data = Data.Builder().putInt("book_id", BOOK).putString("book_name", "Lantern")
            .putInt("start_chapter_id", ids[0]).putInt("end_chapter_id", ids[1]).build()
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadChaptersWorkerNovelCat::class.java, data))
        assertEquals(ids.subList(0, 2), books.getDownloadedChapterIds(BOOK).sorted())
        val row = { Single.fromCallable { books.dataSource.database.provider.db.readingStore().getSession(BOOK, RepositoryProvider.getUserId())!! }
            .subscribeOn(Schedulers.io()).blockingGet() }
        assertEquals(0, row().downloadState)
        assertEquals(2, row().downloadedChapterNum)
        // The same range again has nothing new to fetch: the download still counts its two chapters.
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadChaptersWorkerNovelCat::class.java, data))
        assertEquals(2, row().downloadedChapterNum)
        // Offline, a run that can't reach the catalog keeps the chapters downloaded before.
        serverDown()
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadChaptersWorkerNovelCat::class.java, data))
        assertEquals(ids.subList(0, 2), books.getDownloadedChapterIds(BOOK).sorted())
        // Offline, the reader opened at no chapter reads the first one the download recorded.
        assertEquals(kept(ids[0]), openedOffline(0, views = 2))
        // Left further on (the second chapter), the book opens there again.
        Single.fromCallable { books.dataSource.database.provider.db.progressStore()
            .saveProgress(entity.LibraryBook(BOOK, ids[1], 0, 1, "", 1, false, false, 0, 0, RepositoryProvider.getUserId(), "", "", 0)) }
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(kept(ids[1]), openedOffline(0))
        // The worker shelves the book without waiting for the shelving to end.
        assertTrue(waitFor { (RepositoryProvider.getBookshelfRepository().getFavoriteBookShelf(BOOK).blockingFirst() as List<*>).isNotEmpty() })
    }

    @Test
    fun aBookOnTheShelfIsNotShelvedASecondTime() {
        val shelf = RepositoryProvider.getBookshelfRepository()
        val data = Data.Builder().putInt("book_id", BOOK).build()
        assertEquals(WorkInfo.State.SUCCEEDED, run(AddToBookshelfWorker::class.java, data))
        Single.fromCallable { shelf.moveToFolder("Later", setOf(BOOK), false) }.subscribeOn(Schedulers.io()).blockingGet()
        // The end page's "Add to library" shows for a book already on the shelf, here in a collection.
        assertEquals(WorkInfo.State.SUCCEEDED, run(AddToBookshelfWorker::class.java, data))
        assertEquals(1, shelf.countBookShelf(BOOK).blockingFirst())
    }

    @Test
    fun aDownloadIntoAFullLibraryLeavesTheBookOffTheShelfWithoutAnUnhandledError() = assertNoUnhandledError {
        // The library's limit: 100 books, the signed-in guest's (taken off again: the class's tests share the database).
        assertTrue(waitFor { RepositoryProvider.getUserId() > 0 })
        val user = RepositoryProvider.getUserId()
        val shelf = { sql: String -> Single.fromCallable { books.dataSource.database.provider.db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>(user)) }
            .subscribeOn(Schedulers.io()).blockingGet() }
        shelf("with recursive n(i) as (select 1 union all select i + 1 from n where i < 100) insert into book_shelf " +
            "select ?, 0, 0, 0, 0, 0, '', 0, 1000 + i, '', '', '', '', '', '', 0, i, 0, 0, 0, null from n")
        // A book that no test of this class (whose guest is one account on the server) puts on the shelf.
        val book = 104
        books.getBook(book, false).blockingGet()
        val first = books.getBookRemote(book, false).blockingGet().first().id
        val data = Data.Builder().putInt("book_id", book).putString("book_name", "Orbit")
            .putInt("start_chapter_id", first).putInt("end_chapter_id", first).build()
        try {
            assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadChaptersWorkerNovelCat::class.java, data))
            assertEquals(0, RepositoryProvider.getBookshelfRepository().countBookShelf(book).blockingFirst())
        } finally {
            shelf("delete from book_shelf where userId = ? and bookId between 1001 and 1100")
        }
    }

    @Test
    fun finishBenefitsPaysTheMissionWhoseGoalIsReached() {
        assertEquals(WorkInfo.State.SUCCEEDED, run(AddToBookshelfWorker::class.java, Data.Builder().putInt("book_id", BOOK).build()))
        val api = RepositoryProvider.getBenefitsRepository().store.network.api
        assertEquals(1, api.getDailyWelfare().blockingGet().missions.single { it.id == 2 }.status)
        WorkScheduler.enqueueFinishBenefits()
        assertEquals(WorkInfo.State.SUCCEEDED, await(workManager.getWorkInfosForUniqueWork("FinishBenefitsWorker").get().single().id))
        assertEquals(1008, api.getDailyWelfare().blockingGet().missions.single { it.id == 2 }.status)
    }

    @Test
    fun pointWallIsKeptOnTheApplication() {
        assertEquals(WorkInfo.State.SUCCEEDED, run(PointWallWorker::class.java))
        assertEquals(1, (app as MatrixApplication).auxiliaryHolder!!.positionList.single().list.size)
    }

    @Test
    fun scheduleBroadcastQueuesTheSyncJobs() {
        WorkScheduleReceiver().onReceive(app, Intent())
        for (name in listOf("BindAppIdWorker", "BookshelfPullWorker", "BookHistoryPullWorker", "ActFetcherWorker",
                "PushRegisterWorker", "AdsConfigSyncWorker", "ShieldChapterWorker", "AsyncUserPreferenceWorker", "TapjoyWorker")) {
            assertEquals(name, 1, workManager.getWorkInfosForUniqueWork(name).get().size)
        }
    }
}
