/*
 * Turns one upstream item into a Single that requests the user balance, writes it to the database
 * and then yields the original item. The wrappers nest from the inside out: SingleDoOnSuccess runs
 * the store step first, and SingleMap then replaces the BalanceModel with the item.
 */
package com.elritix.data.transform

import io.reactivex.SingleSource
import com.elritix.data.CoreStore
import com.elritix.data.network.model.BalanceModel
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn

internal class FlowableRefreshBalanceFunction(private val coreStore: CoreStore) :
    (Any) -> SingleSource<Any> {
    override fun invoke(item: Any): SingleSource<Any> {
        // Stores the fetched balance, then emits the upstream item again, also when the request fails
        val balance = coreStore.network.api.getUserBalance()
        val consumer = FlowableRefreshBalanceModelConsumer(
            coreStore
        )
        val constant = FlowableRefreshBalanceConstant(
            item
        )
        // SingleOnErrorReturn sits outermost, so an error from the request, from the database
        // write or from the map step is replaced by the item.
        return SingleOnErrorReturn(
            SingleMap(
                SingleDoOnSuccess(balance, Consumer<BalanceModel> { consumer(it) }),
                Function<BalanceModel, Any> { constant(it) }
            ),
            Function<Throwable, Any> { item },
            null
        )
    }
}
