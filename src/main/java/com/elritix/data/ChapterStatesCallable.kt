package com.elritix.data

import java.util.concurrent.Callable

/**
 * The unlock state of a book's chapters for the user, keyed by chapter id: 1 for a bought chapter
 * (a whole-book purchase counts for every chapter of the catalogue).
 */
class ChapterStatesCallable(
    val repository: BookDataRepository,
    val bookId: Int,
    val page: Int
) : Callable<Map<String, Int>> {

    override fun call(): Map<String, Int> {
        val store = repository.dataSource
        val userId = store.getUserId()
        val subscribe = store.database.provider.db.recordStore()
        @Suppress("UNCHECKED_CAST")
        val bought = (subscribe.observeRecords(userId, bookId).blockingFirst() as IntArray).toList()
        val whole = subscribe.hasRecord(userId, bookId)
        val ids = if (whole) {
            store.network.api.getSimpleChapters(bookId, 0, null).blockingGet().chapters.map { it.id }
        } else bought
        return ids.associate { it.toString() to 1 }
    }
}
