/*
 * A book's is_new flag, create_time, ticket count and rank; total_pv stays a string that defaults
 * to "0".
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

class CheckNewBookModel(
    @Json(name = "is_new")
    val isNew: Int = 0,
    @Json(name = "create_time")
    val createTime: Long = 0,
    @Json(name = "ticket_num")
    val ticketNum: Int = 0,
    val rank: Int = 0,
    @Json(name = "total_pv")
    val totalPv: String = "0"
)
