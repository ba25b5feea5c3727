package app.bookstore.model

/**
 * The signed-in reader: account, VIP status (2 = VIP) and balances:
 * coins (paid), vouchers (bonus) and premium (gems).
 */
data class User(
    val id: Int = 0,
    val nick: String = "",
    val avatar: String = "",
    val email: String = "",
    val isEmailBound: Boolean = false,
    val mobile: String = "",
    val userType: Int = 0,
    val loginType: Int = 0,
    val vipStatus: Int = 0,
    val vipExpireTime: Long = 0,
    val status: Int = 0,
    val coins: Int = 0,
    val vouchers: Int = 0,
    val premium: Int = 0,
    val checkedIn: Boolean = false
) {
    /** The gems balance (premium), as the wallet reads it. */
    val gems: Int get() = premium
}
