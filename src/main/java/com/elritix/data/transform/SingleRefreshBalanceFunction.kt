package com.elritix.data.transform

import ad.x_2
import com.elritix.data.CoreStore
import ed.i_2
import io.reactivex.internal.operators.single.e_2
import io.reactivex.internal.operators.single.k_2
import io.reactivex.internal.operators.single.l_2

internal class SingleRefreshBalanceFunction(private val coreStore: CoreStore) :
    (Any) -> x_2<Any> {
    override fun invoke(item: Any): x_2<Any> {
        // Stores the fetched balance, then emits the upstream item again, also when the request fails
        val balance = coreStore
            .network
            .api
            .fetchBalance()
        // FunctionAdapter runs the consumer through runConsumer, which drops its result.
        val stored = e_2(balance, FunctionAdapter(SingleRefreshBalanceModelConsumer(coreStore)))
        // Kind 0 routes through runFunction; the emitted value is always item, never the model.
        val mapped = k_2(stored, TagSwitchInvoker(0, SingleRefreshBalanceConstant(item)))
        return l_2(mapped, i_2<Throwable, Any> { item }, null)
    }

    companion object {
        /**
         * Shared by FunctionAdapter.accept and TagSwitchInvoker kind 0.
         */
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
