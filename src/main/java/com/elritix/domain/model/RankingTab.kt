package com.elritix.domain.model

/** A tab of the ranking page and the lists it can select. */
data class RankingTab(
    val rankTypeTitle: String,
    val iconUrl: String,
    val iconUrlActive: String,
    val rankingSelectList: List<RankingSelect>,
    val rankTypeId: Int = 0
) {
    data class RankingSelect(val rankTitle: String, val rankId: String = "")
}
