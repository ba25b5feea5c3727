package com.elritix.data

import entity.Subscribe
import io.reactivex.functions.Action

/**
 * After a batch unlock the bought chapters are kept locally for the signed-in user.
 */
class SubscribedChaptersAction(
    val repository: BookDataRepository,
    val bookId: Int,
    val chapterIds: IntArray
) : Action {

    override fun run() {
        val store = repository.dataSource
        val userId = store.getUserId()
        store.database.provider.db.recordStore()
            .saveRecords(chapterIds.mapTo(ArrayList()) { Subscribe(bookId, it, userId, false) })
    }
}
