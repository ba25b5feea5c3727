package domain

/** When the action dialog of a page was last shown (epoch seconds). */
data class PageConfig(
    val id: Int,
    val showTime: Int
)
