package model

/** The offer shown to keep a reader who leaves the payment page. */
data class RetainPayment(
    val chargeInfo: RetainChargeInfo?,
    val title: String,
    val desc: String,
    val status: Int
)
