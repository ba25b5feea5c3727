/*
 * Adapts a network message model to the domain message result by handing it to
 * MessageMapper.toResult.
 */
package com.elritix.data

import com.elritix.common.network.model.MessageModel
import domain.MessageResult
import mapper.MessageMapper

internal object BatchDeleteMessageListMapper : (MessageModel) -> MessageResult {
    override fun invoke(it: MessageModel): MessageResult {
        return MessageMapper.toResult(it)
    }
}
