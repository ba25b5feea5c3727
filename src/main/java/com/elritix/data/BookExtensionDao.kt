package com.elritix.data

import com.elritix.data.database.AppDatabase
import com.tencent.mmkv.MMKV
import entity.BookExtensionEntity

/**
 * The per-user extension rows of a book. The database has no table for them, so they live in the
 * book's key-value store ("book:<bookId>"), which clearBookCache also clears.
 */
object BookExtensionDao {

    private fun key(userId: Int) = "ignore_unfinished_check:$userId"

    fun getExtension(userId: Int, bookId: Int): BookExtensionEntity? {
        val store = MMKV.mmkvWithID("book:$bookId")
        if (key(userId) !in store.allKeys()) return null
        return BookExtensionEntity(bookId, store.decodeBool(key(userId), false), userId)
    }

    fun updateIgnoreUnfinishedCheck(userId: Int, bookId: Int, ignore: Boolean) {
        MMKV.mmkvWithID("book:$bookId").encode(key(userId), ignore)
    }

    fun insert(extension: BookExtensionEntity) =
        updateIgnoreUnfinishedCheck(extension.userId, extension.bookId, extension.isIgnoreUnfinishedCheck)

    fun delete(userId: Int, bookId: Int) {
        MMKV.mmkvWithID("book:$bookId").remove(key(userId))
    }
}

fun AppDatabase.bookExtensionDao() = BookExtensionDao
