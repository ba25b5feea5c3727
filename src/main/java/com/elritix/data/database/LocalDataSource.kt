package com.elritix.data.database

import com.elritix.data.network.model.UserVipOwnerModel

/**
 * The session's local side: the app database and the writes the session makes to the signed-in
 * user's row.
 */
class LocalDataSource(val provider: DatabaseProvider) {

    private val userDao get() = provider.db.stateDao()

    /** Writes a fetched balance to the signed-in user's row; nothing happens when signed out. */
    fun updateBalance(coins: Int, premium: Int, bonus: Int) {
        val user = userDao.getState() ?: return
        userDao.replaceState(user.copy(coin = coins, premium = premium, dedicatedPremium = bonus))
    }

    /** Writes the fetched VIP state to the signed-in user's row. */
    fun updateUserVipOwner(model: UserVipOwnerModel) {
        val user = userDao.getState() ?: return
        userDao.replaceState(
            user.copy(vipState = model.isVip, vipLevel = model.vipLevel, vipExpiredTime = model.vipExpiredTime)
        )
    }

    /** Drops the local order of [skuId] once the server has completed it ([channel] defaults to Google Play). */
    fun removeOrder(skuId: String, channel: String? = null) {
        provider.db.keyValueStore().remove(skuId, channel ?: "googleplay")
    }

    /** Stores a signed-in account as the only user row; its token starts the session. */
    fun saveUserInfo(user: entity.User) {
        userDao.applyState(user)
    }
}
