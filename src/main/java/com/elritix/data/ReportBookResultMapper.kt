/*
 * Converts the MessageModel reply of a book report into an ApiWrapper by calling toApiWrapper.
 */
package com.elritix.data

import app.bookstore.model.ApiWrapper
import com.elritix.common.network.model.MessageModel
import t7.toApiWrapper

internal object ReportBookResultMapper : Function1<MessageModel, ApiWrapper> {
    override fun invoke(message: MessageModel): ApiWrapper = message.toApiWrapper()
}
