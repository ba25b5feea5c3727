package com.elritix.data.network.model

/**
 * A response that carries its result under `data`.
 */
data class BaseDataModel<T>(
    val data: T? = null
)
