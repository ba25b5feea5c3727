/*
 * Refreshes the stored balance after the upstream Single succeeds, then emits the same upstream
 * value.
 */
package com.elritix.data.transform

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import com.elritix.data.CoreStore
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFlatMap

class SingleRefreshBalanceTransformer<T : Any>(private val store: CoreStore) :
    SingleTransformer<T, T> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Single<T>): SingleSource<T> {
        // Kind 1 makes TagSwitchFunction apply the balance function to the value. The Single it
        // returns yields that value typed as Any, and the cast presents it as T.
        return SingleFlatMap(
            upstream,
            TagSwitchFunction(
                SingleRefreshBalanceFunction(
                    store
                ), 1
            ) as Function<T, SingleSource<T>>
        )
    }
}
