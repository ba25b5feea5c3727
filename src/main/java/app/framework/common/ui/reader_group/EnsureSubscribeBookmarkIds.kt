package app.framework.common.ui.reader_group

import app.bookstore.model.BookmarkItem

object EnsureSubscribeBookmarkIds : Function1<List<BookmarkItem>,List<Int>>{
    /**
     * Takes one text position per bookmark and hands them on in text order.
     */
    override fun invoke(p1: List<BookmarkItem>): List<Int> =
        p1.map(BookmarkItem::paragraphId).sorted()
}
