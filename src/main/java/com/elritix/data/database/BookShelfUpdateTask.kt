package com.elritix.data.database

/**
 * Puts the user's books into the folder [uid] (null: the top level) when [isAdd], else takes them
 * off the shelf.
 */
class BookShelfUpdateTask(
    private val database: LocalDataSource,
    private val userId: Int,
    private val isAdd: Boolean,
    private val uid: String?,
    private val bookIds: Set<Int>,
) : Runnable {
    override fun run() {
        if (!isAdd) return ShelfBookIdsTask(bookIds, database, userId).run()
        val db = database.provider.db.openHelper.writableDatabase
        bookIds.forEach {
            db.execSQL("update or replace book_shelf set folderName=? where userId=? and bookId=?", arrayOf<Any>(uid.orEmpty(), userId, it))
        }
    }
}
