/*
 * Converts the ComplaintChapterModel reply of a comment report into a ChapterResult through
 * toChapterResult, the same conversion chapter reports use.
 */
package com.elritix.data

import app.bookstore.model.ChapterResult
import com.elritix.data.network.model.ComplaintChapterModel
import mapper.toChapterResult

internal object ReportCommentResultMapper : Function1<ComplaintChapterModel, ChapterResult> {
    override fun invoke(model: ComplaintChapterModel): ChapterResult = model.toChapterResult()
}
