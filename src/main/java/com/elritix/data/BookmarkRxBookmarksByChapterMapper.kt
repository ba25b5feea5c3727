/*
 * Converts a list of Bookmark rows to BookmarkItems one at a time, keeping their order.
 */
package com.elritix.data

import app.bookstore.model.BookmarkItem
import mapper.RowMappers
import entity.Bookmark

internal object BookmarkRxBookmarksByChapterMapper : Function1<List<Bookmark>, List<BookmarkItem>> {
    override fun invoke(list: List<Bookmark>): List<BookmarkItem> = list.map { RowMappers.toBookmarkItem(it) }
}
