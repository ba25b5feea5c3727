package com.google.android.play.core.assetpacks

import app.bookstore.model.User

/**
 * The data layer's conversions between database rows and the app's models.
 */
object x0_2 {

    /** The user row as the app's signed-in user; a VIP row (vipState) has vipStatus 2. */
    @JvmStatic
    fun z(user: entity.User): User = User(
        id = user.uid,
        nick = user.nick ?: "",
        avatar = user.avatar ?: "",
        email = user.email ?: "",
        isEmailBound = user.emailVerify == 1,
        mobile = user.mobile ?: "",
        userType = user.userIdentity,
        loginType = user.lastLoginType,
        vipStatus = if (user.vipState) 2 else 0,
        vipExpireTime = user.vipExpiredTime,
        coins = user.coin,
        vouchers = user.dedicatedPremium,
        premium = user.premium,
        checkedIn = user.checkedIn
    )

    /** A signed-in account as the user row, with its session token, [loginType] and the time of login. */
    @JvmStatic
    fun G(auth: com.elritix.data.network.model.AuthModel, loginType: Int): entity.User = auth.user.run {
        entity.User(
            uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium,
            dedicatedPremium, checkedIn, vipState, loginType, auth.token, System.currentTimeMillis(), followAuthorNumber,
            userIdentity
        )
    }
}
