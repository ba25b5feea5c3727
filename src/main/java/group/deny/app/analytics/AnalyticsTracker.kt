package group.deny.app.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's analytics events, sent through the Sensors Data API.
 */
object AnalyticsTracker {

    val sensorsDataAPI: SensorsDataAPI?
        get() = SensorsDataAPI.sharedInstance()

    /** A signed-in user's id becomes the analytics identity of the events that follow. */
    fun trackUser(userId: Int) {
        sensorsDataAPI?.profileSet(JSONObject().apply { put("user_id", userId) })
    }

    val sensorsApi: SensorsDataAPI?
        get() = sensorsDataAPI
}
