/*
 * Builds one ExtendBookShelfFolder per ReadRecord, in input order, from the record's folder fields
 * only.
 */
package com.elritix.data

import entity.ReadRecord
import app.bookstore.model.ExtendBookShelfFolder

internal object GetBookShelfFolderMapper : (List<ReadRecord>) -> List<ExtendBookShelfFolder> {
    override fun invoke(data: List<ReadRecord>): List<ExtendBookShelfFolder> {
        // Null tId or folderName become empty strings, and every folder's book list starts out
        // empty here.
        return data.map { readRecord ->
            ExtendBookShelfFolder(
                readRecord.folder.tId.orEmpty(),
                readRecord.folder.folderName.orEmpty(),
                readRecord.folder.order,
                readRecord.folder.top,
                readRecord.folder.createTime,
                emptyList()
            )
        }
    }
}
