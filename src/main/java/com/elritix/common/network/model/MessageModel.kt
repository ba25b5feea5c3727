package com.elritix.common.network.model

/**
 * The server's plain answer to an action: a result code and a message for the user.
 */
data class MessageModel(
    val code: Int = 0,
    val message: String = ""
)
