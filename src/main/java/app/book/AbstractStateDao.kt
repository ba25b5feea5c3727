/*
 * Abstract store for one User state, with reactive observers over count, flags and state.
 */
package app.book

import entity.User
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

abstract class AbstractStateDao {
    /**
     * Clearing comes first, so afterwards only the given state remains; if storeState throws, the
     * cleared state is not restored.
     */
    open fun applyState(state: User) {
        clearState()
        storeState(state)
    }

    abstract fun clearState()

    abstract fun getState(): User?

    abstract fun observeCount(): FlowableFlatMapMaybe<*, *>

    abstract fun observeFlags(): FlowableFlatMapMaybe<*, *>

    abstract fun observeState(): FlowableFlatMapMaybe<*, *>

    abstract fun replaceState(user: User)

    abstract fun storeState(state: User)
}
