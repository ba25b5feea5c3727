package com.elritix.data.network.model

/**
 * A signed-in account: the session token and the user it belongs to.
 */
data class AuthModel(
    val token: String = "",
    val user: UserModel = UserModel()
)
