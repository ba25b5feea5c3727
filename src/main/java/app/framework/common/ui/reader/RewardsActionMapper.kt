/*
 * Sends a list of action ids to the benefits repository and yields a Resource: success with the
 * ApiWrapper, or an error Resource from ErrorMapper(0) so the Single does not fail.
 */
package app.framework.common.ui.reader

import io.reactivex.Single
import io.reactivex.functions.Function
import app.bookstore.model.ApiWrapper
import state.LoadState
import com.elritix.data.addActions
import state.Resource

internal class RewardsActionMapper(private val viewModel: RewardsViewModel) :
    (IntArray) -> Single<out Resource<ApiWrapper>> {

    override fun invoke(it: IntArray): Single<out Resource<ApiWrapper>> {
        return viewModel.benefitsRepository
            .addActions(it.toList())
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn(ErrorMapper(0) as Function<Throwable, Resource<ApiWrapper>>)
    }

    companion object {
        /**
         * Resolves the throwable to a code and description and wraps them in a Failure state with
         * null data.
         */
        fun mapError(it: Throwable): Resource<ApiWrapper> {
            val error = ErrorResolver.resolve(it)
            return Resource(LoadState.Failure(error.code, error.desc), null)
        }
    }
}
