/*
 * Predicate that passes a resource only when its state is LoadState.Success, whatever its data.
 */
package app.framework.common.ui.reader_group

import state.LoadState
import state.Resource

internal class RewardsResultFilter<T> : (Resource<T>) -> Boolean {
    override fun invoke(p1: Resource<T>): Boolean {
        return p1.state is LoadState.Success
    }
}
