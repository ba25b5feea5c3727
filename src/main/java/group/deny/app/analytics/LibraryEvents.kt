package group.deny.app.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** The Sensors Data API under the name the library's files give it. */
val AnalyticsTracker.sensorsApi: SensorsDataAPI? get() = sensorsDataAPI

/** A book ([isFolder] false) or folder book was long-pressed on the shelf. */
fun AnalyticsHolder.logBookLongClick(isFolder: Boolean) {
    AnalyticsTracker.sensorsDataAPI?.track("lib_book_long_click", JSONObject().put("dir", isFolder.toString()))
}
