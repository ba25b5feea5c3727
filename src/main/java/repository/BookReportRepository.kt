package repository

import app.bookstore.model.ApiWrapper
import app.bookstore.model.ChapterResult
import io.reactivex.Single

/**
 * Reports of books and comments, and blocking a user.
 */
interface BookReportRepository {
    fun reportBook(bookId: Int, type: String): Single<ApiWrapper>

    fun reportComment(commentId: Int, type: Int): Single<ChapterResult>

    fun blockUser(blockUserId: String): Single<ApiWrapper>
}
