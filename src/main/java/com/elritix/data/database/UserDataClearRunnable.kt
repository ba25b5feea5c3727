package com.elritix.data.database

/**
 * Drops the signed-out user's local rows: pending history pushes, downloads and bought chapters.
 */
class UserDataClearRunnable(private val local: LocalDataSource, private val userId: Int) : Runnable {

    override fun run() {
        val db = local.provider.db
        db.listStore().deleteAllFor(userId)
        for (download in db.readingStore().getSessions(userId)) {
            db.readingStore().deleteSession(download.bookId, userId)
            db.recordStore().deleteRecord(userId, download.bookId)
        }
    }
}
