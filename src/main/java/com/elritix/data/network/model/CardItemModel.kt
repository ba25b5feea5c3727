/*
 * An entry of MonthCardProductModel's b list, holding two ints, five strings and a long.
 */
package com.elritix.data.network.model

data class CardItemModel(
    val a: Int = 0,
    val b: Int = 0,
    val c: String = "",
    val d: String = "",
    val e: String = "",
    val f: String = "",
    val g: String = "",
    val h: Long = 0L
)
