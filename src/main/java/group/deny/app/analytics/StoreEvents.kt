package group.deny.app.analytics

import org.json.JSONObject

/** A book of a store section was opened: the section's and the book's places, on [page]. */
fun AnalyticsTracker.bookStoreRecommendClick(recommendIndex: Int, bookIndex: Int, id: String?, page: String, bookId: String) {
    sensorsDataAPI?.track(
        "bookstore_recommend_click",
        JSONObject().put("recommend_index", recommendIndex).put("book_index", bookIndex).put("recommend_id", id)
            .put("page", page).put("book_id", bookId)
    )
}

/** A store banner or topic was tapped. */
fun AnalyticsTracker.bannerClick(id: Any, type: String, text: String, bookId: Any) {
    sensorsDataAPI?.track(
        "banner_click",
        JSONObject().put("banner_id", id.toString()).put("type", type).put("text", text).put("book_id", bookId.toString())
    )
}

/** A store item led to another page, from [position]. */
fun AnalyticsHolder.skipToOtherPage(position: String) {
    AnalyticsTracker.sensorsDataAPI?.track("skip_to_other_page", JSONObject().put("position", position))
}

/** A tag of the "guess you like" list was tapped. */
fun AnalyticsHolder.guessTagClick() {
    AnalyticsTracker.sensorsDataAPI?.track("guess_tag_click", JSONObject())
}

/** A tag was tapped on [position]. */
fun AnalyticsHolder.tagClick(position: String) {
    AnalyticsTracker.sensorsDataAPI?.track("tag_click", JSONObject().put("position", position))
}

/** A home channel was opened. */
fun AnalyticsHolder.channelClickGA(name: String) {
    AnalyticsTracker.sensorsDataAPI?.track("home_channel_click", JSONObject().put("name", name))
}

/** A banner was tapped at [position]. */
fun AnalyticsHolder.bannerClick(position: String) {
    AnalyticsTracker.sensorsDataAPI?.track("banner_click", JSONObject().put("position", position))
}

/** An operation (banner, pop-up) of the server was tapped. */
fun AnalyticsTracker.operationClick(id: String, popPosition: String, eventId: Int, groupId: String) {
    sensorsDataAPI?.track(
        "operation_click",
        JSONObject().put("operation_id", id).put("pop_position", popPosition).put("event_id", eventId).put("group_id", groupId)
    )
}
