package com.elritix.data.database

/**
 * Takes the given books off the user's shelf, from the top level and from every folder, and records
 * each for the cloud push.
 */
class ShelfBookIdsTask(
    private val bookIds: Set<Number>,
    private val database: LocalDataSource,
    private val userId: Int,
) : Runnable {
    override fun run() {
        val db = database.provider.db.openHelper.writableDatabase
        bookIds.forEach {
            db.execSQL("delete from book_shelf where userId=? and bookId=?", arrayOf<Any>(userId, it.toInt()))
            // Recorded for the cloud push, which takes it off the cloud shelf too.
            database.markDeleted(userId, it.toInt(), 1)
        }
    }
}
