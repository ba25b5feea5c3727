/*
 * Declares a Room database at schema version 1 with a single entity, SearchHistoryEntity, whose
 * queries go through searchDao().
 */
package com.elritix.data.search.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.SearchDao
import entity.SearchHistoryEntity

@Database(
    entities = [
        SearchHistoryEntity::class,
    ], version = 1
)
abstract class AppDataBase : RoomDatabase() {
    abstract fun searchDao(): SearchDao
}
