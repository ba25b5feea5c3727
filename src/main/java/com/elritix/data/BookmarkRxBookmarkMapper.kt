package com.elritix.data

import app.bookstore.model.BookmarkItem
import com.google.android.play.core.assetpacks.x0_2
import entity.Bookmark

/**
 * Converts a single stored bookmark entity into a BookmarkItem for callers.
 */
internal object BookmarkRxBookmarkMapper : Function1<Bookmark, BookmarkItem> {
    override fun invoke(bookmark: Bookmark): BookmarkItem = x0_2.x(bookmark)
}
