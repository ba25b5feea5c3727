/*
 * Deletes the bookmark at a list position, then removes its paragraph from the bookmark sets that
 * the scroll view caches for its previous and next chapters.
 */
package app.framework.common.ui.reader

import app.bookstore.model.BookmarkItem

class BookmarkDeleteAction(
    private val fragment: ReaderFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.mBookmarkAdapter
        // The cast throws if the entry at position is not a BookmarkItem, and an out-of-range
        // position also throws.
        val item = adapter.data[position] as BookmarkItem
        fragment.viewModel.deleteBookmark(item)
        val page = fragment.mBinding.verticalScrollReadView.previousChapter
        val paragraphId = item.paragraphId
        val chapterId = item.chapterId
        // Only a cached page whose chapterId matches the bookmark's is changed, so other chapters
        // keep their marks.
        if (page != null && page.chapterId == chapterId) {
            page.bookmarkParagraphIds.remove(paragraphId)
        }
        val page2 = fragment.mBinding.verticalScrollReadView.nextChapter
        if (page2 != null && page2.chapterId == chapterId) {
            page2.bookmarkParagraphIds.remove(paragraphId)
        }
    }
}
