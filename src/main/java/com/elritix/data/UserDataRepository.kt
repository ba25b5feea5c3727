/*
 * Implements the user repository over one CoreStore, which supplies the network API, database,
 * cache and current user id. Most calls run one remote request, pass it through a shared error
 * resolver and map the response to a domain type. Some calls also write state as a side effect:
 * the bound account to MMKV, the ad limit to the cache, or user data through helper callbacks that
 * receive this repository. Where a side effect sits before the resolver in a chain, it sees the
 * raw response. Where it sits after the resolver, it runs only on a resolved success.
 */
package com.elritix.data

import com.elritix.common.transform.CompletableErrorResolver
import com.elritix.common.transform.RxStore
import com.elritix.common.transform.SingleErrorResolver
import com.elritix.data.network.model.BindAccountModelJsonAdapter
import com.elritix.data.network.request.DLBatchMessageModel
import com.elritix.data.network.request.SnsModel
import com.tencent.mmkv.MMKV
import domain.FeedDetail
import domain.FeedListItem
import app.bookstore.model.ApiWrapper as MessageResult
import mapper.MessageMapper
import repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import app.bookstore.model.User
import app.bookstore.model.User as UserInfo
import app.bookstore.model.User as UserHistory
import app.bookstore.model.ApiWrapper as FeedResult
import domain.UserCenterMotionMenu as DataMotionMenu
import domain.TicketBalance
import domain.GiftPackItem
import domain.BindAccountInfo
import domain.MessageListItem
import domain.DataIsShield
import domain.AdLimit
import model.VipInfo as DataVipDetailInfo

class UserDataRepository(val dataSource: CoreStore) : UserRepository {

    /**
     * Emits again each time the DAO's observed count query emits, mapped through rxUserMapper.
     */
    override fun rxUser(): Flowable<User> {
        return dataSource.database.provider.db.stateDao().observeCount().map(rxUserMapper)
    }

    /**
     * The resolver comes before doOnSuccess, so the shield list is handled only for a resolved
     * success, and ignoreElement then drops the value.
     */
    fun syncShieldList(): Completable {
        return dataSource.network.api.getShieldList()
            .compose(SingleErrorResolver())
            .doOnSuccess(UserShieldListMapper(this))
            .ignoreElement()
    }

    /**
     * UserInfoMapper runs on the raw response before the resolver, so it has already handled the
     * body even if the resolver then signals an error.
     */
    override fun getUserInfo(): Single<UserInfo> {
        return dataSource.network.api.getUserInfo().doOnSuccess(UserInfoMapper(this))
            .compose(SingleErrorResolver())
            .map(userInfoFinalizer)
            // The request and the account it saves run off the caller's (main) thread.
            .subscribeOn(Schedulers.io())
    }

