/*
 * Publishes a page of comments to `commentsSubject`, then stores its total in `commentCount`; the
 * count becomes 0 when the data is null.
 */
package app.framework.common.ui.comment

import entity.Comment
import app.bookstore.model.PagedResult
import state.Resource

internal class LoadAllCommentsConsumer(
    private val pager: CommentViewModel
) : (Resource<PagedResult<Comment>>) -> Unit {

    override fun invoke(resource: Resource<PagedResult<Comment>>) =
        resource.let(pager.commentsSubject::onNext).run {
            pager.commentCount = resource.data?.total ?: 0
        }
}
