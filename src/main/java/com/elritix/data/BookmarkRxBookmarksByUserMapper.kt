/*
 * Converts each Bookmark row in a list to a BookmarkItem, keeping order. An empty list yields an
 * empty list.
 */
package com.elritix.data

import app.bookstore.model.BookmarkItem
import mapper.RowMappers
import entity.Bookmark

internal object BookmarkRxBookmarksByUserMapper : Function1<List<Bookmark>, List<BookmarkItem>> {
    override fun invoke(list: List<Bookmark>): List<BookmarkItem> = list.map { RowMappers.toBookmarkItem(it) }
}
