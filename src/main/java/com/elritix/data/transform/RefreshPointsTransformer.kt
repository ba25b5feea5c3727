package com.elritix.data.transform

import ad.e_2
import ad.i_2
import ad.x_2
import com.elritix.data.CoreStore

class RefreshPointsTransformer(private val store: CoreStore) :
    i_2<Any, Any> {
    /**
     * FunctionAdapter is declared i_2<Any, Any>; the cast retypes its result as x_2<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(upstream: e_2<Any>) =
        upstream.d(
            FunctionAdapter(
                FlowableRefreshPointsFunction(
                    store
                )
            ) as ed.i_2<Any, x_2<Any>>
        )
}
