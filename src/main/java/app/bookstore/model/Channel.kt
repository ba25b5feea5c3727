/*
 * A channel's id and name, with a link that defaults to empty.
 */
package app.bookstore.model

data class Channel(val id: Int, val name: String, val link: String = "")
