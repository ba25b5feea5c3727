/*
 * Turns a server MessageModel into an ApiWrapper through toApiWrapper, as a reusable function
 * object.
 */
package com.elritix.data

import com.elritix.common.network.model.MessageModel
import app.bookstore.model.ApiWrapper
import t7.toApiWrapper

internal object CheckEmailCodeLoginMapper : (MessageModel) -> ApiWrapper {
    override fun invoke(it: MessageModel) = it.toApiWrapper()
}
