package app.bookstore.model

/** A reward mission and how far the reader has got with it. */
data class MissionTask(
    val id: Int,
    val title: String,
    val status: Int,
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
