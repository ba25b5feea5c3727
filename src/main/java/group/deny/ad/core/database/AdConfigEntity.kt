package group.deny.ad.core.database

import dc.AdConfig

/** A stored ad slot of a user, with the time it was last shown. */
class AdConfigEntity(
    val id: String,
    val userId: Int,
    val type: Int,
    val page: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val actionUrl: String,
    val platform: String,
    var lastShowTime: Long,
    val interval: Long,
    val showLimit: Int,
    val priority: Int,
    val startTime: Long,
    val endTime: Long,
    val unitId: String,
    val extra: String
) {
    fun toAdConfig() = AdConfig(
        id, type, page, title, description, imageUrl, actionUrl, platform, interval, showLimit,
        priority, startTime, endTime, unitId, extra
    )
}
