/*
 * Maps favourite shelf records to BookInfo with RowMappers.toBookInfo in input order; an empty
 * input returns emptyList() without mapping.
 */
package com.elritix.data

import mapper.RowMappers
import entity.ReadRecord
import app.bookstore.model.BookInfo

/**
 * 转换收藏书架记录；空列表时直接返回空列表。
 */
internal object GetFavoriteBookShelfMapper : (List<ReadRecord>) -> List<BookInfo> {
    override fun invoke(list: List<ReadRecord>): List<BookInfo> =
        if (list.isEmpty()) emptyList() else list.map { RowMappers.toBookInfo(it) }
}
