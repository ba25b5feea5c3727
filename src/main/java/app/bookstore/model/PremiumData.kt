package app.bookstore.model

/**
 * A voucher (premium) grant: how many, how many are left and until when.
 * A non-empty label marks a book voucher (dedicated premium) row.
 */
data class PremiumData(
    val id: Int,
    val title: String,
    val desc: String = "",
    val num: Int = 0,
    val remaining: Int = 0,
    val state: Int = 0,
    val createTime: Long = 0,
    val deadlineTime: Long = 0,
    val btnText: String = "",
    val url: String = "",
    val label: String = ""
)
