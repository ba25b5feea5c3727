package com.elritix.data

import kotlin.jvm.functions.Function1

/**
 * Identity predicate: a value passes exactly when it is true.
 */
internal object CoreStoreBalanceRefreshFilter : Function1<Boolean, Boolean> {
    override fun invoke(start: Boolean) = start
}
