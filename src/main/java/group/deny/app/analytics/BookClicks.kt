package group.deny.app.analytics

import org.json.JSONObject

/**
 * A recommended book was opened: its place in the block ([position], [itemPos]), the block
 * ([posId], [posTitle]) and the book ([targetId]).
 */
fun AnalyticsTracker.trackBookClick(position: Int, itemPos: Int, posId: String, posTitle: String, targetId: String) {
    sensorsDataAPI?.track(
        "book_click",
        JSONObject()
            .put("position", position)
            .put("item_pos", itemPos)
            .put("pos_id", posId)
            .put("pos_title", posTitle)
            .put("target_id", targetId)
    )
}
