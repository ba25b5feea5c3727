/*
 * Declares the client-side contract for the app's backend HTTP API. It covers bookshelf and
 * reading-log sync, chapters and catalogs, rankings and recommendations, user accounts and email
 * login, payments, ads, welfare tasks, feedback and complaints. Retrofit turns the interface into
 * an implementation at run time, so the annotations alone decide each request's method, path,
 * parameters and body encoding. Reads mostly pass query strings, and writes mostly send form
 * fields, @Body objects or multipart parts. Every call returns an RxJava Single, or a Completable
 * for reportAdConvert, which callers subscribe to. The interface holds no state: base URL,
 * converters and call adapters come from whatever builds it.
 */
package com.elritix.data.network

import io.reactivex.Completable
import io.reactivex.Single

import com.elritix.common.network.model.MessageModel
import com.elritix.common.network.model.PaginationModel
import com.elritix.data.network.model.ActAllListModel
import com.elritix.data.network.model.ActOperationListModel
import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.ActQuickMapModel
import com.elritix.data.network.model.AdsConfigModel
import com.elritix.data.network.model.AdsConfigsModel
import com.elritix.data.network.model.AppVersionNewModel
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.model.AuthUuidModel
import com.elritix.data.network.model.BalanceModel
import com.elritix.data.network.model.BaseDataModel
import com.elritix.data.network.model.BatchSubscribeDetailModel
import com.elritix.data.network.model.BatchSubscribeInfoModel
import com.elritix.data.network.model.BenefitsModel
import com.elritix.data.network.model.BindAccountModel
import com.elritix.data.network.model.BindDeviceModel
import com.elritix.data.network.model.BookFreeInfoModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.BookRewardModel
import com.elritix.data.network.model.BookSubscriptionModel
import com.elritix.data.network.model.ChapterDetailModel
import com.elritix.data.network.model.ChapterDownloadListModel
import com.elritix.data.network.model.CheckNewBookModel
import com.elritix.data.network.model.ComplaintChapterModel
import com.elritix.data.network.model.CostBookModel
import com.elritix.data.network.model.CostDetailModel
import com.elritix.data.network.model.DLMessageDataModel
import com.elritix.data.network.model.DailyRewardsModel
import com.elritix.data.network.model.DedicatedCouponInfoModel
import com.elritix.data.network.model.DialogRecommendModel
import com.elritix.data.network.model.DiscoverChannelListModel
import com.elritix.data.network.model.EndPageBookModel
import com.elritix.data.network.model.FanRanksListModel
import com.elritix.data.network.model.FeedDetailModel
import com.elritix.data.network.model.GiftPackItemModel
import com.elritix.data.network.model.LastPageBookInfoModel
import com.elritix.data.network.model.MonTicketModel
import com.elritix.data.network.model.MotionMenuModel
import com.elritix.data.network.model.NewGenreListModel
import com.elritix.data.network.model.PaymentChannelsModel
import com.elritix.data.network.model.PaymentChannelsPayListModel
import com.elritix.data.network.model.PaymentOrderModel
import com.elritix.data.network.model.PaymentResultModel
import com.elritix.data.network.model.PointWallListModel
import com.elritix.data.network.model.PopupActListModel
import com.elritix.data.network.model.PremiumModel
import com.elritix.data.network.model.PurchaseDetailModel
import com.elritix.data.network.model.PurchaseWithBannerModel
import com.elritix.data.network.model.RankingBookListModel
import com.elritix.data.network.model.RankingTabListModel
import com.elritix.data.network.model.ReadLogItemModel
import com.elritix.data.network.model.ReadLogModel
import com.elritix.data.network.model.ReaderWelfareCenterModel
import com.elritix.data.network.model.ReadingReportModel
import com.elritix.data.network.model.RecentCollectModel
import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.model.ReserveChapterModel
import com.elritix.data.network.model.RewardTopThreeModel
import com.elritix.data.network.model.ScoreModel
import com.elritix.data.network.model.ShareInfoModel
import com.elritix.data.network.model.ShelfGradeBookModel
import com.elritix.data.network.model.ShieldListModel
import com.elritix.data.network.model.SimpleBookCatalogModel
import com.elritix.data.network.model.StoreRecommendModel
import com.elritix.data.network.model.SubRecommendModel
import com.elritix.data.network.model.TortBookInfoModel
import com.elritix.data.network.model.UpdateBookListModel
import com.elritix.data.network.model.UploadAvatarModel
import com.elritix.data.network.model.UserBadgeModel
import com.elritix.data.network.model.UserFeedModel
import com.elritix.data.network.model.UserModel
import com.elritix.data.network.model.UserVipOwnerModel
import com.elritix.data.network.model.VipDailyRewardsModel
import com.elritix.data.network.model.WelfareSignModel
import com.elritix.data.network.request.BookBatchModel
import com.elritix.data.network.request.ChapterBatchModel
import com.elritix.data.network.request.DLBatchMessageModel
import com.elritix.data.network.request.HistoryCloudDelete
import com.elritix.data.network.request.HistoryCloudSave
import com.elritix.data.network.request.SnsModel
import com.elritix.data.network.request.WelfareReceiveModel

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    // v1/bookshelf.sync
    @POST("v1/bookshelf.sync")
    fun syncBookshelf(@Body emptyBody: RequestBody): Single<ResponseBody>

    // v1/firebase.upload_id
    @GET("v1/firebase.upload_id")
    fun uploadPushId(@Query("push_id") push_id: String): Single<Any>

    // v1/siteMessage.allRead
    @POST("v1/siteMessage.allRead")
    fun markAllMessagesRead(@Query("type") type: Int): Single<MessageModel>

    // v1/siteMessage.batchDelete
    @POST("v1/siteMessage.batchDelete")
    fun deleteMessages(@Body body: DLBatchMessageModel): Single<MessageModel>

    // v1/siteMessage.batchRead
    @POST("v1/siteMessage.batchRead")
    fun markMessagesRead(@Body body: DLBatchMessageModel): Single<MessageModel>

    // v1/bookRank.book_list
    @GET("v1/bookRank.book_list")
    fun getRankingBookList(
        @Query("rank_type_id") rank_type_id: Int?,
        @Query("rank_id") rank_id: String,
        @Query("section") section: Int,
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): Single<RankingBookListModel>

    // v1/bookRank.list
    @GET("v1/bookRank.list")
    fun getRankingTabs(@Query("section") section: Int): Single<RankingTabListModel>

    // v1/siteMessage.getList
    @GET("v1/siteMessage.getList")
    fun getSiteMessages(
        @Query("type") type: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<DLMessageDataModel>

    // v1/user.send_email
    @FormUrlEncoded
    @POST("v1/user.send_email")
    fun sendEmail(@Field("email") email: String, @Field("send_type") send_type: String): Single<MessageModel>

    // v1/user.check_emailcode
    @FormUrlEncoded
    @POST("v1/user.check_emailcode")
    fun checkEmailCode(
        @Field("email") email: String,
        @Field("send_type") send_type: String,
        @Field("email_code") email_code: String
    ): Single<MessageModel>

    // v1/user.set_email
    @FormUrlEncoded
    @POST("v1/user.set_email")
    fun setEmail(@Field("user_email") user_email: String, @Field("email_code") email_code: String): Single<MessageModel>

    // v1/user.set_email
    @FormUrlEncoded
    @POST("v1/user.set_email")
    fun setEmailWithCode(@Field("user_email") user_email: String, @Field("email_code") email_code: String, @Field("send_type") send_type: String): Single<MessageModel>
    // v1/user.nick
    @FormUrlEncoded
    @POST("v1/user.nick")
    fun setNickname(@Field("nickname") nickname: String): Single<Any>

    // v1/user.email_set_pass
    @FormUrlEncoded
    @POST("v1/user.email_set_pass")
    fun setEmailPassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("email_code") email_code: String,
        @Field("send_type") send_type: String
    ): Single<AuthModel>

    // v1/user.info
    @GET("v1/user.info")
    fun getUserInfo(): Single<UserModel>

    @FormUrlEncoded
    @POST("v1/user.block")
    fun blockUser(@Field("block_user_id") block_user_id: String): Single<MessageModel>

    /**
     * A state change carried by a GET with no body. Both author_user_id and status go in the query
     * string, so the outcome rests entirely on the status value the caller passes. Both are
     * non-null Ints, so every request carries both parameters.
     */
    @GET("v1/user.follow_author")
    fun followAuthor(@Query("author_user_id") author_user_id: Int, @Query("status") status: Int): Single<MessageModel>

    /**
     * Takes no parameters. The response body is mapped straight into a list of MotionMenuModel,
     * with no wrapper model, so the converter must be able to read the whole body as a list.
     */
    @GET("v1/user.userCenterMotionMenu")
    fun getMotionMenu(): Single<List<MotionMenuModel>>

    // v1/user.snscancel
    @POST("/v1/user.snscancel")
    fun cancelSns(@Body body: SnsModel): Single<Any>

    // v1/user.sns
    @GET("v1/user.sns")
    fun getUserSns(@QueryMap params: Map<String, String>): Single<AuthModel>

    // v1/user.bindsns
    @GET("v1/user.bindsns")
    fun bindSns(@QueryMap params: Map<String, String>): Single<Any>

    // /v1/user.bind_device_number
    @FormUrlEncoded
    @POST("/v1/user.bind_device_number")
    fun bindDeviceNumber(@Field("new-device-uuid") uuid: String): Single<BindDeviceModel>

    // v1/user.auto_register
    @POST("v1/user.auto_register")
    fun autoRegister(@Body body: AuthUuidModel): Single<AuthModel>

    // /v1/user.snsdetail
    @GET("/v1/user.snsdetail")
    fun getSnsDetail(): Single<BindAccountModel>

    // v1/user.cost_list
    @GET("v1/user.cost_list")
    fun getCostList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<CostBookModel>>

    // v1/user.cost_detail
    @GET("v1/user.cost_detail")
    fun getCostDetail(@Query("book_id") book_id: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<CostDetailModel>>

    // v1/user.surplus
    @GET("v1/user.surplus")
    fun getUserBalance(): Single<BalanceModel>

    // v1/user.premium
    @GET("v1/user.premium")
    fun getPremiumList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<PremiumModel>>

    // v1/user.charge
    @GET("v1/user.charge")
    fun getPurchaseDetails(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<PurchaseDetailModel>>

    // v1/user.getUserPrizeListByPack
    @GET("v1/user.getUserPrizeListByPack")
    fun getGiftPackItems(): Single<List<GiftPackItemModel>>

    // v1/user.upload_avatar
    @Multipart
    @POST("v1/user.upload_avatar")
    fun uploadAvatar(@Part avatar: MultipartBody.Part): Single<UploadAvatarModel>

    // v1/user.batch_detail
    @GET("v1/user.batch_detail")
    fun getBatchSubscribeDetails(
        @Query("book_id") book_id: Int,
        @Query("parent_id") parent_id: Int,
        @Query("offset") offset: Int
    ): Single<List<BatchSubscribeDetailModel>>

    // v1/user.setUserLang
    @FormUrlEncoded
    @POST("v1/user.setUserLang")
    fun setUserLang(@Field("lang") lang: String): Single<MessageModel>

    // v1/user.emailCodeLogin
    @FormUrlEncoded
    @POST("v1/user.emailCodeLogin")
    fun loginWithEmailCode(
        @Field("email") email: String,
        @Field("email_code") email_code: String
    ): Single<AuthModel>

    // v1/charge.channel_pay_list
    @GET("v1/charge.channel_pay_list")
    fun getChannelPayList(@QueryMap params: Map<String, String>): Single<PaymentChannelsPayListModel>

    // v1/order.create
    @FormUrlEncoded
    @POST("v1/order.create")
    fun createOrder(
        @Field("product_id") product_id: String,
        @Field("channel_code") channel_code: String,
        @Field("order_type") order_type: Int,
        @Field("book_id") book_id: String?,
        @Field("test_mark") test_mark: String,
        @Field("payment_type") payment_type: String,
        @Field("country_code") country_code: String?,
        @Field("opc_id") opc_id: Int?,
        @Field("to_stay_recharge_id") to_stay_recharge_id: Int?
    ): Single<PaymentOrderModel>
    // v1/charge.google
    @POST("v1/charge.google")
    fun submitGoogleCharge(@Body body: Map<String, String>): Single<PaymentResultModel>
    // v1/charge.huawei
    @POST("v1/charge.huawei")
    fun submitHuaweiCharge(@Body body: Map<String, String>): Single<PaymentResultModel>
    // v1/report.error_submit
    @Multipart
    @POST("v1/report.error_submit")
    fun submitErrorReport(
        @Part("content") content: RequestBody,
        @Part("page_url") page_url: String,
        @Part screenshot: MultipartBody.Part
    ): Single<MessageModel>
    // v1/report.app_id
    @GET("v1/report.app_id")
    fun reportAppId(
        @Query("gaid") gaid: String,
        @Query("oaid") oaid: String,
        @Query("distinct_id") distinct_id: String,
        @Query("from_channel") from_channel: String
    ): Single<MessageModel>
    // v1/report.tortBookUrl
    @GET("v1/report.tortBookUrl")
    fun getTortBookInfo(@Query("book_id") book_id: Int): Single<List<TortBookInfoModel>>
    // v1/report.book_content
    @FormUrlEncoded
    @POST("v1/report.book_content")
    fun reportBookContent(@Field("book_id") book_id: Int,@Field("chapter_id") chapter_id: Int, @Field("type") type: String): Single<MessageModel>

    /**
     * Despite the get prefix, this is a form-encoded POST: during is sent as a field in the
     * request body, and the reply is parsed into ReadingReportModel. during is a non-null Int, so
     * every call must supply a value.
     */
    @FormUrlEncoded
    @POST("v1/report.reading")
    fun getReadingReport(@Field("during") during: Int): Single<ReadingReportModel>

    /**
     * Parameterless GET parsed into AppVersionNewModel; every call sends an identical request
     * line. The popup calls below share the relative v1/popup prefix, while getSystemWarn is
     * rooted at /v1.
     */
    @GET("v1/version.update_tips")
    fun getAppVersionUpdate(): Single<AppVersionNewModel>
    // v1/popup.adsense
    @GET("v1/popup.adsense")
    fun getPopupAds(@Query("pop_position") pop_position: Int): Single<ActOperationListModel>

    // v1/popup.list
    @GET("v1/popup.list")
    fun getPopupList(): Single<PopupActListModel>

    // /v1/system.warn
    @GET("/v1/system.warn")
    fun getSystemWarn(): Single<ActOperationModel>

    @GET("v1/charge.list")
    fun getPurchaseList(@QueryMap params: Map<String, String>): Single<PurchaseWithBannerModel>

    // v1/notification.usercenterV3
    @GET("v1/notification.usercenterV3")
    fun getUserBadges(): Single<UserBadgeModel>

    // v1/user.report_adid
    @FormUrlEncoded
    @POST("v1/user.report_adid")
    fun reportAdid(@Field("adid") adid: String): Single<com.elritix.data.network.model.AdLimitModel>

    /**
     * Rooted at /v1, so it ignores any path segment in the base URL. The Kotlin parameter bookId
     * is sent under the query name book_id, and limit is passed through unchanged. The answer
     * arrives as one FanRanksListModel rather than a bare list.
     */
    @GET("/v1/reward.ranking")
    fun getRewardRanking(@Query("book_id") bookId: Int, @Query("limit") limit: Int): Single<FanRanksListModel>

    /**
     * Pages with offset and limit, both required Ints, as getCostList and getMyFeedbackList also
     * do. If offset counts items, a second page of 20 would be limit=20 with offset=20. is_html is
     * an Int sent exactly as given, and the reply is a bare list of BookRewardModel.
     */
    @GET("/v1/reward.history")
    fun getRewardHistory(@Query("book_id") bookId: Int, @Query("is_html") isHtml: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): Single<List<BookRewardModel>>

    // /v1/reward.reward_rank
    @GET("/v1/reward.reward_rank")
    fun getRewardTopThree(@Query("book_id") bookId: Int): Single<RewardTopThreeModel>

    /**
     * Unlike the offset-based lists, this one takes a String next_id alongside limit. next_id is
     * non-null, so even the first request must send some value for it. The reply is
     * ActAllListModel rather than a bare list.
     */
    @GET("v1/charge.task_list")
    fun getChargeTaskList(@Query("next_id") nextId: String, @Query("limit") limit: Int): Single<ActAllListModel>

    // v1/chapter.download_batch_list
    @FormUrlEncoded
    @POST("v1/chapter.download_batch_list")
    fun getDownloadBatchList(@Field("book_id") bookId: Int,@Field("begin_chapter_id") begin_chapter_id: Int?): Single<ChapterDownloadListModel>

    // v1/chapter.batch3
    @FormUrlEncoded
    @POST("v1/chapter.batch3")
    fun batchSubscribeChapters(@Field("book_id") bookId: Int,@Field("chapter_num") chapter_num: Int, @Field("batch") batch: Int?, @Field("begin_chapter_id") begin_chapter_id: Int?): Single<Any>

    // v1/chapter.ordered
    @GET("v1/chapter.ordered")
    fun getOrderedChapters(@Query("book_id") bookId: Int, @Query("spread_shield") shield: Boolean?): Single<BookSubscriptionModel>

    // v1/chapter.batch_tips
    @POST("v1/chapter.batch_tips")
    fun getBatchSubscribeTips(@Body body: ChapterBatchModel): Single<BatchSubscribeInfoModel>

    // v1/chapter.batch2
    @POST("v1/chapter.batch2")
    fun batchChapters(@Body body: ChapterBatchModel): Single<Any>

    // v1/chapter2/{book_id}/{chapter_id}
    @GET("v1/chapter2/{book_id}/{chapter_id}")
    fun getChapterDetail(
        @Path("book_id") bookId: Int,
        @Path("chapter_id") chapterId: Int,
        @Query("auto_subscribe") autoSubscribe: Int,
        @Query("is_preview_content") isPreviewContent: Int
    ): Single<ChapterDetailModel>

    // v1/book/{book_id}/simple_chapters
    @GET("v1/book/{book_id}/simple_chapters")
    fun getSimpleChapters(
        @Path("book_id") bookId: Int,
        @Query("sort") sort: Int,
        @Query("spread_shield") shield: Boolean?
    ): Single<SimpleBookCatalogModel>

    /**
     * Parsed into ReaderWelfareCenterModel whatever the method name suggests. It takes no
     * arguments, so all callers receive the same model, and changing the return type changes what
     * every caller reads.
     */
    @GET("v1/version.system_switch")
    fun getSystemSwitch(): Single<ReaderWelfareCenterModel>

    // v1/ads.config
    @GET("v1/ads.config")
    fun getAdsConfig(): Single<AdsConfigModel>
    // v1/ads.unlogin_list_new
    @GET("v1/ads.unlogin_list_new")
    fun getUnloginAdsList(): Single<AdsConfigsModel>

    /**
     * Shares AdsConfigsModel with getUnloginAdsList, so code handling the reply works for either
     * call. This variant adds a required book_id query parameter and uses the relative
     * ads.list_new path.
     */
    @GET("v1/ads.list_new")
    fun getAdsList(@Query("book_id") book_id: Int): Single<AdsConfigsModel>

    /**
     * Returns Completable, not Single, so callers get no typed body from this endpoint. The leading
     * slash targets the host root. The map is sent as the request body through the configured
     * converter.
     */
    @POST("/v1/report.ad_convert")
    fun reportAdConvert(@Body body: Map<String, String>): Completable

    /**
     * Parameters run section, offset, limit, channel_id. Passing a String where the Int section is
     * expected is a compile error, but swapping offset and limit is not. For example, section=1,
     * offset=0, limit=10 would ask for the first ten entries. The reply is a bare list of
     * BookModel, while getUpdateBookList takes the same four parameters but returns
     * UpdateBookListModel.
     */
    @GET("v1/index.guessyoulike")
    fun getGuessYouLike(@Query("section") section: Int, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("channel_id") channel_id: String): Single<List<BookModel>>

    // v1/index.channelList
    @GET("v1/index.channelList")
    fun getDiscoverChannels(@Query("section") section: Int): Single<DiscoverChannelListModel>

    // v1/index.quickentry
    @GET("v1/index.quickentry")
    fun getQuickEntries(): Single<ActQuickMapModel>

    // v1/index.updateBookList
    @GET("v1/index.updateBookList")
    fun getUpdateBookList(@Query("section") section: Int, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("channel_id") channel_id: String): Single<UpdateBookListModel>

    // v1/channel.index
    @GET("v1/channel.index")
    fun getChannelSection(
        @Query("channel_id") channel_id: String,
        @Query("section") section: Int
    ): Single<SubRecommendModel>

    // v1/channel.list
    @GET("v1/channel.list")
    fun getPaymentChannels(): Single<PaymentChannelsModel>

    // v1/book.extention
    @GET("v1/book.extention")
    fun getBookExtension(@Query("book_id") bookId: Int): Single<CheckNewBookModel>

    // v1/book.hot_list
    @GET("v1/book.hot_list")
    fun getHotList(@Query("book_id") book_id: Int, @Query("limit") limit: Int?): Single<RecommendModel>

    /**
     * Rooted at /v1, unlike the neighbouring relative book calls, so a base URL with its own path
     * sends this request somewhere different from them. It shares SubRecommendModel with
     * getChannelSection, but is keyed by an Int id plus section instead of a String channel_id.
     */
    @GET("/v1/item_recommend.index")
    fun getItemRecommend(@Query("id") id: Int, @Query("section") section: Int): Single<SubRecommendModel>

    /**
     * Looks up a single book by book_id into BookModel. getBooksBatch at the end of the interface
     * returns a list of the same BookModel for a BookBatchModel body, so code consuming book data
     * can handle either source. The book calls that follow take book_id as a required Int: a query
     * parameter for reads, a form field for rewardBook.
     */
    @GET("v1/book.show")
    fun getBookInfo(@Query("book_id") bookId: Int): Single<BookModel>
    // v1/book.user_score
    @GET("v1/book.user_score")
    fun getUserScore(@Query("book_id") book_id: Int): Single<ScoreModel>
    // v1/book/userFreeChapters
    @GET("v1/book/userFreeChapters")
    fun getUserFreeChapters(@Query("book_id") bookId: Int): Single<PaginationModel<ReserveChapterModel>>
    // v1/book.similar_hot_unread
    @GET("v1/book.similar_hot_unread")
    fun getSimilarHotUnread(@Query("book_id") book_id: Int, @Query("limit") limit: Int): Single<RecentCollectModel>
    // v1/book.reward2
    @FormUrlEncoded
    @POST("v1/book.reward2")
    fun rewardBook(@Field("book_id") book_id: Int, @Field("prize_id") prize_id: Int): Single<Any>
    // v1/book.free_info
    @GET("v1/book.free_info")
    fun getBookFreeInfo(@Query("book_id") book_id: Int): Single<BookFreeInfoModel>
    // v1/book.getBookInfoByBookLastPage
    @GET("v1/book.getBookInfoByBookLastPage")
    fun getLastPageBookInfo(
        @Query("book_id") book_id: Int
    ): Single<BaseDataModel<LastPageBookInfoModel>>

    // v1/recommend.get
    @GET("v1/recommend.get")
    fun getRecommend(@Query("app_page") appPage: String, @Query("section") section: Int, @Query("num") num: Int?): Single<RecommendModel>
    // v1/recommend.get_more
    @GET("v1/recommend.get_more")
    fun getMoreRecommend(@Query("tj_id") tjId: String, @Query("section") section: Int): Single<StoreRecommendModel>
    // v1/recommend.get_with_content
    @GET("v1/recommend.get_with_content")
    fun getRecommendWithContent(@Query("app_page") appPage: String, @Query("book_id") bookId: Int, @Query("offset") offset: Int, @Query("limit") limit: Int?, @Query("chapter_limit") chapterLimit: Int?): Single<EndPageBookModel>
    // v1/recommend.index2
    @GET("v1/recommend.index2")
    fun getRecommendIndex(@Query("section") section: Int, @Query("new_user") newUser: Int): Single<List<StoreRecommendModel>>

    // v1/recommend.discoun_book
    @GET("/v1/recommend.discoun_book")
    fun getDiscountBooks(@Query("id") id: Int, @Query("limit") limit: Int, @Query("next_id") nextId: Int): Single<StoreRecommendModel>
    // v1/event.getBookLastPageGetPremiumPrize
    @GET("v1/event.getBookLastPageGetPremiumPrize")
    fun getLastPagePremiumPrize(@Query("event_id") eventId: Int, @Query("prize_id") prizeId: Int): Single<MessageModel>
    // v1/event.bookLastPageGetPremiumActivity
    @GET("v1/event.bookLastPageGetPremiumActivity")
    fun getLastPagePremiumActivity(@Query("book_id") book_id: Int): Single<DedicatedCouponInfoModel>
    // v1/comment.whatParagraph
    @GET("/v1/comment.whatParagraph")
    fun getCommentParagraph(
        @Query("comment_target") commentTarget: Int,
        @Query("chapter_id") chapterId: Int
    ): Single<Map<String, Int>>
    // v1/comment.complaint_save
    @FormUrlEncoded
    @POST("v1/comment.complaint_save")
    fun submitCommentComplaint(
        @Field("comment_id") commentId: Int,
        @Field("complaint_type") complaintType: Int
    ): Single<ComplaintChapterModel>
    // v1/bookshelf.pull
    @GET("v1/bookshelf.pull")
    fun pullBookshelf(@Query("mode") mode: Int, @Query(value = "section", encoded = true) section: String): Single<ResponseBody>
    // v1/bookshelf.save
    @GET("v1/bookshelf.save")
    fun saveBookshelf(
        @Query("tid") tid: Int,
        @Query("status") status: Int,
        @Query("top") top: Int,
        @Query("order") order: Float,
        @Query("order_file") orderFile: Float,
        @Query("parent_tid") parentTid: String
    ): Single<MessageModel>
    // v1/readlog.pull
    @GET("v1/readlog.pull")
    fun pullReadLog(@Query("next_offset") nextOffset: String, @Query("limit") limit: Int, @Query(value = "section", encoded = true) section: String): Single<PaginationModel<ReadLogItemModel>>
    // v1/readlog.get
    @GET("v1/readlog.get")
    fun getReadLog(@Query("book_id") bookId: Int): Single<ReadLogModel>
    // v1/readlog.batchsave
    @POST("v1/readlog.batchsave")
    fun saveReadLogs(@Body body: HistoryCloudSave): Single<MessageModel>
    // v1/readlog.delete
    @POST("v1/readlog.delete")
    fun deleteReadLogs(@Body body: HistoryCloudDelete): Single<MessageModel>
    // v1/bookshelf.gradeBook
    @GET("v1/bookshelf.gradeBook")
    fun getShelfGradeBooks(@Query("section") section: Int): Single<Map<String, List<ShelfGradeBookModel>>>
    // v1/bookshelf.gradeDislike
    @FormUrlEncoded
    @POST("v1/bookshelf.gradeDislike")
    fun dislikeBookshelfGrade(@Field("book_id") book_id: Int, @Field("section") section: Int): Single<MessageModel>
    // v1/recommend.tag_group_list
    @GET("v1/recommend.tag_group_list")
    fun getTagGroupList(@Query("section") section: Int): Single<NewGenreListModel>
    // v1/vip.pick_daily_premium
    @GET("v1/vip.pick_daily_premium")
    fun pickDailyPremium(): Single<DailyRewardsModel>
    // v1/vip.pick_daily_premium2
    @GET("v1/vip.pick_daily_premium2")
    fun pickDailyPremiumV2(): Single<VipDailyRewardsModel>
    // v1/myvip.detail
    @GET("v1/myvip.detail")
    fun getVipDetail(): Single<UserVipOwnerModel>
    // v1/welfare.daily_new_reuse
    @GET("v1/welfare.daily_new_reuse")
    fun getDailyWelfare(): Single<BenefitsModel>

    // v1/wz/points_tj/list
    @GET("v1/wz/points_tj/list")
    fun getPointWallList(): Single<PointWallListModel>
    // v1/welfare.receive
    @POST("v1/welfare.receive")
    fun receiveWelfare(
        @Body body: WelfareReceiveModel
    ): Single<MessageModel>
    // v1/task.finish
    @FormUrlEncoded
    @POST("v1/task.finish")
    fun finishTask(@Field("id") id: Int): Single<MessageModel>

    /**
     * Same shape as finishTask: a form POST with one Int field named id and a MessageModel reply.
     * Only the path differs, so the two are told apart solely by which method the caller invokes.
     * receiveWelfare and receiveWelfareReuse below follow the same split, each taking a
     * WelfareReceiveModel body.
     */
    @FormUrlEncoded
    @POST("v1/task.finish_reuse")
    fun finishReuseTask(@Field("id") id: Int): Single<MessageModel>

    // v1/welfare.receive_reuse
    @POST("v1/welfare.receive_reuse")
    fun receiveWelfareReuse(
        @Body body: WelfareReceiveModel
    ): Single<MessageModel>

    // v1/sign.continued_list
    @GET("v1/sign.continued_list")
    fun getContinuedSignList(): Single<WelfareSignModel>
    // v1/month_ticket.user_balance
    @GET("v1/month_ticket.user_balance")
    fun getMonthTicketBalance(): Single<MonTicketModel>
    // v1/sign.continued2
    @GET("v1/sign.continued2")
    fun getContinuedSignDialog(@Query("section") section: Int, @Query("ads") ads: Int): Single<DialogRecommendModel>

    // v1/feedback.my_feedback_list
    @GET("v1/feedback.my_feedback_list")
    fun getMyFeedbackList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<UserFeedModel>>
    // v1/feedback.detail
    @GET("v1/feedback.detail")
    fun getFeedbackDetail(@Query("feed_id") feed_id: Int): Single<List<FeedDetailModel>>
    // v1/feedback.add_chapter_error
    @POST("v1/feedback.add_chapter_error")
    fun addChapterError(@Body body: Map<String, String>): Single<MessageModel>
    // v1/feedback.add
    @Multipart
    @POST("v1/feedback.add")
    fun addFeedback(
        @Part("feed_content") feedContent: RequestBody,
        @Part("parent_id") parentId: Int,
        @Part("feed_class") feedClass: Int,
        @Part("system") system: String,
        @Part images: List<MultipartBody.Part>
    ): Single<MessageModel>
    // v1/score.post
    @FormUrlEncoded
    @POST("v1/score.post")
    fun postScore(
        @Field("score_target") target: Int,
        @Field("translation_quality") quality: Int,
        @Field("story_development") development: Int
    ): Single<MessageModel>
    // v1/complaint.user_shield_list
    @GET("v1/complaint.user_shield_list")
    fun getShieldList(): Single<ShieldListModel>
    // v1/complaint.submit_save
    @FormUrlEncoded
    @POST("v1/complaint.submit_save")
    fun submitComplaint(@Field("book_id") bookId: Int,@Field("chapter_id") chapterId: Int, @Field("complaint_type") complaintType: Int): Single<ComplaintChapterModel>

    // v1/share.info
    @GET("v1/share.info")
    fun getShareInfo(@Query("share_type") shareType: Int, @Query("target_id") targetId: Int): Single<ShareInfoModel>
    // v1/bookshelf.sync
    @POST("v1/bookshelf.sync")
    fun syncBookshelfSimple(@Body emptyBody: RequestBody): Single<Any>

    // v1/book.batch
    @POST("v1/book.batch")
    fun getBooksBatch(@Body body: BookBatchModel): Single<List<BookModel>>
}
