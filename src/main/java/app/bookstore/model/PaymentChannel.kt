package app.bookstore.model

/** A way to pay (code such as "googleplay" or "huawei", and its payment type). */
data class PaymentChannel(
    val code: String,
    val name: String,
    val type: String,
    val icon: String = "",
    val extraDiscount: String = "",
    val ext1: String = "",
    val ext2: String = "",
    val messageTag: String = "",
    val payExtra: String = "",
    val payParam: String = ""
)
