/*
 * Turns a MessageModel into an ApiWrapper as a function object, handing the whole conversion to
 * ViewBindings.toApiWrapper.
 */
package com.elritix.data

import bindings.ViewBindings
import com.elritix.common.network.model.MessageModel
import app.bookstore.model.ApiWrapper

internal object SystemDataRepositoryBindAppIdFunction : Function1<MessageModel, ApiWrapper> {
    override fun invoke(it: MessageModel): ApiWrapper {
        return ViewBindings.toApiWrapper(it)
    }

}
