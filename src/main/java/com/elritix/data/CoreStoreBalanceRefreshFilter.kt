/*
 * Returns its Boolean input unchanged, so true yields true and false yields false.
 */
package com.elritix.data


internal object CoreStoreBalanceRefreshFilter : Function1<Boolean, Boolean> {
    override fun invoke(start: Boolean) = start
}
