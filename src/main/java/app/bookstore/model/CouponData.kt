package app.bookstore.model

/** A book coupon offered on the end page. */
data class CouponData(
    val book: Book,
    val coupon: Coupon
) {
    var claimed: Boolean = false
}

data class Coupon(val value: Int)
