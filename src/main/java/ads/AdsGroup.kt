package ads

/**
 * The rewards page's ad group: rewarded ads watched one after another. [status] 1 = the current
 * ad can be watched, 2 = waiting [countdown] seconds for it, else all done.
 */
data class AdsGroup(
    val items: List<AdItem>,
    val currentPosition: Int = 0,
    val reward: Int = 0,
    val status: Int = 0,
    val countdown: Long = 0L
) {
    val currentAd: AdItem
        get() = items[currentPosition]
}

/** One ad of the group: the coins it gives and how many more times it can be watched. */
data class AdItem(
    val id: Int,
    val amount: Int,
    val remaining: Int
)

/**
 * A mission ad of the ads dialog: type 0 = used up; shown every [loopSeconds] after
 * [lastShownTime]. [status] and [timeToNextLoop] (ms) are worked out by the dialog's controller.
 * A reader placement's config gives its [value] (the full-screen native ad's) and [frequencyKey].
 */
data class AdConfig(
    val page: String,
    val type: Int,
    val reward: Int,
    val lastShownTime: Long = 0L,
    val loopSeconds: Int = 0,
    val status: Int = 0,
    val timeToNextLoop: Long = 0L,
    val value: Int = 0,
    val frequencyKey: String = ""
) {
    /** The time left before the ad can be watched again, in ms. */
    val countdown: Long
        get() = timeToNextLoop
}
