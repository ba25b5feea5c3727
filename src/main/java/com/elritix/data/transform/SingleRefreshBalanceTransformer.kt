package com.elritix.data.transform

import ad.t_2
import ad.x_2
import ad.y_2
import com.elritix.data.CoreStore
import ed.i_2
import io.reactivex.internal.operators.single.SingleFlatMap

class SingleRefreshBalanceTransformer(private val store: CoreStore) :
    y_2<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun a(upstream: t_2<Any>): x_2<Any> {
        // Kind 1 invokes SingleRefreshBalanceFunction; kind 0 would return the function object
        // itself instead.
        return SingleFlatMap(
            upstream,
            TagSwitchFunction(
                SingleRefreshBalanceFunction(
                    store
                ), 1
            ) as i_2<Any, x_2<Any>>
        )
    }
}
