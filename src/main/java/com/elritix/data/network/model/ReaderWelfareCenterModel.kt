package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The system switches (v1/version.system_switch). */
data class ReaderWelfareCenterModel(
    val config: Config = Config()
) {
    /** Whether the reader offers ad rewards. */
    data class Config(
        @Json(name = "reader_ads_switch")
        val readerAdsSwitch: Boolean = false
    )
}
