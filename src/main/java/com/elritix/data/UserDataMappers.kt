package com.elritix.data

import app.bookstore.model.ApiWrapper
import app.bookstore.model.BindAccount
import app.bookstore.model.User
import com.elritix.common.network.model.MessageModel
import com.elritix.data.cache.getUserVipOwner
import com.elritix.data.network.model.BindAccountModel
import com.elritix.data.network.model.DLMessageDataModel
import com.elritix.data.network.model.FeedDetailModel
import com.elritix.data.network.model.GiftPackItemModel
import com.elritix.data.network.model.MonTicketModel
import com.elritix.data.network.model.ShieldListModel
import com.elritix.data.network.model.UploadAvatarModel
import com.elritix.data.network.model.UserBadgeModel
import com.elritix.data.network.model.UserFeedModel
import com.elritix.data.network.model.UserModel
import com.elritix.data.network.model.UserVipOwnerModel
import mapper.RowMappers
import domain.BindAccountInfo
import domain.DataIsShield
import domain.FeedDetail
import domain.FeedListItem
import domain.GiftPackItem
import domain.MessageListItem
import domain.TicketBalance
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import mapper.toUserVipOwner
import model.VipInfo

/** The id of the user that the store has loaded, 0 when none is. */
val CoreStore.userId: Int get() = getUserId()

/** Where [UserShieldListMapper] keeps the ids of the users that the reader blocked. */
private fun shieldKey(store: CoreStore) = "user_shield_list:user:${store.userId}"

val rxUserMapper = Function<Any?, User> { RowMappers.toUser(it as entity.User) }

val userInfoFinalizer = Function<UserModel, User> { m ->
    User(
        id = m.uid, nick = m.nick, avatar = m.avatar, email = m.email, isEmailBound = m.emailVerify == 1,
        mobile = m.mobile, userType = m.userIdentity, vipStatus = if (m.vipState) 2 else 0,
        vipExpireTime = m.vipExpiredTime, coins = m.coin, vouchers = m.dedicatedPremium, premium = m.premium,
        checkedIn = m.checkedIn
    )
}

/** Writes the fetched account over the stored user row, keeping its session (token, login type and time). */
class UserInfoMapper(private val repository: UserDataRepository) : Consumer<UserModel> {
    override fun accept(m: UserModel) {
        val db = repository.dataSource.database.provider.db
        val dao = db.stateDao()
        // Read and written in one transaction: an answer that comes while the user signs out does not
        // put the ended session back.
        db.runInTransaction {
            val stored = dao.getState() ?: return@runInTransaction
            dao.replaceState(
                stored.copy(
                    uid = m.uid, nick = m.nick, avatar = m.avatar, mobile = m.mobile, email = m.email,
                    emailVerify = m.emailVerify, regTime = m.regTime, vipLevel = m.vipLevel, vipTime = m.vipTime,
                    vipExpiredTime = m.vipExpiredTime, coin = m.coin, premium = m.premium,
                    dedicatedPremium = m.dedicatedPremium, checkedIn = m.checkedIn, vipState = m.vipState,
                    followAuthorNumber = m.followAuthorNumber, userIdentity = m.userIdentity
                )
            )
        }
    }
}

/** Keeps the blocked users' ids for [UserRxBookShieldListMapper]. */
class UserShieldListMapper(private val repository: UserDataRepository) : Consumer<ShieldListModel> {
    override fun accept(model: ShieldListModel) {
        repository.dataSource.cache.setString(shieldKey(repository.dataSource), model.list.joinToString(",") { it.userId.toString() })
    }
}

/** Whether the user [id] is on the kept block list. */
class UserRxBookShieldListMapper(private val repository: UserDataRepository, private val id: Int) : () -> DataIsShield? {
    override fun invoke(): DataIsShield? {
        val ids = repository.dataSource.cache.getString(shieldKey(repository.dataSource), "").split(",")
        return DataIsShield(id, id.toString() in ids)
    }
}

