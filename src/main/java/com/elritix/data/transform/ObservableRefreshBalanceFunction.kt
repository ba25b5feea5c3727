package com.elritix.data.transform

import ad.x_2
import com.elritix.data.CoreStore
import com.elritix.data.network.model.BalanceModel
import ed.g_2
import ed.i_2
import io.reactivex.internal.operators.single.e_2
import io.reactivex.internal.operators.single.k_2
import io.reactivex.internal.operators.single.l_2

internal class ObservableRefreshBalanceFunction(private val coreStore: CoreStore) :
    (Any) -> x_2<Any> {
    override fun invoke(item: Any): x_2<Any> {
        // Stores the fetched balance, then emits the upstream item again, also when the request fails
        val balance = coreStore.network.api.fetchBalance()
        val consumer = ObservableRefreshBalanceModelConsumer(
            coreStore
        )
        val constant = ObservableRefreshBalanceConstant(
            item
        )
        // Kind 0 makes TagSwitchFunction call returnValueOnError, which yields item whatever the
        // Throwable.
        return l_2(
            k_2(
                e_2(balance, g_2<BalanceModel> { consumer(it) }),
                i_2<BalanceModel, Any> { constant(it) }
            ),
            TagSwitchFunction(
                item,
                0
            ),
            null
        )
    }

    companion object {
        /**
         * TagSwitchFunction kind 0 routes here, so changing this alters every error fallback.
         */
        @JvmStatic
        @Suppress("unused_parameter")
        fun returnValueOnError(value: Any, error: Throwable): Any = value

    }
}
