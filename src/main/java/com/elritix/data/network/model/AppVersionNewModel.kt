/*
 * An app version record with url, size, md5 and notes, where force_update, min_version and
 * created_at are read from snake_case keys.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class AppVersionNewModel(
    val id: Int = 0,
    val version: String = "",
    val url: String = "",
    val notes: String = "",
    val size: Long = 0L,
    val md5: String = "",
    @Json(name = "force_update")
    val forceUpdate: Boolean = false,
    @Json(name = "min_version")
    val minVersion: String = "",
    @Json(name = "created_at")
    val createdAt: Long = 0L
)
