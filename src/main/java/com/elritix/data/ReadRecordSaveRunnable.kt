/*
 * Saves a read position for a book and chapter into the cache, together with the extra data map,
 * the current user id and a timestamp.
 */
package com.elritix.data

import io.reactivex.functions.Action

class ReadRecordSaveRunnable(
    val repository: BookDataRepository,
    val bookId: Int,
    val chapterId: Int,
    val data: Map<String, String>
) : Action {

    override fun run() {
        val store = repository.dataSource
        // The timestamp and user id are taken when run executes, not when the action is
        // constructed.
        store.cache.saveReadRecord(bookId, chapterId, data, System.currentTimeMillis(), store.getUserId())
    }
}
