/*
 * Covers AppDatabase's stores for downloads, unlocked chapters, payment orders, popup campaigns,
 * daily reading time, ad configs, and pending shelf and history operations. Each test uses a fresh
 * in-memory database. Most rows belong to user 7, and rows written with user 0 are moved to user 7
 * by the calls the assertions trace. Shelf operations have no list read, so their table is read
 * with raw SQL through count.
 */
package app.book

import entity.AdsConfig
import entity.Download
import entity.HistoryRecord
import entity.PaymentOrder
import entity.PopupAct
import entity.ReadingStatistic
import entity.ShelfOp
import entity.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreDaoTest {
    private val db = openTestDatabase()

    @After
    fun close() = db.close()

    /**
     * The user is fixed at 7, and only the book, the download state and the update time vary. The
     * cover is "c", so the converter round trip can be checked.
     */
    private fun download(bookId: Int, state: Int, updateTime: Long) =
        Download(7, bookId, "Book $bookId", "", entity.BookVert("c"), state, 0, 1, updateTime, 0)

    @Test
    fun downloadRecordsAreSavedProgressedListedAndDeleted() {
        val downloads = db.readingStore()
        downloads.saveSession(download(1, 0, 10))
        downloads.saveSession(download(2, 1, 20))
        // The call sets state 2, 30 downloaded chapters and 4 downloading on book 1 for user 7.
        // The 99 is not checked.
        downloads.saveProgress(1, 7, 2, 30, 99, 4)
        val one = downloads.getSession(1, 7)!!
        assertEquals(listOf(2, 30, 4), listOf(one.downloadState, one.downloadedChapterNum, one.downloadingChapterNum))
        assertEquals(listOf(1, 2), (downloads.observeSessions(7).blockingFirst() as List<*>).map { (it as Download).bookId })
        // observeSessions and getSessions return the same rows in opposite orders.
        assertEquals(listOf(2, 1), downloads.getSessions(7).map { it.bookId })
        // The cover reads back as a BookVert with value "c", through the entity's type conversion.
        assertEquals("c", (downloads.observeProgress(2, 7).blockingFirst() as Download).vert!!.value)

        downloads.deleteSession(1, 7)
        assertNull(downloads.getSession(1, 7))
    }

    @Test
    fun unlockedChaptersAreRecordedPerUserAndBookAndDeleted() {
        val records = db.recordStore()
        // Chapter 10 of book 1 is written twice. The read below lists 10 and 11 once each, and it
        // is sorted because its order is not asserted.
        records.saveRecords(arrayListOf(Subscribe(1, 10, 7, false), Subscribe(1, 11, 7, false), Subscribe(1, 10, 7, false)))
        records.updateRecord(Subscribe(2, 0, 7, true))
        assertArrayEquals(intArrayOf(10, 11), (records.observeRecords(7, 1).blockingFirst() as IntArray).sortedArray())
        // Book 1 has stored chapters, yet hasRecord(7, 1) is false. hasRecord therefore reads the
        // row's boolean flag, not just whether a row exists; book 2's row has it set.
        assertFalse(records.hasRecord(7, 1))
        assertTrue(records.hasRecord(7, 2))
        assertEquals(true, records.observeRecord(7, 2).blockingFirst())

        // Deleting book 1's records leaves book 2's row in place.
        records.deleteRecord(7, 1)
        assertEquals(0, (records.observeRecords(7, 1).blockingFirst() as IntArray).size)
        assertTrue(records.hasRecord(7, 2))
        // An update of a stored row (its entire flag) is written, not skipped.
        records.updateRecord(Subscribe(2, 0, 7, false))
        assertFalse(records.hasRecord(7, 2))
    }

    @Test
    fun paymentOrdersKeepPurchaseTokensForRestore() {
        val orders = db.keyValueStore()
        orders.put(PaymentOrder("sku1", "order1", 100, 0, 0.99, 5000, 0, "", 0, "google", 1))
        orders.put(PaymentOrder("sku2", "order2", createTime = 6000, channel = "google"))
        // The order was created at 5000. It is found after 4000 but not after 5000, so only orders
        // created strictly later than the given time match.
        assertEquals("order1", orders.getValue(4000, "sku1", "google"))
        assertNull(orders.getValue(5000, "sku1", "google"))
        // getAll lists only orders that have a purchase token. None has one yet, and putString
        // then gives order1 its token.
        assertTrue(orders.getAll().isEmpty())

        orders.putString("sku1", "token1", "google")
        assertEquals("token1", orders.getEntry("sku1", "google")!!.purchaseToken)
        assertEquals(listOf("order1"), orders.getAll().map { it.id })

        orders.remove("sku1", "google")
        assertNull(orders.getEntry("sku1", "google"))
    }

    private fun popup(id: Long, position: Int, title: String) =
        PopupAct(id, position, title, "", "", "", 0, 1, "", "", "", 3)

    @Test
    fun popupCampaignsAreListedByPositionUpdatedAndCleared() {
        val popups = db.bookmarkStore()
        popups.saveBookmarks(arrayListOf(popup(1, 1, "One"), popup(2, 2, "Two")))
        // A popup with an existing id replaces the stored one, so position 1 shows "First" and not
        // "One".
        popups.addBookmark(popup(1, 1, "First"))
        val shown = popups.observeBookmarks(1).blockingFirst() as List<*>
        assertEquals(listOf("First"), shown.map { (it as PopupAct).title })
        // clearBookmarks empties every position, including 2.
        popups.clearBookmarks()
        assertTrue((popups.observeBookmarks(2).blockingFirst() as List<*>).isEmpty())
    }

    @Test
    fun readingTimeIsInsertedUpdatedAndItsPendingPartCleared() {
        val times = db.sliceStore()
        // The day and user key starts with no row, so getSlice returns null.
        assertNull(times.getSlice(7, 20240101))
        times.saveSlice(ReadingStatistic(20240101, 7, 60, 60))
        times.updateSlice(ReadingStatistic(20240101, 7, 90, 90))
        // deleteSlice keeps the row: the total stays at 90 from the update and the last field
        // becomes 0. The whole data class is compared by equality.
        times.deleteSlice(7, 20240101)
        assertEquals(ReadingStatistic(20240101, 7, 90, 0), times.getSlice(7, 20240101))
    }

    /**
     * The id is built from the page, so user 8's "reader" row shares an id with user 7's. Both
     * survive, and user 7 still has both pages, so the key includes the user.
     */
    private fun ad(page: String, userId: Int) =
        AdsConfig("id$page", userId, "admob", page, "", "", 0, 3, 60, 0, 10, 1, 1, 1, 30, "day", 1)

    @Test
    fun adSlotsAreCachedPerUser() {
        val ads = db.entityDao()
        ads.insertAll(arrayListOf(ad("reader", 7), ad("shelf", 7)))
        ads.insert(ad("reader", 8))
        assertEquals(setOf("reader", "shelf"), ads.findById(7).map { it.page }.toSet())
        ads.deleteById(7)
        assertTrue(ads.findById(7).isEmpty())
        assertEquals(1, ads.findById(8).size)
    }

    /**
     * The helper binds args to the raw query and returns the first column of the first row. It
     * calls moveToFirst without checking the result, so the query must return a row.
     */
    private fun count(sql: String, vararg args: Any): Int =
        db.query(sql, args).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun pendingShelfOpsMoveToTheUserAndArePrunedAfterAPush() {
        val ops = db.imageStore()
        // A null id is generated by the table. The second argument is the book and the third is
        // the user, 0 here, and deleteImage(7) moves both rows to user 7.
        ops.saveImage(ShelfOp(null, 1, 0, 1))
        ops.saveImage(ShelfOp(null, 2, 0, 2))
        ops.deleteImage(7)
        assertEquals(2, count("select count(*) from shelf_op where uid=?", 7))
        ops.saveImage(ShelfOp(null, 3, 7, 1))
        ops.cacheImage(2, 7)
        // This query reads bookId, not a count. After cacheImage(2, 7), the first remaining row
        // for user 7 is book 3, so the two earlier rows are gone.
        assertEquals(3, count("select bookId from shelf_op where uid=?", 7))
    }

    @Test
    fun pendingHistoryOpsAreListedNewestFirstMovedAndDeleted() {
        val history = db.listStore()
        history.saveList(HistoryRecord(null, 0, 1, -1, -1))
        history.saveList(HistoryRecord(null, 0, 2, -1, -1))
        // deleteList(7) moves both uid 0 rows to user 7. getList returns book 2 before book 1, the
        // later row first.
        history.deleteList(7)
        assertEquals(listOf(2, 1), history.getList(7).map { it.bookId })
        history.deleteAllFor(7)
        assertTrue(history.getList(7).isEmpty())
    }
}
