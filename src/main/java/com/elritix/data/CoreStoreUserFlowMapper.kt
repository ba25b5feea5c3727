package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import entity.User

/**
 * Emits 0 when the token is null or empty, otherwise the converted user's id.
 */
internal object CoreStoreUserFlowMapper : Function1<User, Int> {
    override fun invoke(user: User): Int {
        val userInfo = x0_2.z(user)
        return if (user.token.isNullOrEmpty()) 0 else userInfo.id
    }
}
