package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import entity.ReadRecord
import app.bookstore.model.BookInfo

internal object GetBookShelfAllMapper : (List<ReadRecord>) -> List<BookInfo> {
    /**
     * Maps records one to one; order kept, empty input gives empty output.
     */
    override fun invoke(records: List<ReadRecord>): List<BookInfo> = records.map { x0_2.y(it) }
}