    /**
     * The nickname is saved locally by UpdateNickRunnable only after the request completes, and
     * before any resolver error mapping.
     */
    override fun setNickname(nick: String): Completable {
        return dataSource.network.api.setNickname(nick).toCompletable()
            .doOnComplete(UpdateNickRunnable(this, nick))
            .compose(CompletableErrorResolver())
            // The request and the account it saves run off the caller's (main) thread.
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each read of the property builds a new Single, and defer holds off the menu call until
     * someone subscribes.
     */
    override val motionMenu: Single<List<DataMotionMenu>>
        get() = Single.defer<List<DataMotionMenu>>(UserCenterMotionMenuCall(this))
            .subscribeOn(Schedulers.io())

    /**
     * No error resolver is applied here, so raw request errors reach the subscriber unchanged.
     */
    fun getTicketBalance(): Single<TicketBalance> {
        return dataSource.network.api.getMonthTicketBalance().map(ticketBalanceMapper)
    }

    override fun getGiftPackList(): Single<List<GiftPackItem>> {
        return dataSource.network.api.getGiftPackItems().compose(SingleErrorResolver())
            .map(giftPackListMapper)
    }

    /**
     * Requests a fixed page size of 15 and maps the response before running the resolver.
     */
    override fun getUserFeedList(id: Int): Single<List<FeedListItem>> {
        return dataSource.network.api.getMyFeedbackList(id, 15).map(userFeedListMapper)
            .compose(SingleErrorResolver())
    }

    override fun getFeedDetailList(id: Int): Single<List<FeedDetail>> {
        return dataSource.network.api.getFeedbackDetail(id).map(userFeedDetailMapper)
            .compose(SingleErrorResolver())
    }

    override fun postFeed(
        content: String,
        type: Int,
        bookId: Int,
        email: String,
        images: List<ByteArray>
    ): Single<FeedResult> {
        // Each image becomes one part under the same field name "feedback_image[]", named by the
        // current time. Parts built within the same millisecond therefore share a file name, and
        // an empty list sends no image parts.
        val fileParts = images.mapIndexed { _, bytes ->
            MultipartBody.Part.createFormData(
                "feedback_image[]",
                "${System.currentTimeMillis()}.png",
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), bytes)
            )
        }
        // Only the content is wrapped as a text/plain body, while the other fields go to the API
        // as they are.
        return dataSource.network.api.addFeedback(
            content.toRequestBody("text/plain".toMediaTypeOrNull()),
            type,
            bookId,
            email,
            fileParts
        ).map(postFeedMapper).compose(SingleErrorResolver())
    }

    override fun bindSnsAccount(auth: String, platform: String): Completable {
        val param = mutableMapOf<String, String>()
        param["sns_platform"] = platform
        // Google logins send the credential as "code" and every other platform sends it as
        // "access_token", so ("x", "google") gives {sns_platform=google, code=x}.
        if ("google" == platform) {
            param["code"] = auth
        } else {
            param["access_token"] = auth
        }
        return dataSource.network.api.bindSns(param).toCompletable()
            .compose(CompletableErrorResolver())
    }

    override fun cancelSns(platform: String): Completable {
        return dataSource.network.api.cancelSns(SnsModel(platform)).toCompletable()
            .compose(CompletableErrorResolver())
            // The request and the account it saves run off the caller's (main) thread.
            .subscribeOn(Schedulers.io())
    }

    override fun bindAccount(): Single<BindAccountInfo> {
        return dataSource.network.api.getSnsDetail()
            .compose(SingleErrorResolver())
            .doOnSuccess {
                // Stores the bound account as JSON in the user's own MMKV instance
                val userId = dataSource.userId
                val client = dataSource.cache.client
                // The instance id and the key both come from the user id, so for user 42 the JSON
                // goes to instance "user:42:account" under key "42".
                val mmkv = MMKV.mmkvWithID("user:$userId:account")
                mmkv.encode(userId.toString(), BindAccountModelJsonAdapter(client.moshi()).toJson(it))
            }.map(bindAccountMapper)
            // The request and the account it saves run off the caller's (main) thread.
            .subscribeOn(Schedulers.io())
    }

    /**
     * No resolver is used, and the count comes straight from UserBadgeV3Mapper.
     */
    override fun getUserBadgeV3(): Single<Int> {
        return dataSource.network.api.getUserBadges().map(UserBadgeV3Mapper)
    }

    /**
     * Cached under the name "user_detail_vip_info", and UserVipDetailInfoLoader supplies the
     * value.
     */
    fun observeUserVipDetailInfo(): Flowable<DataVipDetailInfo> {
        return RxStore.createFlowable(
            "user_detail_vip_info",
            UserVipDetailInfoLoader(this)
        )
    }

    fun refreshUserVipDetailInfo(): Single<DataVipDetailInfo> {
        // The key is built when this method is called rather than when the request finishes, so it
        // keeps the user id from that moment.
        val key = "vip_detail_info:user:${dataSource.userId}"
        return dataSource.network.api.getVipDetail()
            .compose(SingleErrorResolver())
            .doOnSuccess(UserVipDetailInfoSaver(this, key))
            .map(refreshUserVipDetailInfoMapper)
    }

    override fun dlMessageList(
        type: Int,
        sinceId: Int
    ): Single<Pair<List<MessageListItem>, Int>> {
        // Fetches up to 15 messages after sinceId and returns the mapped items paired with the Int
        // the mapper derives.
        return dataSource.network.api.getSiteMessages(type, sinceId, 15)
            .compose(SingleErrorResolver())
            .map(dlMessageListMapper)
    }

    /**
     * The read-all, batch-read and batch-delete calls all turn their resolved responses into the
     * same result type through MessageMapper.toResult.
     */
    override fun allReadDLMessageList(type: Int): Single<MessageResult> {
        return dataSource.network.api.markAllMessagesRead(type).compose(SingleErrorResolver())
            .map { MessageMapper.toResult(it) }
    }

    override fun batchReadDLMessageList(messageIds: IntArray): Single<MessageResult> {
        return dataSource.network.api.markMessagesRead(DLBatchMessageModel(messageIds))
            .compose(SingleErrorResolver()).map { MessageMapper.toResult(it) }
    }

    override fun batchDeleteDLMessageList(messageIds: IntArray): Single<MessageResult> {
        return dataSource.network.api.deleteMessages(DLBatchMessageModel(messageIds))
            .compose(SingleErrorResolver()).map { MessageMapper.toResult(it) }
    }

    /**
     * Shares the "book_shield_list" store name, and UserRxBookShieldListMapper picks out the
     * shield state for one book id.
     */
    fun observeBookShieldList(bid: Int): Flowable<DataIsShield> {
        return RxStore.createFlowable(
            "book_shield_list",
            UserRxBookShieldListMapper(
                this,
                bid
            )
        )
    }

    override fun listUserHistory(): Flowable<List<UserHistory>> {
        return dataSource.database.provider.db.stateDao().observeState().map(listUserHistoryMapper)
    }

    /**
     * The limit factor is cached from the raw response before the resolver runs, so it is stored
     * even when the resolver then fails the call.
     */
    fun reportAdid(adid: String): Single<AdLimit> {
        return dataSource.network.api.reportAdid(adid)
            .doOnSuccess {
                ADLimitCacheUtil.updateLimitFactor(dataSource.cache, dataSource.userId, it)
            }
            .compose(SingleErrorResolver()).map(ReportAdidMapper)
    }

    override fun uploadAvatar(file: File): Completable {
        // Sends the file as form field "avatar" under its own file name.
        val bodyPart = MultipartBody.Part.createFormData(
            "avatar",
            file.name,
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        )
        // UploadAvatarMapper handles the raw response before error resolution, and the value is
        // then dropped to a Completable.
        return dataSource.network.api.uploadAvatar(bodyPart).doOnSuccess(UploadAvatarMapper(this))
            .compose(SingleErrorResolver()).toCompletable()
            // The request and the account it saves run off the caller's (main) thread.
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the count from the cache synchronously on the caller's thread.
     */
    fun getCacheCount(): Int {
        return dataSource.cache.readCount()
    }

    override fun resetSection(section: Int) {
        dataSource.cache.saveInt(section, "section")
    }

    /**
     * 30 minutes, or 1,800,000 ms.
     */
    val cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(30)
    /**
     * 30 seconds, or 30,000 ms.
     */
    val cacheTimeoutMillisShort = TimeUnit.SECONDS.toMillis(30)
}
