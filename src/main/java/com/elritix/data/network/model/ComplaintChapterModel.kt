package com.elritix.data.network.model

import com.elritix.common.network.model.MessageModel

/**
 * The result of a complaint.
 */
data class ComplaintChapterModel(
    val status: MessageModel = MessageModel()
)
