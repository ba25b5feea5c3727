package com.elritix.data.network.model

/** A channel's (or recommendation item's) page: its name and its store sections. */
data class SubRecommendModel(
    val name: String = "",
    val list: List<StoreRecommendModel> = emptyList()
)
