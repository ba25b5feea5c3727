/*
 * Builds an RxJava action that saves one bookmark for the view model's current book when run.
 */
package app.framework.common.ui.reader_group

import app.framework.common.injection.RepositoryProvider
import entity.Bookmark
import io.reactivex.functions.Action

class BookmarkInsertRunnable(
  private val viewModel: BookReaderViewModel,
  private val chapterId: Int,
  private val offset: Int,
  private val pageIndex: Int,
  private val chapterTitle: String,
  private val markDesc: String
) : Action {
  override fun run() {
    // The timestamp is taken when the action runs, not when it is built. The user id is read from
    // RepositoryProvider at that same moment.
    viewModel.bookmarkStore!!.saveBookmark(
      Bookmark(
        viewModel.bookId,
        chapterId,
        offset,
        pageIndex,
        chapterTitle,
        markDesc,
        System.currentTimeMillis(),
        RepositoryProvider.getUserId()
      )
    )
  }
}
