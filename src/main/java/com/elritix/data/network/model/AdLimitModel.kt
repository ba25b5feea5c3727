package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The answer to v1/user.report_adid. */
class AdLimitModel(
    val success: Boolean = false,
    @Json(name = "limit_factor")
    val limitFactor: Float = 1f
)
