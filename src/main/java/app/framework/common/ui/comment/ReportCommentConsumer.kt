/*
 * Forwards a report-comment result to the view model's `reportSubject`, returning `Unit`.
 */
package app.framework.common.ui.comment

import app.bookstore.model.ChapterResult
import state.Resource

internal class ReportCommentConsumer(
    private val pager: CommentViewModel
) : (Resource<ChapterResult>) -> Unit {

    override fun invoke(resource: Resource<ChapterResult>) =
        resource.let(pager.reportSubject::onNext).run { Unit }
}
