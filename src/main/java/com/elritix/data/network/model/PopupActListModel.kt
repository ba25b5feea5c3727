package com.elritix.data.network.model

/**
 * The popup campaigns the server runs for the user.
 */
data class PopupActListModel(
    val list: List<ActOperationModel> = emptyList()
)
