package domain

/** A row of the user centre's menu: where it links, its icon and title, and its badge. */
data class UserCenterMotionMenu(
    val id: Int,
    val position: String,
    val link: String,
    val iconUrl: String,
    val title: String,
    val badgeType: Int,
    val badgeText: String,
    val badgeColor: String
)

/** The month tickets the user holds. */
data class TicketBalance(val count: Int)

/** A gift of the user's pack and how many the user holds. */
data class GiftPackItem(val id: Int, val name: String, val price: Int, val count: Int, val image: String) : java.io.Serializable

/** The account's email and the sign-in platforms linked to it. */
data class BindAccountInfo(val email: String, val accounts: List<app.bookstore.model.BindAccount>)

/** A site message of the user centre. */
data class MessageListItem(
    val id: Int,
    val type: Int,
    val title: String,
    val content: String,
    val createTime: Long,
    val isRead: Boolean,
    val link: String = ""
)

/** Whether the user with [id] is on the reader's block list. */
data class DataIsShield(val id: Int, val isShield: Boolean)

/** The server's answer to an advertising-id report: whether it took the id, and the user's ad limit factor. */
data class AdLimit(val success: Boolean, val limitFactor: Float)
