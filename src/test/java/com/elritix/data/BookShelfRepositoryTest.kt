/*
 * Exercises the bookshelf repository and the database beneath it: the 100-book limit, a push to
 * and pull from the cloud shelf that restores the local shelf, and a cloud replace that must keep
 * a book shelved while it runs. Setup registers a device, gives its token to the network client
 * and sets store.user to the registered uid. That makes store.getUserId() name the shelf every
 * test reads. All three tests run on a worker thread through onWorker.
 */
package com.elritix.data

import app.bookstore.model.Book
import app.bookstore.model.User
import app.framework.common.ui.StandInServer
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import mapper.RowMappers
import entity.ChapterRecord
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookShelfRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var repository: BookShelfRepository

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        val auth = store.network.api.autoRegister(AuthUuidModel("device-shelf")).blockingGet()
        store.network.client.token = auth.token
        store.user = User(id = auth.user.uid)
        repository = BookShelfRepository(store)
    }


    /** The shelf's database calls are made off the main thread, as the app's workers make them. */
    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /**
     * Book ids on the current user's shelf, read straight from the settings table, so the
     * assertions see what the database holds rather than what the repository reports.
     */
    private fun shelfIds() = store.database.provider.db.settingsStore().getSettings(store.getUserId()).map { it.bookId }

    @Test
    fun refusesTheHundredAndFirstBook() = onWorker {
        // Fills the shelf to exactly 100 books, ids 5000 to 5099, none of them 101.
        repeat(100) { store.database.insertBook(RowMappers.toShelfRow(Book(bookId = 5000 + it)), store.getUserId(), "") }
        // The refusal comes as the Single's value rather than as a throw: blockingGet yields a
        // ResolvedErrorException, cast here to read its code and message.
        val error = repository.addToDefaultLibrary(101).blockingGet() as ResolvedErrorException
        assertEquals(-3, error.code)
        assertEquals("ERROR_BOOKSHELF_FULL", error.message)
        // The refused add leaves the count at 100.
        assertEquals(100, shelfIds().size)
    }

    @Test
    fun keepsTheShelfThroughPushAndPull() = onWorker {
        repository.addToDefaultLibrary(101).blockingAwait()
        repository.pushCloudBookShelfAll(null).blockingAwait()
        // Clearing the local shelf between push and pull means the final list can only have come
        // from the cloud copy.
        store.database.provider.db.settingsStore().clearSettingType(store.getUserId())
        repository.pullCloudBookShelfAll(0, "").blockingAwait()
        assertEquals(listOf(101), shelfIds())
    }

    @Test
    fun aBookShelvedWhileTheCloudsShelfIsStoredStaysOnIt() = onWorker {
        val shelving = Executors.newSingleThreadExecutor()
        // Counts how often the fake cloud list is iterated; the shelving on another thread is tied
        // to the second count.
        var reads = 0
        // An empty cloud shelf: at its second reading (the local shelf read, the replace begun) book 102 is shelved on another thread.
        val cloud = object : java.util.AbstractList<ChapterRecord>() {
            override val size get() = 0
            override fun get(index: Int) = throw IndexOutOfBoundsException()
            override fun iterator(): MutableIterator<ChapterRecord> {
                // The insert is waited on for at most one second, and runCatching swallows a
                // timeout so the replace goes on either way; an insert that timed out may still
                // finish later on its executor.
                if (++reads == 2) runCatching {
                    shelving.submit { store.database.insertBook(RowMappers.toShelfRow(Book(bookId = 102)), store.getUserId(), "") }.get(1, TimeUnit.SECONDS)
                }
                return super.iterator()
            }
        }
        store.database.replaceAllWithSync(store.getUserId(), cloud).blockingGet()
        // Shutting the executor down and awaiting it lets a timed-out insert finish before the
        // shelf is read.
        shelving.shutdown()
        shelving.awaitTermination(10, TimeUnit.SECONDS)
        // The cloud list is empty, so 102 is on the shelf only if the replace kept the book
        // shelved during it.
        assertEquals(listOf(102), shelfIds())
    }
}
