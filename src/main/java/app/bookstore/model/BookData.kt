package app.bookstore.model

/** A book recommended on the end page of a book. */
data class BookData(
    val id: Int,
    val bookId: Int,
    val name: String,
    val label: String = "",
    val badge: String = "",
    val score: Float = 0f,
    val cover: BookCover3? = null,
    val highlights: List<Highlight> = emptyList(),
    val languageCode: Int = 0,
    val continueChapterId: Int = 0
) {
    var selected: Boolean = false
}

data class Highlight(val title: String, val content: String)
