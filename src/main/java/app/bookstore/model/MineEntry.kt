package app.bookstore.model

/** An entry of the account page that opens its link. */
data class MineEntry(val link: String, val title: String = "", val icon: String = "")
