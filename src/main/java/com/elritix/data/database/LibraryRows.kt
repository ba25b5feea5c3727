package com.elritix.data.database

/** The library table's rows of one user, by the name LibraryCacheTask asks for them. */
class LibraryRows(private val db: AppDatabase) {

    /** Deletes every library row of [userId]. */
    fun clear(userId: Int) {
        db.openHelper.writableDatabase.execSQL("delete from library where uid = ?", arrayOf<Any>(userId))
    }
}

fun AppDatabase.libraryDao() = LibraryRows(this)
