/*
 * Returns the resource's list, or a new empty list when its data is null.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.BookmarkItem
import state.Resource

object EnsureSubscribeBookmarkMapper : Function1<Resource<List<BookmarkItem>>, List<BookmarkItem>> {
    override fun invoke(p1: Resource<List<BookmarkItem>>) = p1.data ?: arrayListOf()
}
