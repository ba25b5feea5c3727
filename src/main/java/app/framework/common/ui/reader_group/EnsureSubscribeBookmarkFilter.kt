/*
 * Lets every resource through only while the view model's `bookmarkData` is non-null; the resource
 * itself is never read.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.BookmarkItem
import state.Resource

class EnsureSubscribeBookmarkFilter(private val fragment: WelvaNoFragment) :
    Function1<Resource<List<BookmarkItem>>, Boolean> {
    override fun invoke(p1: Resource<List<BookmarkItem>>) =
        fragment.bookReaderViewModel.bookmarkData != null
}
