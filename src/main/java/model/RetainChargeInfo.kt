package model

/** The product a retain offer sells. */
data class RetainChargeInfo(
    val id: String,
    val productId: String,
    val price: String,
    val currency: String,
    val coins: Int,
    val bonus: Int,
    val premium: Int,
    val title: String,
    val desc: String,
    val image: String,
    val buttonText: String,
    val discount: String,
    val originalPrice: String,
    val expireTime: Long,
    val type: Int
)
