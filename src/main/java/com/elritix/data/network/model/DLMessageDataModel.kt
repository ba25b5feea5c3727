package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A page of site messages (v1/siteMessage.getList), the total and the unread count. */
class DLMessageDataModel(
    val list: List<DLMessageModel> = emptyList(),
    val total: Int = 0,
    val unread: Int = 0
) {
    class DLMessageModel(
        val id: Int = 0,
        val type: Int = 0,
        val title: String = "",
        val content: String = "",
        val link: String = "",
        @Json(name = "create_time")
        val createTime: Long = 0,
        @Json(name = "is_read")
        val isRead: Int = 0
    )
}
