/*
 * Persists ReadingStatistic entries keyed by a bookId and sessionId pair, with separate save and
 * update calls.
 */
package app.book

import entity.ReadingStatistic

interface SliceStore {
    fun deleteSlice(
        bookId: Int,
        sessionId: Int,
    )

    fun getSlice(
        bookId: Int,
        sessionId: Int,
    ): ReadingStatistic?

    fun saveSlice(session: ReadingStatistic)

    fun updateSlice(session: ReadingStatistic)
}
