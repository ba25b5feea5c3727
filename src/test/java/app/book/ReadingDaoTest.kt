/*
 * Runs the progress, history, shelf and bookmark queries against a fresh in-memory AppDatabase.
 * Each test writes rows through one DAO and reads them back through another query. This pins down
 * per-user filtering, ordering, and how rows with uid 0 move to user 7 or stay put. Several DAO
 * method names do not describe their effect, so the assertions, not the names, state what each
 * call does.
 */
package app.book

import entity.BookWithChapter
import entity.ReadRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadingDaoTest {
    /**
     * JUnit builds a new instance for every test method, so each test starts with an empty
     * database.
     */
    private val db = openTestDatabase()

    @After
    fun close() = db.close()

    @Test
    fun progressIsKeptPerUserAndGuestRowsMoveToTheUserAtLogin() {
        val progress = db.progressStore()
        progress.saveProgress(library(1, uid = 7, chapterId = 3))
        // Book 1 now has two rows, user 7 at chapter 3 and uid 0 at chapter 4. Reading user 7
        // returns 3, so rows are keyed by both user and book.
        progress.saveProgress(library(1, uid = 0, chapterId = 4))
        assertEquals(3, progress.getProgress(7, 1)!!.chapterId)

        // updateTimestamp sets favTime to 999, updateFlag sets both favorite and autoSubscribe,
        // and updateState(42, 1) sets firstChapterId. In updateState the value comes before the
        // book id.
        progress.updateTimestamp(7, 999, 1)
        progress.updateFlag(7, 1, true)
        progress.updateState(42, 1)
        val row = progress.getProgress(7, 1)!!
        assertEquals(listOf(true, true), listOf(row.favorite, row.autoSubscribe))
        assertEquals(999L, row.favTime)
        assertEquals(42, row.firstChapterId)

        // updateCount resets the row's chapterId to 0.
        progress.updateCount(7, 1)
        assertEquals(0, progress.getProgress(7, 1)!!.chapterId)

        // The user's own row wins over the guest one (update or ignore); clearAll drops the guest row.
        progress.deleteProgress(7)
        // deleteProgress(7) moves uid 0 rows to user 7 unless user 7 already has that book. Book 1
        // clashed, so the uid 0 row stayed and clearAll removes it. User 7's row keeps chapter 0,
        // not the uid 0 row's chapter 4.
        progress.clearAll()
        assertNull(progress.getProgress(0, 1))
        assertEquals(0, progress.getProgress(7, 1)!!.chapterId)
        // Book 2 has no clash, so its uid 0 row becomes user 7's row and keeps chapter 3.
        progress.saveProgress(library(2, uid = 0))
        progress.deleteProgress(7)
        assertEquals(3, progress.getProgress(7, 2)!!.chapterId)
    }

    /**
     * Book rows come from syncDao and progress rows from progressStore. The queries join the two
     * on bookId for one user.
     */
    @Test
    fun historyAndFavouritesJoinBooksWithTheUsersProgress() {
        db.syncDao().updateTask(book(1))
        db.syncDao().updateTask(book(2))
        db.progressStore().saveProgress(library(1, uid = 7, chapterId = 3, readTime = 10, favorite = true))
        db.progressStore().saveProgress(library(2, uid = 7, chapterId = 0, readTime = 20))
        db.progressStore().saveProgress(library(2, uid = 8, chapterId = 5, readTime = 30))

        // Only book 1 is listed. Book 2 is at chapter 0 and is not a favourite for user 7, and
        // user 8's chapter 5 on book 2 does not bring it in.
        val history = db.bookQueries().observeBook(7).blockingFirst() as List<*>
        assertEquals(listOf(1), history.map { (it as BookWithChapter).book.bookId })
        // observeBookPage still returns book 2 for user 7, whatever its progress.
        val page = db.bookQueries().observeBookPage(7, 2).blockingFirst() as BookWithChapter
        assertEquals("Book 2", page.book.name)
        assertEquals(listOf(1), db.bookQueries().getBooks(7).map { (it as BookWithChapter).bookId })
    }

    /**
     * Four shelf rows are written: books 1 and 2 for user 7, a folder row with bookId 0 for user
     * 7, and book 3 for user 8.
     */
    @Test
    fun shelfReadSideListsTheUsersBooksWithTheirProgress() {
        val shelf = db.settingsStore()
        shelf.saveSetting(shelf(7, 1, orderFile = 1f))
        shelf.saveSetting(shelf(7, 2, orderFile = 2f, top = 1))
        shelf.saveSetting(shelf(7, 0, folderName = "Empty folder"))
        shelf.saveSetting(shelf(8, 3))
        db.progressStore().saveProgress(library(1, uid = 7, chapterId = 9))

        val books = db.itemQueries().observeItem(7).blockingFirst() as List<*>
        // Book 2 comes first; it has top 1 and the larger orderFile. The folder row and user 8's
        // row are left out.
        assertEquals(listOf(2, 1), books.map { (it as ReadRecord).shelf.bookId })
        // Book 1's entry carries chapterId 9 from the progress table, so this query joins shelf
        // rows with progress rows.
        assertEquals(9, (books[1] as ReadRecord).chapterId)
        // observeItemList counts the folder row as well, which gives 3.
        assertEquals(3, (db.itemQueries().observeItemList(7).blockingFirst() as List<*>).size)
        val one = db.itemQueries().observeItemRange(7, 1).blockingFirst() as List<*>
        assertEquals("Book 1", (one.single() as ReadRecord).shelf.bookName)
    }

    @Test
    fun shelfWriteSideCountsOrdersRenamesAndDeletes() {
        val shelf = db.settingsStore()
        shelf.saveSetting(shelf(0, 1, folderName = "A", orderFile = 3f, order = 5f))
        // deleteSetting(7) moves the uid 0 row for book 1 to user 7. The counts below include that
        // row.
        shelf.deleteSetting(7)
        shelf.saveSetting(shelf(7, 2, folderName = "A"))
        // The four reads give the entry count 2, the largest orderFile 3, the order 5 and the
        // folder name "A", all from the moved row plus book 2's row.
        assertEquals(2, shelf.getSettingInt(7))
        assertEquals(3f, shelf.getSettingFontSize(7))
        assertEquals(5f, shelf.getSettingFloat(7))
        assertEquals("A", shelf.getSettingString(7))
        assertEquals(1, shelf.observeSettingRecord(2, 7).blockingFirst())

        // The folder rename from "A" to "B" applies to both of user 7's rows.
        shelf.saveStringSetting(7, "A", "B")
        assertEquals(2, shelf.getSettingList(7).count { it.folderName == "B" })
        // updateSettingPair(7, 1) removes book 1's entry and leaves book 2.
        shelf.updateSettingPair(7, 1)
        assertEquals(listOf(2), shelf.getSettings(7).map { it.bookId })
        shelf.saveSettingByName(7, "B")
        // getAllSettings takes no user, so its empty result shows no uid 0 row was left behind by
        // the move.
        assertTrue(shelf.getAllSettings().isEmpty())
    }

    @Test
    fun bookmarksAreSavedListedDeletedAndMovedToTheUser() {
        val marks = db.chapterStore()
        marks.saveBookmark(entity.Bookmark(1, 10, 100, 0, "Ten", "desc", 1000, 0))
        marks.saveBookmark(entity.Bookmark(1, 10, 200, 0, "Ten", "desc", 2000, 0))
        // Both bookmarks are written with 0 in the fourth field, and deleteChapter(7) moves them
        // to user 7. That is why the user 7 read below finds 2.
        marks.deleteChapter(7)
        val saved = marks.getChapters(10, 1, 7)
        assertEquals(2, saved.size)
        // Ids start at 0 in the constructor and come back positive, so the table generates them.
        assertTrue(saved.all { it.id > 0 })
        val observed = marks.observeChapters(1, 7).blockingFirst() as List<*>
        // The first bookmark listed is the one with createTime 2000, so the newest comes first.
        assertEquals(2000L, (observed.first() as entity.Bookmark).createTime)

        // After markChapterRead on the first saved id and deleteBookmark on chapter 200, neither
        // bookmark is listed.
        marks.markChapterRead(saved.first().id)
        marks.deleteBookmark(200, 10, 1, 7)
        assertTrue(marks.getChapters(10, 1, 7).isEmpty())
    }
}
