package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.ApiWrapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import repository.IssueReportRepository
import t7.toApiWrapper

/**
 * Sends the reader's chapter error reports to the server.
 */
class IssueReportDataRepository(val store: CoreStore) : IssueReportRepository {

    /** The report names the book, chapter, kind of error, the reader's words and the text at fault. */
    override fun reportIssue(
        bookId: Int,
        chapterId: Int,
        reportType: Int,
        content: String,
        chapterText: String
    ): Single<ApiWrapper> = store.network.api.addChapterError(
        mapOf(
            "book_id" to bookId.toString(),
            "chapter_id" to chapterId.toString(),
            "report_type" to reportType.toString(),
            "content" to content,
            "chapter_text" to chapterText
        )
    ).resolveError().map { it.toApiWrapper() }.subscribeOn(Schedulers.io())
}
