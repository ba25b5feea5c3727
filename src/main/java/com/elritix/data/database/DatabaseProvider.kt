package com.elritix.data.database

import android.content.Context
import androidx.room.Room

/**
 * Opens the app's database once, on first use.
 */
class DatabaseProvider(context: Context) {

    private val appContext = context.applicationContext ?: context

    val db: AppDatabase by lazy {
        Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME).build()
    }

    companion object {
        const val DATABASE_NAME = "novelwolf.db"
    }
}
