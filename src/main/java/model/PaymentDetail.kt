package model

/** A product as the store prices it (price is the formatted text, priceAmountMicros the amount). */
data class PaymentDetail(
    val sku: String,
    val currency: String,
    val price: String,
    val priceAmountMicros: Long,
    val hasOffers: Boolean = false,
    val isPurchased: Boolean = false,
    val offers: List<PaymentOffer> = emptyList()
)
