/*
 * Holds three string fields, each an empty string by default.
 */
package com.elritix.data.network.model

data class PrivilegeModel(
    val a: String = "",
    val b: String = "",
    val c: String = ""
)
