package app.bookstore.model

/** A reward mission and how far the reader has got with it; status "receive" once claimed. */
data class MissionTask(
    val id: Int,
    val title: String,
    val status: String,
    val progress: Int = 0,
    val total: Int = 0,
    val state: Int = 0,
    val isSpecial: Boolean = false,
    val showProgress: Boolean = false,
    val amount: Int = 0,
    val unit: String = "",
    val currentProgress: Int = 0,
    val totalProgress: Int = 0,
    val hangMax: Int = 0,
    val hangProgress: Int = 0,
    var isHangInAir: Boolean = false
)
