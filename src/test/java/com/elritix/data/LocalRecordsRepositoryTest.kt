/*
 * Checks the book repository's records kept in the local database. A registered device's uid is
 * set as store.user, so store.getUserId() picks the rows. Each test writes rows or calls the
 * repository on a worker thread and then reads the result back through a repository. The reads
 * cover bought chapters marking the catalogue, the read history, pending history ops and stored
 * popup campaigns.
 */
package com.elritix.data

import app.book.book
import app.book.library
import app.bookstore.model.User
import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.AuthUuidModel
import com.elritix.data.network.model.PopupActListModel
import entity.BookWithChapter
import entity.HistoryRecord
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The book repository's local records in the app database: bought chapters (J8), reading history (J3, J4), history ops (J14), popup campaigns (J10). */
@RunWith(RobolectricTestRunner::class)
class LocalRecordsRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var repository: BookDataRepository

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        val auth = store.network.api.autoRegister(AuthUuidModel("device-records")).blockingGet()
        store.network.client.token = auth.token
        store.user = User(id = auth.user.uid)
        repository = BookDataRepository(store)
    }


    /** The database is used off the main thread, as the app's io scheduler uses it. */
    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    private val db get() = store.database.provider.db

    @Test
    fun boughtChaptersAreKeptLocallyAndMarkTheCatalogue() = onWorker {
        // The purchase is made first; the reads below then see chapter 102002 as bought for book
        // 102.
        repository.subscribeChapters(intArrayOf(102002), 102).blockingAwait()
        // Its result is discarded; only the state it leaves behind matters to the assertions
        // below.
        repository.getSubscriptionChapterIds(102).blockingGet()
        // The state map is keyed by the chapter id as a string, with 1 for the bought chapter.
        assertEquals(mapOf("102002" to 1), repository.getChapterStates(102, 0).blockingGet())
        assertEquals(listOf(102002), repository.getBookStatus(102).blockingFirst())
    }

    @Test
    fun aBookReadIsInTheHistoryUntilItsRecordIsDeleted() {
        val uid = store.getUserId()
        onWorker {
            db.syncDao().updateTask(book(7))
            db.progressStore().saveProgress(library(7, uid, chapterId = 3))
        }
        // A lambda, so each call subscribes anew and takes the first list emitted at that moment.
        val history = { repository.getBookHistorys().blockingFirst() as List<*> }
        assertEquals(listOf(7), history().map { (it as BookWithChapter).bookId })
        onWorker { repository.deleteReadRecord(7) }
        assertTrue(history().isEmpty())
    }

    @Test
    fun pendingHistoryOpsArePushedOncePerBookNewestFirst() = onWorker {
        val uid = store.getUserId()
        // Book 1 gets two pending ops, chapter 10 at 100 and chapter 11 at 300, and book 2 one op,
        // chapter 20 at 200.
        db.listStore().saveList(HistoryRecord(null, uid, 1, 10, 100))
        db.listStore().saveList(HistoryRecord(null, uid, 2, 20, 200))
        db.listStore().saveList(HistoryRecord(null, uid, 1, 11, 300))
        // One entry per book: book 1's newest op, chapter 11 at 300, wins over chapter 10, and
        // book 1 at 300 comes ahead of book 2 at 200.
        assertEquals(listOf(1 to 11, 2 to 20), repository.getBookRecords().map { it.bookId to it.chapterId })
        repository.clearBookRecords()
        assertTrue(repository.getBookRecords().isEmpty())
    }

    @Test
    fun fetchedPopupsReplaceTheStoredOnesAndAreListedByPosition() = onWorker {
        // The second save replaces this one, so the old campaign at position 2 is gone by the time
        // of the read.
        store.savePopupActs(PopupActListModel(listOf(ActOperationModel(id = 1, title = "Old", popPosition = 2))))
        store.savePopupActs(PopupActListModel(listOf(ActOperationModel(id = 2, title = "Sale", popPosition = 2),
            ActOperationModel(id = 3, title = "Shelf", popPosition = 5))))
        // Only position 2 is asked for, so Shelf at position 5 is left out and Sale is the single
        // answer.
        assertEquals(listOf("Sale"), ActDataRepository(store).rxPopupActs(2).blockingFirst().map { it.title })
    }
}
