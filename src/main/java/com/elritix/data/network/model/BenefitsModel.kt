package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The missions (v1/welfare.daily_new_reuse); type 1 daily, 2 once, 3 reading. */
data class BenefitsModel(
    val missions: List<MissionModel> = emptyList()
) {
    data class MissionModel(
        val id: Int = 0,
        val title: String = "",
        val desc: String = "",
        val reward: Int = 0,
        val type: Int = 0,
        val progress: Int = 0,
        val target: Int = 0,
        /** 0 under way, 1 ready to claim, 1008 claimed. */
        val status: Int = 0,
        val unit: String = "",
        @Json(name = "is_special")
        val isSpecial: Int = 0
    )
}

/** One mission, as the daily finishing work reads it. */
typealias BenefitMissionModel = BenefitsModel.MissionModel
