/*
 * Checks stateDao's choice of the session user and syncDao's merge of server book lists into the
 * local cache. The merge depends on the update time, the last chapter and a priority flag, and
 * sets bookUpdateState only under some of these conditions. Each test gets its own in-memory
 * database.
 */
package app.book

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserBookDaoTest {
    private val db = openTestDatabase()

    @After
    fun close() = db.close()

    @Test
    fun sessionIsTheNewestUserWithATokenAndLogoutClearsIt() {
        val users = db.stateDao()
        users.storeState(user(1, "t1", 100))
        users.storeState(user(2, "t2", 200))
        users.storeState(user(3, null, 300))
        // User 3 logged in last but has no token, so the session falls back to user 2, the newest
        // user with a token. observeCount returns the newest user regardless, and observeState
        // lists all three.
        assertEquals(2, users.getState()!!.uid)
        assertEquals(3, (users.observeCount().blockingFirst() as entity.User).uid)
        assertEquals(3, (users.observeState().blockingFirst() as List<*>).size)

        // replaceState overwrites user 2 by uid with a new token and a login time of 400, which
        // makes user 2 the newest.
        users.replaceState(user(2, "t2b", 400))
        assertEquals("t2b", (users.observeFlags().blockingFirst() as entity.User).token)

        users.clearState()
        assertNull(users.getState())
        // User 4's login time of 50 is older than every other user's, yet it becomes the session,
        // so clearState left no earlier user that qualifies.
        users.applyState(user(4, "t4", 50))
        assertEquals(4, users.getState()!!.uid)
    }

    @Test
    fun bookCacheKeepsLocalBadgeAndMarksServerUpdates() {
        val books = db.syncDao()
        books.updateTask(book(1, bookUpdateTime = 100, lastChapterId = 5))
        books.updateTask(book(2))
        assertEquals("cover1", books.findTaskById(1)!!.vert!!.value)
        assertEquals(listOf(1, 2), books.findByIds(intArrayOf(1, 2)).map { it.bookId })

        // Newer on the server with a new last chapter: marked as updated; a new id is inserted.
        books.syncList(arrayListOf(book(1, bookUpdateTime = 120, lastChapterId = 6), book(3)), true)
        assertTrue(books.findTaskById(1)!!.bookUpdateState)
        assertEquals(6, books.findTaskById(1)!!.lastChapterId)
        assertEquals(3, books.findTaskById(3)!!.bookId)

        // deleteByGroup(1) clears book 1's mark, and removeById(2) sets book 2's mark. Neither
        // call deletes a row.
        books.deleteByGroup(1)
        assertFalse(books.findTaskById(1)!!.bookUpdateState)
        books.removeById(2)
        assertTrue(books.findTaskById(2)!!.bookUpdateState)

        db.syncDao().updateTask(book(4, chapterUpdateTime = 77))
        books.updateStatus(4, 12, 9, "Nine", 555)
        val updated = books.findTaskById(4)!!
        // updateStatus sets the chapter count 12, last chapter 9 and update time 555.
        // chapterLatestUpdate keeps the 77 set at insert.
        assertEquals(listOf(12L, 9L, 77L, 555L), listOf(updated.chapterCount.toLong(), updated.lastChapterId.toLong(), updated.chapterLatestUpdate, updated.bookUpdateTime))
    }

    @Test
    fun syncWithoutPriorityNeverMarksAndEqualTimesKeepTheLocalRow() {
        val books = db.syncDao()
        books.updateTask(book(1, bookUpdateTime = 100, lastChapterId = 5))
        // The time equals the local 100, so the server row is ignored even under the true flag.
        books.syncList(arrayListOf(book(1, bookUpdateTime = 100, lastChapterId = 8)), true)
        assertEquals(5, books.findTaskById(1)!!.lastChapterId)
        // A later time with the false flag overwrites the row but never sets the mark.
        books.syncList(arrayListOf(book(1, bookUpdateTime = 130, lastChapterId = 8)), false)
        assertEquals(8, books.findTaskById(1)!!.lastChapterId)
        assertFalse(books.findTaskById(1)!!.bookUpdateState)
    }
}
