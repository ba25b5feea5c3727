package model

/** An entry of the account page menu, with its badge. */
data class MotionMenuItem(
    val id: Int,
    val position: String,
    val link: String,
    val iconUrl: String,
    val title: String,
    val badgeType: Int,
    val badgeText: String,
    val badgeColor: String
)
