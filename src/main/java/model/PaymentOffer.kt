package model

/** A discounted offer of a subscription. */
data class PaymentOffer(
    val offerId: String,
    val price: String,
    val priceAmountMicros: Long
)
