/*
 * Keeps only bookmarks whose `chapterId` equals the view model's current chapter id, which is read
 * afresh for each item.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.BookmarkItem

class EnsureSubscribeBookmarkOwnChapter(private val fragment: WelvaNoFragment) :
    Function1<List<BookmarkItem>, List<BookmarkItem>> {
    override fun invoke(p1: List<BookmarkItem>): List<BookmarkItem> =
        p1.filter { it.chapterId == fragment.bookReaderViewModel.currentChapter.id }
}
