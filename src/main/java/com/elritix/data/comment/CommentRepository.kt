package com.elritix.data.comment

import app.bookstore.model.ApiWrapper
import app.bookstore.model.PagedResult
import entity.Comment
import io.reactivex.Single

/**
 * Comments on a book, a chapter or one of its paragraphs.
 */
interface CommentRepository {
    /**
     * Page [page] of the comments on [bookId]; [chapterId] 0 means the book's own, [paragraph] 0
     * every paragraph. [sort] 1 is newest first, otherwise most liked first.
     */
    fun annotatedGet(bookId: Int, page: Int, sort: Int, type: Int, chapterId: Int, paragraph: Int): Single<PagedResult<Comment>>

    fun likeComment(commentId: Int, like: Boolean): Single<ApiWrapper>

    fun delete(commentId: Int): Single<ApiWrapper>

    fun postComment(chapterId: Int, text: String, chapterSequence: Int, bookId: Int, paragraph: Int): Single<ApiWrapper>
}
