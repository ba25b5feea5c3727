/*
 * Maps each ReadRecord to a BookInfo with RowMappers.toBookInfo, keeping input order; an empty
 * list gives an empty list.
 */
package com.elritix.data

import mapper.RowMappers
import entity.ReadRecord
import app.bookstore.model.BookInfo

internal object GetBookShelfAllMapper : (List<ReadRecord>) -> List<BookInfo> {
    override fun invoke(records: List<ReadRecord>): List<BookInfo> = records.map { RowMappers.toBookInfo(it) }
}
