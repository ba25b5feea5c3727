package com.elritix.data.network.model

import cloud.CloudBook

/**
 * The user's cloud shelf, and whether it must first take the local shelf in (migrate).
 */
data class CloudBookDataModel(
    val migrate: Boolean = false,
    val data: List<CloudBook> = emptyList()
)
