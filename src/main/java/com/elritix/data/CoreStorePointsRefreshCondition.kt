/*
 * Answers true only while the store's cached user id is above zero.
 */
package com.elritix.data


internal class CoreStorePointsRefreshCondition(private val store: CoreStore) : Function0<Boolean> {

    override operator fun invoke() = store.cachedUserId > 0
}
