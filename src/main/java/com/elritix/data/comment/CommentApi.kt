package com.elritix.data.comment

import com.elritix.common.network.model.MessageModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server's comment endpoints: list, write, like and delete.
 */
interface CommentApi {
    // v1/comment.list
    @GET("v1/comment.list")
    fun getComments(
        @Query("book_id") bookId: Int,
        @Query("chapter_id") chapterId: Int,
        @Query("paragraph") paragraph: Int,
        @Query("sort") sort: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<CommentListModel>

    // v1/comment.save
    @FormUrlEncoded
    @POST("v1/comment.save")
    fun saveComment(
        @Field("book_id") bookId: Int,
        @Field("chapter_id") chapterId: Int,
        @Field("chapter_sequence") chapterSequence: Int,
        @Field("paragraph") paragraph: Int,
        @Field("content") content: String
    ): Single<CommentSaveModel>

    // v1/comment.like
    @FormUrlEncoded
    @POST("v1/comment.like")
    fun likeComment(@Field("comment_id") commentId: Int, @Field("status") status: Int): Single<CommentLikeModel>

    // v1/comment.delete
    @FormUrlEncoded
    @POST("v1/comment.delete")
    fun deleteComment(@Field("comment_id") commentId: Int): Single<MessageModel>
}
