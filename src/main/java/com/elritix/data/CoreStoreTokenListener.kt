/*
 * Copies a user row into the store's session state while holding a lock on the store. The token,
 * the network token, the user model, NetworkConfig.userId and the cached user id are set in that
 * order. A row whose token no longer matches the stored state row is ignored.
 */
package com.elritix.data

import com.elritix.common.network.NetworkConfig
import mapper.RowMappers
import entity.User

internal class CoreStoreTokenListener(private val store: CoreStore) : Function1<User, Unit> {
    /**
     * Holding the store's lock keeps the token check and all the writes together against other
     * code that locks the store.
     */
    override fun invoke(user: User) = synchronized(store) {
        // An answer read before the session ended (the row has lost its token since) is dropped.
        if (store.database.provider.db.stateDao().getState()?.token != user.token) return@synchronized
        val token = user.token
        store.token = token
        // A null token reaches the network layer as an empty string, while store.token keeps the
        // null.
        store.network.setToken(token ?: "")

        store.user = RowMappers.toUser(user)
        NetworkConfig.userId = store.getUserId().toString()
        store.cachedUserId = user.uid

        if (user.vipLevel == 9) {
            val vipExpireTime = user.vipExpiredTime
            when (vipExpireTime.compareTo(System.currentTimeMillis() / 1000)) {
                1 -> {
                }
                0 -> {
                }
                -1 -> {

                }
            }
        }
    }
}
