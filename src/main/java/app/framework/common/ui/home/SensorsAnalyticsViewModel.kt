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

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SensorsAnalyticsViewModel() as T
        }
    }
}
