/*
 * Turns one upstream item into a Single that requests the VIP detail, writes it to the database
 * and then yields the original item. The wrappers nest from the inside out: SingleDoOnSuccess
 * stores the UserVipOwnerModel first, and SingleMap then replaces it with the item.
 */
package com.elritix.data.transform

import io.reactivex.SingleSource
import com.elritix.data.CoreStore
import com.elritix.data.network.model.UserVipOwnerModel
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn

internal class FlowableRefreshPointsFunction(private val store: CoreStore) :
    (Any) -> SingleSource<Any> {
    override fun invoke(item: Any): SingleSource<Any> {
        // Stores the fetched points, then emits the upstream item again, also when the request fails
        val points = store.network.api.getVipDetail()
        val consumer = FlowableRefreshPointsModelConsumer(
            store
        )
        val constant = FlowableRefreshPointsConstant(
            item
        )
        // SingleOnErrorReturn sits outermost, so an error from the request, from the database
        // write or from the map step is replaced by the item.
        return SingleOnErrorReturn(
            SingleMap(
                SingleDoOnSuccess(points, Consumer<UserVipOwnerModel> { consumer(it) }),
                Function<UserVipOwnerModel, Any> { constant(it) }
            ),
            Function<Throwable, Any> { item },
            null
        )
    }
}
