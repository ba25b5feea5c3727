package app.bookstore.model

/** An entry of a channel page that opens its link. */
data class ChannelEntry(val link: String, val name: String = "", val icon: String = "")
