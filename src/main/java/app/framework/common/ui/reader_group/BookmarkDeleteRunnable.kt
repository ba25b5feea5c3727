/*
 * Builds an RxJava action that deletes, one call per entry, the bookmarks at a set of positions
 * through the view model's bookmark store.
 */
package app.framework.common.ui.reader_group

import app.framework.common.injection.RepositoryProvider
import io.reactivex.functions.Action

class BookmarkDeleteRunnable(
  private val positions: Set<Int>,
  private val viewModel: BookReaderViewModel,
  private val bookId: Int
) : Action {
  override fun run() {
    // The constructor's bookId is passed second and the view model's bookId third; the menu
    // listener supplies the current chapter id for the former.
    positions.forEach {
      viewModel.bookmarkStore!!.deleteBookmark(
        it,
        bookId,
        viewModel.bookId,
        RepositoryProvider.getUserId()
      )
    }
  }
}
