package com.elritix.data.database

import android.content.Context
import androidx.room.Room

/**
 * Opens the app's database once, on first use.
 */
class DatabaseProvider(context: Context) {

    private val appContext = context.applicationContext ?: context

    val db: AppDatabase by lazy {
        synchronized(opened) {
            opened.getOrPut(appContext) { Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME).build() }
        }
    }

    companion object {
        const val DATABASE_NAME = "novelwolf.db"

        /** One Room database per app: two on the one file would both create its tables and views. */
        private val opened = java.util.WeakHashMap<Context, AppDatabase>()
    }
}
