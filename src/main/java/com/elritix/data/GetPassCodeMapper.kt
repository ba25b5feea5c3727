/*
 * Turns a MessageModel into an ApiWrapper through toApiWrapper, the same conversion as
 * SendLoginCodeMapper.
 */
package com.elritix.data

import com.elritix.common.network.model.MessageModel
import app.bookstore.model.ApiWrapper
import t7.toApiWrapper

internal object GetPassCodeMapper : (MessageModel) -> ApiWrapper {
    override fun invoke(it: MessageModel) = it.toApiWrapper()
}
