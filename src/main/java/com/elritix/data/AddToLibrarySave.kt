/*
 * Local step that converts the book to a shelf row and inserts it for the current user into the
 * folder name given at construction.
 */
package com.elritix.data

import mapper.RowMappers
import app.bookstore.model.Book

/**
 * 写书入用户指定文件夹（folder_name=参数）。
 */
internal class AddToLibrarySave(
    private val repository: BookShelfRepository,
    private val folderName: String
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        val db = repository.store.database
        db.insertBook(RowMappers.toShelfRow(book), repository.store.userId(), folderName)
    }
}
