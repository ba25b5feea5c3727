package entity

/** The cover of a book, stored in the `vert` column of book, book_shelf and download. */
data class BookVert(
    @JvmField val value: String?,
)
