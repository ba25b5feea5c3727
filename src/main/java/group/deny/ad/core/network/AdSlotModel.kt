/*
 * Describes an ad slot decoded from server JSON with Moshi. Any key the server leaves out falls
 * back to an empty string or zero. toAdConfig carries no user id or last-show time, unlike the
 * stored entity.
 */
package group.deny.ad.core.network

import com.squareup.moshi.Json
import dc.AdConfig

/** One ad slot of a page, as the server sends it. */
class AdSlotModel(
    val id: String = "",
    val type: Int = 0,
    val page: String = "",
    val title: String = "",
    val description: String = "",
    @Json(name = "image_url") val imageUrl: String = "",
    @Json(name = "action_url") val actionUrl: String = "",
    val platform: String = "",
    val interval: Long = 0,
    @Json(name = "show_limit") val showLimit: Int = 0,
    val priority: Int = 0,
    @Json(name = "start_time") val startTime: Long = 0,
    @Json(name = "end_time") val endTime: Long = 0,
    @Json(name = "unit_id") val unitId: String = "",
    val extra: String = ""
) {
    /**
     * The arguments are positional, so their order must match AdConfig's constructor, as in
     * AdConfigEntity.toAdConfig.
     */
    fun toAdConfig() = AdConfig(
        id, type, page, title, description, imageUrl, actionUrl, platform, interval, showLimit,
        priority, startTime, endTime, unitId, extra
    )
}
