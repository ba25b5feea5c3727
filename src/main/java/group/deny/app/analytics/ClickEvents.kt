package group.deny.app.analytics

import org.json.JSONObject

/*
 * Click events of the shared click dispatchers, sent like the other AnalyticsHolder events, and
 * the payment attribution (where a payment was started from, and how) that the pay events carry.
 */

/** The shelf's edit action was tapped. */
fun AnalyticsHolder.logLibraryEditClick() {
    AnalyticsTracker.sensorsDataAPI?.track("lib_edit_click", JSONObject())
}

/** The reading preference entry was tapped. */
fun AnalyticsHolder.logReadingPrefClick() {
    AnalyticsTracker.sensorsDataAPI?.track("reading_pref_click", JSONObject())
}

/** The pay screen was opened from [position]. */
fun AnalyticsHolder.logViewPay(position: String) {
    AnalyticsTracker.sensorsDataAPI?.track("view_pay", JSONObject().apply {
        put("position", position)
        put("source", PaymentAttribution.source)
        put("pay_type", PaymentAttribution.payType)
    })
}

/** The unlock of a chapter of [bookId] was asked for in the reader. */
fun AnalyticsHolder.reportUnlock(bookId: String) {
    AnalyticsTracker.sensorsDataAPI?.track("reader_unlock_click", JSONObject().put("book_id", bookId))
}

/** Where the next payment is started from. */
fun AnalyticsHolder.setSource(source: String) {
    PaymentAttribution.source = source
}

/** How the next payment is made ("express" from a sku, "recharge" through the pay screen). */
fun AnalyticsHolder.setPayType(payType: String) {
    PaymentAttribution.payType = payType
}

/** The attribution of the payment being started, read by the pay events. */
object PaymentAttribution {
    var source: String = "0"
    var payType: String = ""
}
