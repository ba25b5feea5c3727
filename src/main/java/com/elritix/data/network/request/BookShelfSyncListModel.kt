package com.elritix.data.network.request

import com.squareup.moshi.Json

/**
 * A bookshelf sync: the first sync or not, migration (1) or a plain sync (0), the client type,
 * the shelf entries and the section they belong to.
 */
data class BookShelfSyncListModel(
    @Json(name = "is_first")
    val isFirst: Boolean,
    val migration: Int,
    @Json(name = "client_type")
    val clientType: Int,
    val list: List<RequestBookShelfListModel>,
    val section: String = ""
)
