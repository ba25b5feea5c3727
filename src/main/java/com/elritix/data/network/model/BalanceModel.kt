package com.elritix.data.network.model

/**
 * The user's coins, premium and bonus.
 */
data class BalanceModel(
    val coins: Int = 0,
    val premium: Int = 0,
    val bonus: Int = 0
)
