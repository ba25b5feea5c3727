/*
 * Carries a single share token string, which is empty when the response omits it.
 */
package com.elritix.data.network.model

data class ShareTokenInfoModel(
    val token: String = ""
)
