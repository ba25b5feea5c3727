package group.deny.app.analytics

import org.json.JSONObject

/*
 * Events of the shared click dispatchers (bookdetail/epoxy_models): search, shelf history, bulk
 * unlock and subscribe clicks, sent like the other AnalyticsHolder events.
 */

/** The search screen was opened from a search entry. */
fun AnalyticsHolder.logSearch() {
    AnalyticsTracker.sensorsDataAPI?.track("search_click", JSONObject())
}

/** The shelf's reading history entry was tapped. */
fun AnalyticsHolder.libHistoryClick() {
    AnalyticsTracker.sensorsDataAPI?.track("lib_history_click", JSONObject())
}

/** The "unlock the whole book" action of the reader's paywall was tapped. */
fun AnalyticsHolder.unlockBulkClick() {
    AnalyticsTracker.sensorsDataAPI?.track("unlock_bulk_click", JSONObject())
}

/** The reader's unlock button was tapped. */
fun AnalyticsHolder.readerUnlockClick() {
    AnalyticsTracker.sensorsDataAPI?.track("reader_unlock_click", JSONObject())
}

/** The batch unlock of [bookId] was opened from the reader. */
fun AnalyticsHolder.bulkUnlockClick(bookId: String) {
    AnalyticsTracker.sensorsDataAPI?.track("bulk_unlock_click", JSONObject().put("book_id", bookId))
}

/** [bookId] was subscribed from the reader's paywall. */
fun AnalyticsHolder.trackBookSubscribe(bookId: String) {
    AnalyticsTracker.sensorsDataAPI?.track("book_subscribe", JSONObject().put("book_id", bookId))
}

/** A subscribe action was taken. */
fun AnalyticsHolder.trackSubscribe() {
    AnalyticsTracker.sensorsDataAPI?.track("subscribe", JSONObject())
}

/** An unlock of [chapterId] of [bookId]: [isManual] for a tap, [type] the unlock way ("2": coins). */
fun AnalyticsTracker.trackUnlock(bookId: String, chapterId: String, isManual: Boolean, type: String) {
    sensorsDataAPI?.track(
        "unlock",
        JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("is_manual", isManual).put("type", type)
    )
}
