package app.bookstore.model

/** A store banner that opens its url. */
data class Banner(
    val id: Int,
    val url: String,
    val image: String,
    val typeName: String = "",
    val bannerText: String = "",
    val recommendBookId: Int = 0
)
