package com.elritix.data

import entity.Subscribe
import io.reactivex.functions.Action

/**
 * After a batch unlock: the session refreshes its balance and the bought chapters are kept locally.
 */
class SubscribedChaptersAction(
    val repository: BookDataRepository,
    val bookId: Int,
    val chapterIds: IntArray
) : Action {

    override fun run() {
        val store = repository.dataSource
        store.reset()
        val userId = store.getUserId()
        store.database.provider.db.recordStore()
            .saveRecords(chapterIds.mapTo(ArrayList()) { Subscribe(bookId, it, userId, false) })
    }
}
