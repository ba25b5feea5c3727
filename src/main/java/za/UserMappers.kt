package za

import app.bookstore.model.User
import com.elritix.data.network.model.UserModel

/** The account the server returned, as the app's user (a VIP account has vipStatus 2). */
fun UserModel.toUser(): User = User(
    id = uid,
    nick = nick,
    avatar = avatar,
    email = email,
    isEmailBound = emailVerify == 1,
    mobile = mobile,
    userType = userIdentity,
    vipStatus = if (vipState) 2 else 0,
    vipExpireTime = vipExpiredTime,
    coins = coin,
    vouchers = dedicatedPremium,
    premium = premium,
    checkedIn = checkedIn
)
