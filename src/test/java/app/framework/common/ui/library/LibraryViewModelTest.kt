/*
 * Checks the shelf that LibraryViewModel publishes on bookshelfSubject and the flag it publishes
 * on overLimitSubject, using book rows written straight into the CoreStore database that the
 * StandInServer rule provides. Each test seeds rows with put, builds a fresh view model through
 * its factory, sets sortType or filterType, calls requestBookshelf and then blocks until the
 * subject emits a list that matches a predicate. Rows with zero chapters are left out of the
 * compared ids; the last test waits for such rows to show up next to the local one.
 */
package app.framework.common.ui.library

import app.bookstore.model.BookInfo
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import app.framework.common.ui.StandInServer
import app.framework.common.ui.waitFor
import com.elritix.data.CoreStore
import entity.ChapterRecord
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shelf's rules: sort and filter, the over-100 flag, and graded books already on the shelf. */
@RunWith(RobolectricTestRunner::class)
class LibraryViewModelTest {

    @get:Rule
    val standIn = StandInServer()
    /**
     * Assigned in start before each test, so put must not run before it or the lateinit read
     * throws.
     */
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = standIn.ownStore("device-shelf-rules", user = true)
    }

    /** A shelf row of book [id] with [chapters] chapters, last updated [updated] and added [added] (seconds). */
    private fun put(id: Int, updated: Long = 0, added: Long = 0, chapters: Int = 3) = Executors.newSingleThreadExecutor().submit {
        // The insert runs on a fresh single-thread executor and get() blocks until it ends, so the
        // row is in the database before the next step, and an insert failure is rethrown from
        // get() wrapped in ExecutionException. Of the record's fields, only updated, chapters, id
        // (also used in the title "Book id") and added vary between calls.
        store.database.insertBook(ChapterRecord(0, 0, 0, updated, chapters, 0, "", 0, id, "Book $id", "", null, "", "", "",
            "", 0f, 0f, 0, added, false), store.getUserId(), "")
    }.get()

    private fun viewModel() = LibraryViewModel.ViewModelFactory().create(LibraryViewModel::class.java)

    /**
     * Skips emissions until one satisfies test, and fails with a timeout if none does within 60 s.
     * The predicate sees the whole list, zero-chapter rows included, but the returned ids keep
     * only rows with chapters.
     */
    private fun LibraryViewModel.shelfWhere(test: (List<BookInfo>) -> Boolean): List<Int> =
        bookshelfSubject.filter(test).timeout(60, TimeUnit.SECONDS).blockingFirst()
            .filter { it.book.chapterCount > 0 }.map { it.book.bookId }

    @Test
    fun sortsByUpdateOrAddTimeAndFiltersTheBooksAddedToday() {
        // In seconds, the same unit as the updated and added values passed to put.
        val now = System.currentTimeMillis() / 1000
        // The expected orders follow from these values: by update time descending, 12 (300), 13
        // (200), 11 (100); by added time descending, 13 (now), 12 (two days ago), 11 (three days
        // ago); only 13 was added today.
        put(11, updated = 100, added = now - 3 * 86400)
        put(12, updated = 300, added = now - 2 * 86400)
        put(13, updated = 200, added = now)
        val model = viewModel()
        model.sortType = 11
        model.requestBookshelf()
        // The predicate waits for the emission whose last three ids are already in the new order,
        // because an earlier emission can still hold the old order or fewer rows.
        assertEquals(listOf(12, 13, 11), model.shelfWhere { it.size >= 3 && it.takeLast(3).map { b -> b.book.bookId } == listOf(12, 13, 11) })
        model.sortType = 12
        model.requestBookshelf()
        assertEquals(listOf(13, 12, 11), model.shelfWhere { it.takeLast(3).map { b -> b.book.bookId } == listOf(13, 12, 11) })
        model.filterType = 1
        model.requestBookshelf()
        // Only rows with chapters are counted, so the single remaining row is the one added today.
        assertEquals(listOf(13), model.shelfWhere { s -> s.count { it.book.chapterCount > 0 } == 1 })
    }

    @Test
    fun overLimitMeansMoreThanAHundredBooksWithChapters() {
        (1..100).forEach { put(1000 + it) }
        put(2000, chapters = 0)
        val model = viewModel()
        // Subscribed before the request, so the flag that the request produces is recorded.
        val flags = model.overLimitSubject.test()
        model.requestBookshelf()
        // Polls every 10 ms for up to 60 000 ms until at least one flag has arrived.
        flags.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        assertEquals(false, flags.values().last())
        put(2001)
        // No new requestBookshelf is made, so the test expects the flag to turn true from the
        // 101st book with chapters being written.
        waitFor { flags.values().last() == true }
        assertEquals(true, flags.values().last())
    }

    @Test
    fun gradedBooksAlreadyOnTheShelfAreNotListedTwice() {
        // The server suggests its best scored books; one of them is on this device's shelf only.
        val suggested = store.network.api.getShelfGradeBooks(0).blockingGet()["data"]!!.map { it.bookId }
        // Only the first suggestion is put on the local shelf, with three chapters.
        put(suggested.first())
        val model = viewModel()
        // The shelf follows the library's operation, which answers on the main thread.
        assertTrue(waitFor { model.bookshelfSubject.value.orEmpty().any { it.book.chapterCount == 0 } })
        // Unlike shelfWhere, these ids also include the zero-chapter rows.
        val ids = model.bookshelfSubject.value!!.map { it.book.bookId }
        // The book that is both local and suggested must appear once, and every other suggestion
        // must appear too.
        assertEquals(1, ids.count { it == suggested.first() })
        assertTrue(ids.containsAll(suggested.drop(1)))
    }
}
