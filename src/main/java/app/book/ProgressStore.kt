/*
 * Persists LibraryBook progress keyed by id, with a flag-qualified lookup, a full clear and
 * separate update calls for the flag, count, timestamp and state fields.
 */
package app.book

import entity.LibraryBook

interface ProgressStore {
    fun deleteProgress(id: Int)

    fun clearAll()

    fun getProgress(
        id: Int,
        flag: Int,
    ): LibraryBook?

    fun saveProgress(book: LibraryBook)

    fun updateFlag(
        id: Int,
        flag: Int,
        isNext: Boolean,
    )

    fun updateCount(
        id: Int,
        tempId: Int,
    )

    fun updateTimestamp(
        id: Int,
        updateTimestamp: Long,
        flag: Int,
    )

    fun updateState(
        id: Int,
        state: Int,
    )
}
