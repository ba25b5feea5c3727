/*
 * When a token-expired reply arrives, ignores its contents and resets the whole store.
 */
package com.elritix.data

import app.bookstore.model.ApiWrapper

internal class CoreStoreTokenExpiredListener(private val store: CoreStore) : Function1<ApiWrapper, Unit> {
    override fun invoke(wrapper: ApiWrapper) {
        store.reset()
    }
}
