/*
 * Casts the item to UserVipOwnerModel and stores it whole; any other type throws
 * ClassCastException.
 */
package com.elritix.data.transform

import com.elritix.data.CoreStore
import com.elritix.data.network.model.UserVipOwnerModel

internal class FlowableRefreshPointsModelConsumer(private val store: CoreStore) :
    (Any) -> Unit {
    override fun invoke(item: Any) {
        store.database.updateUserVipOwner(item as UserVipOwnerModel)
    }
}
