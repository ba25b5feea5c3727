package app.framework.common.ui.reader_group

import io.reactivex.functions.Action

class BookmarkDeleteRunnable(
  private val positions: Set<Int>,
  private val viewModel: BookReaderViewModel,
  private val bookId: Int
) : Action {
  /**
   * Runs one delete per position, scoped to the given id, the book and the current user. An empty
   * set deletes nothing.
   */
  override fun run() {
    positions.forEach {
      viewModel.repositories.coreStore.baseCoreDbDao.dbHelper.database.bookmarkDao().deleteBookmark(
        it,
        bookId,
        viewModel.bookId,
        viewModel.repositories.coreStore.currentUserId()
      )
    }
  }
}
