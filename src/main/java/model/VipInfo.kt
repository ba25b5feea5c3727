package model

/** The reader's VIP state and its tag. */
data class VipInfo(
    val isVip: Boolean,
    val vipTag: String
)
