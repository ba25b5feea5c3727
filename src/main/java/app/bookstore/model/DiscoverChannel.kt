package app.bookstore.model

/** A channel of the discover page. */
data class DiscoverChannel(val id: Int, val name: String, val link: String = "")
