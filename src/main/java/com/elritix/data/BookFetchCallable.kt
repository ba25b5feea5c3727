package com.elritix.data

import mapper.RowMappers
import entity.BookEntity
import java.util.concurrent.Callable

/**
 * A book's metadata. Mode 0 answers from the local row when there is one; mode 1 asks the server
 * first and falls back to the local row when the request fails. Fetched books are stored.
 */
class BookFetchCallable(
    val bookId: Int,
    val mode: Int,
    val repository: BookDataRepository,
    val updateCheck: Boolean
) : Callable<BookEntity> {

    override fun call(): BookEntity {
        val store = repository.dataSource
        val local = store.database.provider.db.syncDao().findTaskById(bookId)
        if (mode == 0 && local != null) return local
        val fetched = try {
            store.network.getBookBatch(intArrayOf(bookId)).blockingGet().firstOrNull()
        } catch (e: RuntimeException) {
            if (local != null) return local
            throw e
        } ?: return local ?: throw NoSuchElementException("book $bookId")
        store.database.saveBooks(listOf(RowMappers.toBookRow(fetched)), updateCheck)
        return store.database.provider.db.syncDao().findTaskById(bookId) ?: RowMappers.toBookRow(fetched)
    }
}
