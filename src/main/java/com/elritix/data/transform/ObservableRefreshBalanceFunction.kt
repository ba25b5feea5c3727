/*
 * Turns one upstream item into a Single that requests the user balance, stores it in the database
 * and yields the original item. SingleDoOnSuccess runs the store step before SingleMap swaps the
 * BalanceModel for the item.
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

internal class ObservableRefreshBalanceFunction(private val coreStore: CoreStore) :
    (Any) -> SingleSource<Any> {
    override fun invoke(item: Any): SingleSource<Any> {
        // Stores the fetched balance, then emits the upstream item again, also when the request fails
        val balance = coreStore.network.api.getUserBalance()
        val consumer = ObservableRefreshBalanceModelConsumer(
            coreStore
        )
        val constant = ObservableRefreshBalanceConstant(
            item
        )
        // The fallback is a kind 0 TagSwitchFunction holding the item, so an error from the
        // request, the store step or the map ends in returnValueOnError, which returns the item.
        return SingleOnErrorReturn(
            SingleMap(
                SingleDoOnSuccess(balance, Consumer<BalanceModel> { consumer(it) }),
                Function<BalanceModel, Any> { constant(it) }
            ),
            TagSwitchFunction(
                item,
                0
            ),
            null
        )
    }

    /**
     * returnValueOnError ignores the error and returns the value; TagSwitchFunction calls it for
     * kind 0.
     */
    companion object {
        @JvmStatic
        @Suppress("unused_parameter")
        fun returnValueOnError(value: Any, error: Throwable): Any = value

    }
}
