/*
 * Function object that converts a MessageModel to an ApiWrapper via toApiWrapper.
 */
package com.elritix.data

import com.elritix.common.network.model.MessageModel
import app.bookstore.model.ApiWrapper
import t7.toApiWrapper

internal object SendLoginCodeMapper : (MessageModel) -> ApiWrapper {
    override fun invoke(it: MessageModel) = it.toApiWrapper()
}
