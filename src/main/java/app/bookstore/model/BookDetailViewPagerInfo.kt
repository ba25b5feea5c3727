package app.bookstore.model

/** The books the detail page can swipe through, starting at nextBookId. */
data class BookDetailViewPagerInfo(
    val nextBookId: String,
    val books: List<BookDetailTopBook>,
    val type: Int = 0
)
