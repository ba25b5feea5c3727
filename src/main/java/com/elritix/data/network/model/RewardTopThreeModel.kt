/*
 * Wraps the top-three reward entries, which are an empty list by default.
 */
package com.elritix.data.network.model

data class RewardTopThreeModel(
    val list: List<RewardTopThreeItemModel> = emptyList()
)
