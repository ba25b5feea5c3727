/*
 * Local step that converts the book to a shelf row and inserts it for the current user into the
 * folder that getFolderName returns.
 */
package com.elritix.data

import mapper.RowMappers
import app.bookstore.model.Book

/**
 * 写书入默认文件夹（文件夹名由 getFolderName 取得）。
 */
internal class AddToDefaultLibrarySave(private val repository: BookShelfRepository) : (Book) -> Unit {
    override fun invoke(book: Book) {
        val db = repository.store.database
        db.insertBook(RowMappers.toShelfRow(book), repository.store.userId(), db.getFolderName(repository.store.userId()))
    }
}
