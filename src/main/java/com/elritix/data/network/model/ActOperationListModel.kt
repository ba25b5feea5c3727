/*
 * Holds a total count and its operations, which default to zero and an empty list.
 */
package com.elritix.data.network.model

data class ActOperationListModel(
    val total: Int = 0,
    val operations: List<ActOperationModel> = emptyList()
)
