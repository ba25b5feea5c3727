/*
 * Turns one upstream item into a Single that requests the user balance, stores it and yields the
 * original item. The steps are built in order: the store step, then the map to the item, then the
 * error fallback. The companion helpers make the calls for FunctionAdapter and TagSwitchInvoker.
 */
package com.elritix.data.transform

import io.reactivex.SingleSource
import com.elritix.data.CoreStore
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn

internal class SingleRefreshBalanceFunction(private val coreStore: CoreStore) :
    (Any) -> SingleSource<Any> {
    override fun invoke(item: Any): SingleSource<Any> {
        // Stores the fetched balance, then emits the upstream item again, also when the request fails
        val balance = coreStore
            .network
            .api
            .getUserBalance()
        // FunctionAdapter acts here as a Consumer, so the model consumer's Unit result is dropped.
        val stored = SingleDoOnSuccess(balance, FunctionAdapter(SingleRefreshBalanceModelConsumer(coreStore)))
        // Kind 0 routes the call through runFunction; the constant then replaces the BalanceModel
        // with the item.
        val mapped = SingleMap(stored, TagSwitchInvoker(0, SingleRefreshBalanceConstant(item)))
        // An error from the request, the store step or the map yields the item instead.
        return SingleOnErrorReturn(mapped, Function<Throwable, Any> { item }, null)
    }

    /**
     * Each helper simply calls the function with the value; runConsumer drops the result and
     * runFunction returns it.
     */
    companion object {
        @JvmStatic
        fun runConsumer(
            function: (Any) -> Any,
            value: Any
        ) {
            function(value)
        }

        @JvmStatic
        fun runFunction(function: (Any) -> Any, value: Any): Any = function(value)

    }
}
