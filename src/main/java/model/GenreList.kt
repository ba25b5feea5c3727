package model

/** The genre page. */
data class GenreList(
    val groups: List<GenreGroup>
)
