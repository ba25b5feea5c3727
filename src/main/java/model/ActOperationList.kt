package model

import com.elritix.domain.model.ActOperation

/** The operations of a page and how many the server has. */
data class ActOperationList(
    val total: Int,
    val operations: List<ActOperation>
)
