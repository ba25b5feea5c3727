/*
 * Maps each upstream item through flatMapSingle to a balance refresh that yields the same item, so
 * refreshes can overlap and finish out of order.
 */
package com.elritix.data.transform

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.SingleSource
import com.elritix.data.CoreStore

class FlowableRefreshBalanceTransformer(private val store: CoreStore) :
    FlowableTransformer<Any, Any> {
    /**
     * Kind 1 makes TagSwitchInvoker call the function directly; the cast retypes that Any result
     * as a SingleSource.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Flowable<Any>) = upstream.flatMapSingle(
        TagSwitchInvoker(
            1, FlowableRefreshBalanceFunction(
                store
            )
        ) as io.reactivex.functions.Function<Any, SingleSource<Any>>
    )
}
