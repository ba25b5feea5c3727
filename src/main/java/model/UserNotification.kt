package model

/** The red dots of the account page, with counts. */
data class UserNotification(
    val feedback: Badge,
    val reward: Badge,
    val activity: Badge,
    val message: Badge
) {
    data class Badge(val show: Boolean, val count: Int = 0)
}
