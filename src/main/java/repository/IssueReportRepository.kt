package repository

import app.bookstore.model.ApiWrapper
import io.reactivex.Single

/**
 * Reports of an error in a chapter's text.
 */
interface IssueReportRepository {
    fun reportIssue(bookId: Int, chapterId: Int, reportType: Int, content: String, chapterText: String): Single<ApiWrapper>
}
