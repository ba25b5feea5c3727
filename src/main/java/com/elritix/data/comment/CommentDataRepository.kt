/*
 * Lists, writes, likes and deletes comments through the store's API, turning the server's models
 * into Comment and ApiWrapper. Each call resolves errors and subscribes on the io scheduler. Pages
 * have a fixed size of PAGE_SIZE: a page number becomes an offset, and the next page number comes
 * from the comments seen so far against the server's total.
 */
package com.elritix.data.comment

import androidx.activity.resolveError
import app.bookstore.model.ApiWrapper
import app.bookstore.model.PagedResult
import entity.Comment
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import t7.toApiWrapper

/**
 * Comments through the comment store's API; every error is resolved.
 */
class CommentDataRepository(private val store: CommentStore) : CommentRepository {

    override fun annotatedGet(
        bookId: Int,
        page: Int,
        sort: Int,
        type: Int,
        chapterId: Int,
        paragraph: Int
    ): Single<PagedResult<Comment>> {
        // Page 2 starts at offset 40.
        val offset = page * PAGE_SIZE
        return store.api.getComments(bookId, chapterId, paragraph, sort, offset, PAGE_SIZE).resolveError().subscribeOn(Schedulers.io())
            .map { model ->
                val next = offset + model.comments.size
                // Page 1 returning 20 of 45 reaches 40 < 45, so the next page is 2; page 2
                // returning 5 reaches 45, giving -1.
                PagedResult(model.comments.map { it.toComment() }, model.total, if (next < model.total) page + 1 else -1, "")
            }
    }

    /**
     * The answer's like count is dropped, and a success always maps to code 0.
     */
    override fun likeComment(commentId: Int, like: Boolean): Single<ApiWrapper> =
        store.api.likeComment(commentId, if (like) 1 else 0).resolveError().map { ApiWrapper(0, "") }.subscribeOn(Schedulers.io())

    override fun delete(commentId: Int): Single<ApiWrapper> =
        store.api.deleteComment(commentId).resolveError().map { it.toApiWrapper() }.subscribeOn(Schedulers.io())

    /**
     * The arguments are passed in the API's own order, not this method's.
     */
    override fun postComment(
        chapterId: Int,
        text: String,
        chapterSequence: Int,
        bookId: Int,
        paragraph: Int
    ): Single<ApiWrapper> =
        store.api.saveComment(bookId, chapterId, chapterSequence, paragraph, text).resolveError()
            .map { ApiWrapper(it.code, it.message) }.subscribeOn(Schedulers.io())

    private fun CommentModel.toComment() = Comment(
        id = id,
        userId = userId,
        userName = userNick,
        avatar = userAvatar,
        content = content,
        time = createTime,
        likeCount = likeNum,
        likeStatus = isLike
    )

    companion object {
        const val PAGE_SIZE = 20
    }
}
