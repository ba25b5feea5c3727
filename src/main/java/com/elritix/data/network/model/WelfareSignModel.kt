/*
 * Holds the day entries, a streak count and a today_signed Int. Each nested SignDayModel gives a
 * day number, a reward, a signed Int and an ad_reward value, all defaulting to zero.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The 7-day check-in calendar (v1/sign.continued_list). */
data class WelfareSignModel(
    val days: List<SignDayModel> = emptyList(),
    val streak: Int = 0,
    @Json(name = "today_signed")
    val todaySigned: Int = 0
) {
    data class SignDayModel(
        val day: Int = 0,
        val reward: Int = 0,
        val signed: Int = 0,
        @Json(name = "ad_reward")
        val adReward: Int = 0
    )
}
