package com.elritix.data.transform

import ad.x_2
import com.elritix.data.CoreStore
import com.elritix.data.network.model.UserVipOwnerModel
import ed.g_2
import ed.i_2
import io.reactivex.internal.operators.single.e_2
import io.reactivex.internal.operators.single.k_2
import io.reactivex.internal.operators.single.l_2

internal class FlowableRefreshPointsFunction(private val store: CoreStore) :
    (Any) -> x_2<Any> {
    override fun invoke(item: Any): x_2<Any> {
        // Stores the fetched points, then emits the upstream item again, also when the request fails
        val points = store.network.api.fetchUserVipOwner()
        val consumer = FlowableRefreshPointsModelConsumer(
            store
        )
        // Captures the upstream item, so the fetched points model is replaced by it.
        val constant = FlowableRefreshPointsConstant(
            item
        )
        // The Throwable branch returns the same item as the success branch, so both outcomes emit
        // it.
        return l_2(
            k_2(
                e_2(points, g_2<UserVipOwnerModel> { consumer(it) }),
                i_2<UserVipOwnerModel, Any> { constant(it) }
            ),
            i_2<Throwable, Any> { item },
            null
        )
    }
}