/** Puts the new avatar on the stored user row. */
class UploadAvatarMapper(private val repository: UserDataRepository) : Consumer<UploadAvatarModel> {
    override fun accept(model: UploadAvatarModel) {
        val db = repository.dataSource.database.provider.db
        val dao = db.stateDao()
        db.runInTransaction {
            val stored = dao.getState() ?: return@runInTransaction
            dao.replaceState(stored.copy(avatar = model.avatar))
        }
    }
}

val ticketBalanceMapper = Function<MonTicketModel, TicketBalance> { TicketBalance(it.monthTicketNumber) }

val giftPackListMapper = Function<List<GiftPackItemModel>, List<GiftPackItem>> { list ->
    list.map { GiftPackItem(it.prizeId, it.name, it.price, it.num, it.image) }
}

val userFeedListMapper = Function<List<UserFeedModel>, List<FeedListItem>> { list ->
    list.map { FeedListItem(it.id, it.feedClass, it.feedContent, it.images, it.createTime, it.replied) }
}

val userFeedDetailMapper = Function<List<FeedDetailModel>, List<FeedDetail>> { list ->
    list.map { FeedDetail(it.id, it.feedClass, it.feedContent, it.images, it.createTime, it.fromUser) }
}

val postFeedMapper = Function<MessageModel, ApiWrapper> { ApiWrapper(it.code, it.message) }

val bindAccountMapper = Function<BindAccountModel, BindAccountInfo> { model ->
    BindAccountInfo(model.email, model.list.map { BindAccount(it.platform, it.name) })
}

/** How many of the user centre's badges show. */
object UserBadgeV3Mapper : Function<UserBadgeModel, Int> {
    override fun apply(model: UserBadgeModel): Int =
        listOf(model.feedback, model.reward, model.activity, model.message).count { it.show }
}

/** The VIP details kept for the loaded user, null when none are. */
class UserVipDetailInfoLoader(private val repository: UserDataRepository) : () -> VipInfo? {
    override fun invoke(): VipInfo? =
        repository.dataSource.cache.getUserVipOwner("vip_detail_info:user:${repository.dataSource.userId}")?.toUserVipOwner()
}

/** Keeps the fetched VIP details under [key]. */
class UserVipDetailInfoSaver(private val repository: UserDataRepository, private val key: String) : Consumer<UserVipOwnerModel> {
    override fun accept(model: UserVipOwnerModel) {
        val cache = repository.dataSource.cache
        cache.setString(key, cache.client.moshi().adapter(UserVipOwnerModel::class.java).toJson(model))
    }
}

val refreshUserVipDetailInfoMapper = Function<UserVipOwnerModel, VipInfo> { it.toUserVipOwner() }

/** The page's messages and the unread count. */
val dlMessageListMapper = Function<DLMessageDataModel, Pair<List<MessageListItem>, Int>> { model ->
    Pair(model.list.map { MessageListItem(it.id, it.type, it.title, it.content, it.createTime, it.isRead == 1, it.link) }, model.unread)
}

val listUserHistoryMapper = Function<Any?, List<User>> { rows -> (rows as List<*>).map { RowMappers.toUser(it as entity.User) } }

/** The cache reached the way UserCenterMotionMenuCall reads it. */
val com.elritix.data.cache.CacheStore.dependencies get() = client

/** Keeps the fetched menu and when it was fetched. */
fun com.elritix.data.cache.CacheStore.saveMotionMenu(list: List<com.elritix.data.network.model.MotionMenuModel>) {
    val type = com.squareup.moshi.Types.newParameterizedType(List::class.java, com.elritix.data.network.model.MotionMenuModel::class.java)
    setString("motion_menu", client.moshi().adapter<List<com.elritix.data.network.model.MotionMenuModel>>(type).toJson(list))
    setLong(System.currentTimeMillis(), "motion_menu_time")
}

/** The ad limit factor kept per user. */
object ADLimitCacheUtil {
    fun updateLimitFactor(cache: com.elritix.data.cache.CacheStore, userId: Int, model: com.elritix.data.network.model.AdLimitModel) {
        cache.setString("ad_limit_factor:user:$userId", model.limitFactor.toString())
    }
}

val ReportAdidMapper = Function<com.elritix.data.network.model.AdLimitModel, domain.AdLimit> { domain.AdLimit(it.success, it.limitFactor) }
