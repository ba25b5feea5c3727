/*
 * Converts the MessageModel reply of the block-user call into an ApiWrapper by delegating to
 * toApiWrapper.
 */
package com.elritix.data

import app.bookstore.model.ApiWrapper
import com.elritix.common.network.model.MessageModel
import t7.toApiWrapper

internal object BlockUserResultMapper : Function1<MessageModel, ApiWrapper> {
    override fun invoke(message: MessageModel): ApiWrapper = message.toApiWrapper()
}
