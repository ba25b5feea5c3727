package com.elritix.data

import entity.HistoryRecord
import io.reactivex.functions.Action

/**
 * Queues the chapter the user has just read for the cloud history push (history_op).
 */
class ChapterRecordSaver(
    val repository: BookDataRepository,
    val bookId: Int,
    val chapterId: Int,
    val bookName: String,
    val wordCount: Int,
    val userId: Int?
) : Action {

    override fun run() {
        val uid = userId ?: repository.dataSource.getUserId()
        val now = (System.currentTimeMillis() / 1000).toInt()
        repository.dataSource.database.provider.db.listStore()
            .saveList(HistoryRecord(null, uid, bookId, chapterId, now))
    }
}
