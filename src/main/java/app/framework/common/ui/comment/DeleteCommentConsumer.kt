/*
 * Forwards a delete-comment `Resource` to the view model's `deleteSubject` and returns `Unit`.
 */
package app.framework.common.ui.comment

import app.bookstore.model.ApiWrapper
import state.Resource

internal class DeleteCommentConsumer(
    private val pager: CommentViewModel
) : (Resource<Triple<Int, Int, ApiWrapper>>) -> Unit {

    override fun invoke(resource: Resource<Triple<Int, Int, ApiWrapper>>) =
        resource.let(pager.deleteSubject::onNext).run { Unit }
}
