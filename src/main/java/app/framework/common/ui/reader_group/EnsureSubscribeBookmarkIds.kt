package app.framework.common.ui.reader_group

import kotlin.collections.CollectionsKt___CollectionsKt
import app.bookstore.model.BookmarkItem

object EnsureSubscribeBookmarkIds : Function1<List<BookmarkItem>,List<Int>>{
    /**
     * Takes one chapterIndex per bookmark, in list order, and passes them to G0.
     */
    override fun invoke(p1: List<BookmarkItem>): List<Int> =
        CollectionsKt___CollectionsKt.G0(p1.map(BookmarkItem::chapterIndex))
}
