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
) {
    /** The screens name the channel by its code under these names too. */
    val id: String get() = code
    val channel: String get() = code
}
