package com.elritix.data.transform

import ad.e_2
import ad.i_2
import ad.x_2
import com.elritix.data.CoreStore

class FlowableRefreshBalanceTransformer(private val store: CoreStore) :
    i_2<Any, Any> {
    /**
     * Kind 1 calls the handler directly, skipping runFunction; both give the same result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(upstream: e_2<Any>) = upstream.d(
        TagSwitchInvoker(
            1, FlowableRefreshBalanceFunction(
                store
            )
        ) as ed.i_2<Any, x_2<Any>>
    )
}
