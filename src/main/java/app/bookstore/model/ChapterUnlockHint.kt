/*
 * Immutable bundle of price, discount and tip fields; vipPrice is text while originalPrice and
 * realPrice are integers.
 */
package app.bookstore.model

data class ChapterUnlockHint(
    val discount: Float,
    val discountText: String,
    val readTips: String,
    val isNewBook: Boolean,
    val originalPrice: Int,
    val vipPrice: String,
    val dedicatedPremium: Int,
    val realPrice: Int,
    val buyVipTips: String,
    val type: Int
)
