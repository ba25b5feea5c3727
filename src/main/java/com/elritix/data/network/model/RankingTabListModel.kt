/*
 * Wraps the list of ranking tabs, which is empty by default.
 */
package com.elritix.data.network.model

data class RankingTabListModel(
    val tabs: List<RankingTabModel> = emptyList()
)
