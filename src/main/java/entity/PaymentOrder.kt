package entity

/** A row of the payment_order table, keyed by skuId and channel. */
data class PaymentOrder(
    @JvmField val skuId: String,
    @JvmField val id: String,
    @JvmField val coin: Int = 0,
    @JvmField val premium: Int = 0,
    @JvmField val price: Double = 0.0,
    @JvmField val createTime: Long = 0,
    @JvmField val status: Int = 0,
    @JvmField val statusDesc: String = "",
    @JvmField val expiryTime: Long = 0,
    @JvmField val channel: String = "",
    @JvmField val orderType: Int = 0,
    @JvmField val purchaseToken: String = "",
)
