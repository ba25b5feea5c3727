/*
 * Pairs a list of entries with a total count. Each nested entry gives a user's id, nick and
 * avatar, and each of these is zero or empty by default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The users that the reader blocked (v1/complaint.user_shield_list). */
class ShieldListModel(
    val list: List<ShieldUserModel> = emptyList(),
    val total: Int = 0
) {
    class ShieldUserModel(
        @Json(name = "user_id")
        val userId: Int = 0,
        val nick: String = "",
        val avatar: String = ""
    )
}
