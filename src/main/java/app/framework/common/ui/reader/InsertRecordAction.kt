/*
 * Inserts one bookmark row for the view model's book, built from the given offsets, chapter index,
 * title and description, with the current time in milliseconds and the current user id.
 */
package app.framework.common.ui.reader

import app.framework.common.injection.RepositoryProvider
import entity.BookmarkEntity
import io.reactivex.functions.Action

class InsertRecordAction(
    private val viewModel: BookReaderViewModel,
    private val startOffset: Int,
    private val endOffset: Int,
    private val chapterIndex: Int,
    private val chapterTitle: String,
    private val markDescription: String
) :
    Action {
    override fun run() {
        viewModel.run {
            // The user id and the time are read when run executes, not when the action is built.
            bookRepository.store.local.provider.database.bookmarkDao().insert(
                BookmarkEntity(
                    bookId, startOffset, endOffset, chapterIndex,
                    chapterTitle, markDescription, System.currentTimeMillis(), RepositoryProvider.currentUserId()
                )
            )
        }
    }

}
