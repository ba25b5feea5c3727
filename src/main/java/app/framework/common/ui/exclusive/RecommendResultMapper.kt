/*
 * Turns a fetched page into a Resource. A page with no books becomes Empty with null data, and any
 * other page becomes Success carrying it.
 */
package app.framework.common.ui.exclusive

import state.LoadState
import state.Resource
import app.bookstore.model.RecommendBooks

object RecommendResultMapper : (RecommendBooks) -> Resource<RecommendBooks> {
    override operator fun invoke(p1: RecommendBooks): Resource<RecommendBooks> {
        return if (p1.books.isEmpty()) {
            Resource(
                state = LoadState.Empty,
                data = null
            )
        } else Resource(
            state = LoadState.Success,
            data = p1
        )
    }
}
