package entity

/**
 * A row of the user table: the logged-in account with its session token. The newest row with a
 * token is the current session.
 */
data class User(
    @JvmField val uid: Int,
    @JvmField val nick: String?,
    @JvmField val avatar: String?,
    @JvmField val mobile: String?,
    @JvmField val email: String?,
    @JvmField val emailVerify: Int,
    @JvmField val regTime: Long,
    @JvmField val vipLevel: Int,
    @JvmField val vipTime: Long,
    @JvmField val vipExpiredTime: Long,
    @JvmField val coin: Int,
    @JvmField val premium: Int,
    @JvmField val dedicatedPremium: Int,
    @JvmField val checkedIn: Boolean,
    @JvmField val vipState: Boolean,
    @JvmField val lastLoginType: Int,
    @JvmField val token: String?,
    @JvmField val lastLoginTime: Long?,
    @JvmField val followAuthorNumber: Int,
    @JvmField val userIdentity: Int,
)
