package model

/** A named group of genres. */
data class GenreGroup(
    val name: String,
    val genres: List<Genre>
)
