package group.deny.app.analytics

import org.json.JSONObject

/** The reader's analytics events, sent through the Sensors Data API like [AnalyticsTracker]'s. */
object Analytics {

    /** A comment was posted: its id, its type (2 chapter, 5 paragraph), the book and the chapter. */
    fun logSendComment(commentId: String, type: String, bookId: String, chapterId: String, chapterCode: Int) {
        AnalyticsTracker.sensorsDataAPI?.track("send_comment", JSONObject().apply {
            put("comment_id", commentId)
            put("comment_type", type)
            put("book_id", bookId)
            put("chapter_id", chapterId)
            put("chapter_code", chapterCode)
        })
    }
}
