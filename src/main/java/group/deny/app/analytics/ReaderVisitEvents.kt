package group.deny.app.analytics

import org.json.JSONObject

/**
 * The reader was left: the book, the chapter read last (id and code), the share of the book read up
 * to it (percent), the chapters read on this visit, paid and free, the seconds the visit lasted,
 * whether the chapter is free, whether a purchase was pending, and where the reader was opened from.
 */
fun AnalyticsTracker.trackReaderLeave(
    bookId: String,
    chapterId: String,
    chapterCode: Int,
    progress: Int,
    readChapters: Int,
    paidChapters: Int,
    freeChapters: Int,
    seconds: Long,
    isFree: Boolean,
    purchasePending: Boolean,
    sourceFrom: String
) {
    sensorsDataAPI?.track("reader_leave", JSONObject().apply {
        put("book_id", bookId)
        put("chapter_id", chapterId)
        put("chapter_code", chapterCode)
        put("progress", progress)
        put("read_chapters", readChapters)
        put("paid_chapters", paidChapters)
        put("free_chapters", freeChapters)
        put("duration", seconds)
        put("is_free", isFree)
        put("purchase_pending", purchasePending)
        put("source_from", sourceFrom)
    })
}
