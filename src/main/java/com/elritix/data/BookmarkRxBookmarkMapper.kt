/*
 * Maps one Bookmark row entity to a BookmarkItem through RowMappers.toBookmarkItem.
 */
package com.elritix.data

import app.bookstore.model.BookmarkItem
import mapper.RowMappers
import entity.Bookmark

internal object BookmarkRxBookmarkMapper : Function1<Bookmark, BookmarkItem> {
    override fun invoke(bookmark: Bookmark): BookmarkItem = RowMappers.toBookmarkItem(bookmark)
}
