/*
 * Resets the book data source, then replaces this user's subscribe record for one book with a
 * freshly built record. The user id is read after the reset, and the old record is deleted before
 * the new one is saved.
 */
package com.elritix.data

import entity.Subscribe as SubscribeRecord
import io.reactivex.functions.Action

class ChapterReadRunnable(
    val repository: BookDataRepository,
    val bookId: Int
) : Action {

    override fun run() {
        repository.dataSource.reset()
        val uid = repository.dataSource.getUserId()
        val subscribeDao = repository.dataSource.database.provider.db.recordStore()
        // Removing the existing record for this user and book first means the save below does not
        // add alongside it.
        subscribeDao.deleteRecord(uid, bookId)
        subscribeDao.saveRecords(arrayListOf(
            SubscribeRecord(
                bookId,
                0,
                uid,
                true
            )
        ))
    }
}
