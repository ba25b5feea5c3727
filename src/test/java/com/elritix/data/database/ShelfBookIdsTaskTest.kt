/*
 * Checks that ShelfBookIdsTask, run in a database transaction, removes the given book ids from one
 * user's shelf rows, folder rows included, and leaves other books and other users alone.
 */
package com.elritix.data.database

import app.book.shelf
import app.framework.common.injection.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ShelfBookIdsTaskTest {

    @Test
    fun removesTheBooksFromTheUsersShelfAndFoldersOnly() {
        // The app's own database: a second open of the same file would race its creation.
        val local = RepositoryProvider.store.database
        // The writes, the task and the read all run on one worker thread, and the test waits on
        // its result.
        val left = Executors.newSingleThreadExecutor().submit<List<Pair<Int, Int>>> {
            val store = local.provider.db.settingsStore()
            store.saveSetting(shelf(1, 7))
            store.saveSetting(shelf(1, 7, folderName = "Fav"))
            store.saveSetting(shelf(1, 8))
            store.saveSetting(shelf(2, 7))
            local.provider.db.runInTransaction(ShelfBookIdsTask(setOf(7), local, 1))
            // Sorting by userId*100+bookId orders the pairs by user, then book, as long as book
            // ids stay under 100.
            store.getAllSettings().map { it.userId to it.bookId }.sortedBy { it.first * 100 + it.second }
        }.get()
        // User 1's two rows for book 7 are both gone; user 1's book 8 and user 2's book 7 remain.
        assertEquals(listOf(1 to 8, 2 to 7), left)
    }
}
