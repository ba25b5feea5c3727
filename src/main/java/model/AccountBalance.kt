package model

/** The reader's coin and voucher (premium) balance. */
data class AccountBalance(
    val coin: Int,
    val premium: Int
)
