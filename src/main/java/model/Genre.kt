package model

/** A genre (category) of books. */
data class Genre(
    val id: Int,
    val name: String,
    val cover: String
)
