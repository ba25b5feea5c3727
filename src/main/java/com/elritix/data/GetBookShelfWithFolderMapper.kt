/*
 * Maps each ReadRecord to a BookInfo through RowMappers.toBookInfo, with the same size and order
 * as the input.
 */
package com.elritix.data

import mapper.RowMappers
import entity.ReadRecord
import app.bookstore.model.BookInfo

internal object GetBookShelfWithFolderMapper : (List<ReadRecord>) -> List<BookInfo> {
    override fun invoke(entity: List<ReadRecord>): List<BookInfo> = entity.map { RowMappers.toBookInfo(it) }
}
