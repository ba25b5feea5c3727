/*
 * Groups a named list of Book values with its type, limitTime and id.
 */
package app.bookstore.model

data class Recommend(
        val name: String,
        val data: List<Book>,
        val type: Int,
        val limitTime: Long,
        val id: Int
)
