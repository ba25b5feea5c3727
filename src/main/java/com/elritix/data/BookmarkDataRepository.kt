/*
 * Reads a book's bookmarks from chapterStore, either once between two numbers as a list converted
 * row by row with RowMappers, or as a stream from a start number. In the stream, each emitted list
 * goes to BookmarkRxBookmarksMapper.
 */
package com.elritix.data

import io.reactivex.functions.Function
import mapper.RowMappers
import io.reactivex.internal.operators.flowable.FlowableMap
import java.util.ArrayList

class BookmarkDataRepository(val store: CoreStore) {
    fun getBookmarks(bookId: Int, startNumber: Int, endNumber: Int): ArrayList<Any?> {
        // The start and end numbers are passed through as given, and an empty result gives an
        // empty list.
        val iterable = store.database.provider.db.chapterStore().getChapters(bookId, startNumber, endNumber)
        val list = ArrayList<Any?>()
        for (entity in iterable) {
            list.add(RowMappers.toBookmarkItem(entity))
        }
        return list
    }

    fun rxBookmarks(bookId: Int, startNumber: Int): FlowableMap<*, *> {
        val source = store.database.provider.db.chapterStore().observeChapters(bookId, startNumber)
        // Each emission is cast to a list of entity.Bookmark before mapping.
        val function = Function<Any, Any> { @Suppress("UNCHECKED_CAST") BookmarkRxBookmarksMapper(it as List<entity.Bookmark>) }
        return FlowableMap(source, function)
    }
}
