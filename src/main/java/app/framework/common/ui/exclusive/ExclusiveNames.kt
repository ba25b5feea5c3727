package app.framework.common.ui.exclusive

import app.binding.RecyclerRefreshBinding
import app.framework.common.ui.home.ItemSensorData
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.bookStoreRecommendClick
import group.deny.app.analytics.channelClickGA

/** The names that ExclusiveItemClickListener reads the sensor data and logs its clicks by. */
val ItemSensorData.sectionPosition: Int get() = indexInGroup
val ItemSensorData.itemPosition: Int get() = indexInPage
val ItemSensorData.sectionId: String? get() = recommendId

fun AnalyticsTracker.logBookClick(sectionPosition: Int, itemPosition: Int, sectionId: String?, page: String, bookId: String) =
    bookStoreRecommendClick(sectionPosition, itemPosition, sectionId, page, bookId)

fun AnalyticsHolder.logHomeChannelClick(name: String) = channelClickGA(name)

/** The list that ExclusiveVisibilityListener posts the exposure report on. */
val RecyclerRefreshBinding.contentView get() = recyclerView
