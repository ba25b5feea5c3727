package app.bookstore.model

/** What a batch subscription of chapters costs. */
data class SubscribeInfo(
    val count: Int,
    val price: Int,
    val originalPrice: Int,
    val discountText: String,
    val dedicatedCount: Int
)
