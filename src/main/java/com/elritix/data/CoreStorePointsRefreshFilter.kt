/*
 * Identity function on Boolean that hands back exactly the value it receives.
 */
package com.elritix.data


internal object CoreStorePointsRefreshFilter : Function1<Boolean, Boolean> {
    override fun invoke(start: Boolean) = start
}
