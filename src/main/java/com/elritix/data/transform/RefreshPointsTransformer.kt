/*
 * Maps each upstream item through flatMapSingle to a VIP detail refresh that yields the same item,
 * whether the refresh succeeds or fails; refreshes can overlap and finish out of order.
 */
package com.elritix.data.transform

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.SingleSource
import com.elritix.data.CoreStore

/**
 * FunctionAdapter.apply returns the SingleSource from FlowableRefreshPointsFunction typed as Any,
 * so the cast lets flatMapSingle take the adapter as its mapper.
 */
class RefreshPointsTransformer(private val store: CoreStore) :
    FlowableTransformer<Any, Any> {
    /**
     * FunctionAdapter is declared FlowableTransformer<Any, Any>; the cast retypes its result as SingleSource<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Flowable<Any>) =
        upstream.flatMapSingle(
            FunctionAdapter(
                FlowableRefreshPointsFunction(
                    store
                )
            ) as io.reactivex.functions.Function<Any, SingleSource<Any>>
        )
}
