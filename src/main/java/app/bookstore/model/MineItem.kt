package app.bookstore.model

/** An item of the account page that opens its url. */
data class MineItem(val url: String, val title: String = "")
