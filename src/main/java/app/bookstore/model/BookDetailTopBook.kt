/*
 * Immutable book summary in which every field has a default, so it can be built without arguments.
 */
package app.bookstore.model

data class BookDetailTopBook(
    val vert: String = "",
    val id: Int = 0,
    val score: Float = 0f,
    val totalPv: String = "0",
    val vipBookLabel: Int = 0
)
