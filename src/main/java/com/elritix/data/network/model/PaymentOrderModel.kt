package com.elritix.data.network.model

/**
 * A created order: coin a, premium b, price c, create time d, id e, status f, status text g, expiry h, sku i, channel j.
 */
data class PaymentOrderModel(
    val a: Int = 0,
    val b: Int = 0,
    val c: Double = 0.0,
    val d: Long = 0L,
    val e: String = "",
    val f: Int = 0,
    val g: String = "",
    val h: Long = 0L,
    val i: String = "",
    val j: String = "",
    val k: Int = 0
)
