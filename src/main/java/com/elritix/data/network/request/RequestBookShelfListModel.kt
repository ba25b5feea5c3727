package com.elritix.data.network.request

import com.squareup.moshi.Json

/**
 * A shelf entry as the cloud sync sends it, with the fields of bookshelf.save.
 */
data class RequestBookShelfListModel(
    val tid: Int = 0,
    val status: Int = 0,
    val top: Int = 0,
    val order: Float = 0f,
    @Json(name = "order_file")
    val orderFile: Float = 0f,
    @Json(name = "parent_tid")
    val parentTid: String = ""
)
