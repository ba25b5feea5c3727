/*
 * Reduces a user row to an id. It returns 0 when the token is null or empty, otherwise the mapped
 * user's id.
 */
package com.elritix.data

import mapper.RowMappers
import entity.User

internal object CoreStoreUserFlowMapper : Function1<User, Int> {
    override fun invoke(user: User): Int {
        val userInfo = RowMappers.toUser(user)
        return if (user.token.isNullOrEmpty()) 0 else userInfo.id
    }
}
