/*
 * Wraps a delete response as Success, carrying the list position, the comment id and the response,
 * in that order.
 */
package app.framework.common.ui.comment

import app.bookstore.model.ApiWrapper
import state.LoadState
import state.Resource

internal class DeleteCommentMapper(
    private val position: Int,
    private val commentId: Int
) : (ApiWrapper) -> Resource<Triple<Int, Int, ApiWrapper>>{

    override fun invoke(wrapper: ApiWrapper): Resource<Triple<Int, Int, ApiWrapper>> =
        Resource(LoadState.Success, Triple(position,commentId, wrapper))
}
