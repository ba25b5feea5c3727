package app.bookstore.model

/** A chapter in a book catalog; vip != 0 is a paid chapter. */
data class CatalogItem(
    val id: Int,
    val title: String,
    val vip: Int,
    val price: Int = 0
)
