package com.elritix.data

import app.bookstore.model.BookmarkItem
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookmarkDataRepositoryTest {

    /** Room refuses the main thread, as in the app. */
    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        // runCatching on the thread keeps a failed check from ending that thread silently; after
        // join, getOrThrow rethrows it on the test thread so the test fails.
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    @Test
    fun listsAChaptersBookmarksAndFollowsTheBooksNewestFirst() = onWorker {
        val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        val marks = BookmarkDataRepository(store)
        val dao = store.database.provider.db.chapterStore()
        dao.saveBookmark(entity.Bookmark(9, 1, 40, 0, "One", "first line", 100L, 7))
        dao.saveBookmark(entity.Bookmark(9, 2, 5, 0, "Two", "second line", 200L, 7))
        // Same book and chapter as the mark above but user 8, so neither query for user 7 may
        // return it.
        dao.saveBookmark(entity.Bookmark(9, 2, 6, 0, "Two", "other user", 300L, 8))

        // By chapter, book and user.
        val chapterOne = marks.getBookmarks(1, 9, 7).map { it as BookmarkItem }
        assertEquals(listOf(Triple("One", 40, "first line")), chapterOne.map { Triple(it.chapterTitle, it.paragraphId, it.markDesc) })
        @Suppress("UNCHECKED_CAST")
        val book = marks.rxBookmarks(9, 7).blockingFirst() as List<BookmarkItem>
        // Only user 7's two marks come back, chapter 2 ahead of chapter 1, the order the test's
        // name calls newest first.
        assertEquals(listOf(2, 1), book.map { it.chapterId })
    }
}
