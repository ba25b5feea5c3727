/*
 * Declares the user account calls as RxJava types: Single replies, and Completable for calls that
 * only succeed or fail. The user and the user history come as Flowables, which can emit more than
 * once. resetSection returns nothing.
 */
package repository

import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import domain.BindAccountInfo
import domain.FeedDetail
import domain.FeedListItem
import domain.GiftPackItem
import domain.MessageListItem
import domain.UserCenterMotionMenu
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

/** The signed-in user's account, user centre, feedback and site messages. */
interface UserRepository {
    fun rxUser(): Flowable<User>

    fun getUserInfo(): Single<User>

    fun setNickname(nick: String): Completable

    /**
     * A property rather than a function, so each read goes through its getter to get the Single.
     */
    val motionMenu: Single<List<UserCenterMotionMenu>>

    fun getGiftPackList(): Single<List<GiftPackItem>>

    fun getUserFeedList(id: Int): Single<List<FeedListItem>>

    fun getFeedDetailList(id: Int): Single<List<FeedDetail>>

    /**
     * Each image is passed as a raw byte array, together with the text fields of the feedback.
     */
    fun postFeed(content: String, type: Int, bookId: Int, email: String, images: List<ByteArray>): Single<ApiWrapper>

    fun bindSnsAccount(auth: String, platform: String): Completable

    fun cancelSns(platform: String): Completable

    fun bindAccount(): Single<BindAccountInfo>

    fun getUserBadgeV3(): Single<Int>

    /**
     * Emits the message items paired with a separate Int value.
     */
    fun dlMessageList(type: Int, sinceId: Int): Single<Pair<List<MessageListItem>, Int>>

    fun allReadDLMessageList(type: Int): Single<ApiWrapper>

    fun batchReadDLMessageList(messageIds: IntArray): Single<ApiWrapper>

    fun batchDeleteDLMessageList(messageIds: IntArray): Single<ApiWrapper>

    fun listUserHistory(): Flowable<List<User>>

    fun uploadAvatar(file: File): Completable

    fun resetSection(section: Int)
}
