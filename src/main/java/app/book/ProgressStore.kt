package app.book

import app.model.LibraryBook

/**
 * getStatic matches on id and flag together and returns null when no book matches both.
 */
interface ProgressStore {
    fun deleteById(id: Int)

    fun clearAll()

    fun getStatic(
        id: Int,
        flag: Int,
    ): LibraryBook?

    fun insertBook(book: LibraryBook)

    fun updateFlag(
        id: Int,
        flag: Int,
        isNext: Boolean,
    )

    fun updateTempId(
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
