/*
 * Wraps a MessageModel response into an ApiWrapper through ViewBindings.toApiWrapper.
 */
package com.elritix.data

import t7.ViewBindings
import com.elritix.common.network.model.MessageModel
import app.bookstore.model.ApiWrapper

internal object MarkUnlikeRecommendBookMapper : (MessageModel) -> ApiWrapper {
    override fun invoke(it: MessageModel): ApiWrapper = ViewBindings.toApiWrapper(it)
}
