package com.elritix.data.network.model

/**
 * A discount pack: product id a, name b, original price c, coins d, discount coins e, portal text f, ranks g, active status h, privileges i, label j.
 */
data class DiscountProductModel(
    val a: String = "",
    val b: String = "",
    val c: String = "",
    val d: Int = 0,
    val e: Int = 0,
    val f: String = "",
    val g: List<DiscountRankModel> = emptyList(),
    val h: Int = 0,
    val i: List<PrivilegeModel> = emptyList(),
    val j: String = ""
)
