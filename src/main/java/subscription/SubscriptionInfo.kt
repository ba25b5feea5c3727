package subscription

/**
 * The offer to unlock a locked chapter (type 4: the whole book): its title and text, the price to
 * pay and the vouchers dedicated to the book that count towards it.
 */
data class ChapterSubscribeInfo(
    val title: String,
    val content: String,
    val type: Int,
    val realPrice: Int,
    val dedicatedPremium: Int
)

/** The unlock offer of the chapter shown, or why it could not be had. */
sealed class SubscriptionInfo {
    data class Loaded(val subscribeInfo: ChapterSubscribeInfo) : SubscriptionInfo()
    data class Failed(val message: String, val code: Int) : SubscriptionInfo()
}
