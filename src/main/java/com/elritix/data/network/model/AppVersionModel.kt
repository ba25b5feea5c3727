/*
 * An app version's number, notes and url, each defaulting to an empty string.
 */
package com.elritix.data.network.model

data class AppVersionModel(
    val notes: String = "",
    val version: String = "",
    val url: String = ""
)
