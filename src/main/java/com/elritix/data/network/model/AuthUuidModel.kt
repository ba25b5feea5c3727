package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The guest sign-up request.
 */
data class AuthUuidModel(
    val uuid: String = "",
    @Json(name = "time_stamp")
    val timeStamp: Long = 0L,
    @Json(name = "auth_token")
    val authToken: String = ""
)
