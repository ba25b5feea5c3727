/*
 * Wraps a single boolean, value, which defaults to false.
 */
package com.elritix.data.network.model

data class EmailCheckModel(
    val value: Boolean = false
)
