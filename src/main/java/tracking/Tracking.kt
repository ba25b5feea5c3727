package tracking

import android.net.Uri
import group.deny.app.analytics.AnalyticsTracker
import org.json.JSONObject

/** A link to the recharge page (/pay) opened from [page]: the page the recharge starts from. */
fun startPayPage(url: String, page: String) {
    if (Uri.parse(url).path == "/pay") {
        AnalyticsTracker.sensorsDataAPI?.track("pay_page_start", JSONObject().put("source_page", page))
    }
}

/** A click in the store section whose id this is, on [page]. */
fun String.trackClickStatistics(page: String) {
    AnalyticsTracker.sensorsDataAPI?.track("section_click", JSONObject().put("section_id", this).put("page", page))
}
