/*
 * Holds the charge info that RetainPaymentModel carries in its field a: fifteen fields, of which
 * ten are strings, four are ints and one is a long, each empty or zero by default.
 */
package com.elritix.data.network.model

data class RetainChargeInfoModel(
    val a: String = "",
    val b: String = "",
    val c: String = "",
    val d: String = "",
    val e: Int = 0,
    val f: Int = 0,
    val g: Int = 0,
    val h: String = "",
    val i: String = "",
    val j: String = "",
    val k: String = "",
    val l: String = "",
    val m: String = "",
    val n: Long = 0L,
    val o: Int = 0
)
