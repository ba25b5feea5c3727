/*
 * Tests the DAOs of two Room databases directly. Each runs on an in-memory database that allows
 * main-thread queries, so every test starts empty and needs no background thread. One test covers
 * the search history's ordering, de-duplication and single-keyword delete. The other covers
 * reading a page's show time, clearing rows before a cutoff and clearing all rows.
 */
package dao

import androidx.room.Room
import app.dialog.UserActionDialogTimeEntity
import com.elritix.data.search.database.AppDataBase
import com.elritix.data.useraction.database.AppDatabase
import entity.SearchHistoryEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchAndUserActionDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun searchHistoryListsNewestKeywordsOnceAndDeletesOne() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
        val search = db.searchDao()
        listOf("a", "b", "c", "a").forEach { search.insert(SearchHistoryEntity(it, null)) }
        // Inserting a, b, c, a makes a the newest and lists it once, so a limit of 2 gives a, then
        // c.
        assertEquals(listOf("a", "c"), search.getHistory(2).blockingFirst())
        search.deleteKeyword("c")
        // With c deleted, a limit of 5 returns both remaining keywords, a before b.
        assertEquals(listOf("a", "b"), search.getHistory(5).blockingFirst())
        db.close()
    }

    /**
     * Counts every row with raw SQL, because the DAO calls used here read one page at a time.
     */
    private fun rows(db: AppDatabase) =
        db.query("select count(*) from user_action_show_time", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun pageShowTimesAreReadAndOldOnesCleared() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val actions = db.getUserActionDao()
        actions.insert(UserActionDialogTimeEntity(1, 100))
        actions.insert(UserActionDialogTimeEntity(2, 300))
        assertEquals(100, actions.getPageShowTime(1).blockingFirst().showTime)
        // A cutoff of 200 removes page 1 (time 100) and keeps page 2 (time 300).
        actions.clearPageShowTimeBefore(200)
        assertEquals(1, rows(db))
        assertEquals(300, actions.getPageShowTime(2).blockingFirst().showTime)
        actions.clearPageShowTime()
        assertEquals(0, rows(db))
        db.close()
    }
}
