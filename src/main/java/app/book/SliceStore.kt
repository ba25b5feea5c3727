package app.book

import app.model.ReadingStatistic

/**
 * Sessions are keyed by bookId and sessionId. getSession returns null when absent.
 */
interface SliceStore {
    fun deleteSessionById(
        bookId: Int,
        sessionId: Int,
    )

    fun getSession(
        bookId: Int,
        sessionId: Int,
    ): ReadingStatistic?

    fun insertSession(session: ReadingStatistic)

    fun updateSession(session: ReadingStatistic)
}
