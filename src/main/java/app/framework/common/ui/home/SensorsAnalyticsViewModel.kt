package app.framework.common.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * A screen's analytics events: clicks by name and the exposure of operation banners.
 */
class SensorsAnalyticsViewModel : ViewModel() {

    fun track(event: String) {
        SensorsDataAPI.sharedInstance()?.track(event, JSONObject())
    }

    /** An operation (banner) of [type] shown at [position]; [isFirst] marks the page's first show. */
    fun trackExposure(type: String, id: String, position: String, isFirst: Boolean, eventId: Int, groupId: String) {
        SensorsDataAPI.sharedInstance()?.track(
            "operation_exposure",
            JSONObject()
                .put("type", type)
                .put("operation_id", id)
                .put("position", position)
                .put("is_first", isFirst)
                .put("event_id", eventId)
                .put("group_id", groupId)
        )
    }

    /** A book shown in section [page]; [isFirst] marks the page's first show. */
    fun bookExposure(isFirst: Boolean, page: String, data: ItemSensorData) {
        SensorsDataAPI.sharedInstance()?.track(
            "book_exposure",
            JSONObject()
                .put("is_first", isFirst)
                .put("page", page)
                .put("book_id", data.bookId)
                .put("index_in_group", data.indexInGroup)
                .put("index_in_page", data.indexInPage)
                .put("recommend_id", data.recommendId)
        )
    }

    /** A section [sectionId] shown at [position] of [page]. */
    fun sectionExposure(sectionId: String, position: Int, page: String, isFirst: Boolean) {
        SensorsDataAPI.sharedInstance()?.track(
            "section_exposure",
            JSONObject()
                .put("section_id", sectionId)
                .put("position", position)
                .put("page", page)
                .put("is_first", isFirst)
        )
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SensorsAnalyticsViewModel() as T
        }
    }
}
