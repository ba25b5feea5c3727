/*
 * Returns true only when the store's cached user id is positive.
 */
package com.elritix.data


internal class CoreStoreBalanceRefreshCondition(private val store: CoreStore) : Function0<Boolean> {

    override operator fun invoke() = store.cachedUserId > 0
}
