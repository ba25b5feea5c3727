/*
 * Maps a page to Success, or to Empty with null data when its `size` is 0, whatever `total` says.
 */
package app.framework.common.ui.comment

import entity.Comment
import app.bookstore.model.PagedResult
import state.LoadState
import state.Resource

internal object LoadAllCommentsMapper : (PagedResult<Comment>) -> Resource<PagedResult<Comment>> {

    override fun invoke(result: PagedResult<Comment>): Resource<PagedResult<Comment>> =
        if (result.size != 0) Resource(LoadState.Success, result)
        else Resource(LoadState.Empty, null)
}
