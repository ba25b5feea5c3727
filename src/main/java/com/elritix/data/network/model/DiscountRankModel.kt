/*
 * One entry of DiscountProductModel's g list, holding single-letter fields.
 */
package com.elritix.data.network.model

data class DiscountRankModel(
    val a: Int = 0,
    val b: String = "",
    val c: String = "",
    val d: Int = 0,
    val e: Int = 0,
    val f: Int = 0
)
