package com.elritix.common.network.model

/**
 * One page of a paged list; the items are in [data].
 */
data class PaginationModel<T>(
    val data: List<T> = emptyList()
)
