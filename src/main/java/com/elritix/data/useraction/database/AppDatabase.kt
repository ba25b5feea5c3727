/*
 * Room database declaration that exposes the DAO the repository uses for show-time records.
 */
package com.elritix.data.useraction.database

import androidx.room.RoomDatabase
import dao.UserActionDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getUserActionDao(): UserActionDao
}
