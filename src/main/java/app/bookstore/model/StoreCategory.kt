/*
 * Holds a category's name, string id, cover and integer type as an immutable value.
 */
package app.bookstore.model

data class StoreCategory(
        val name: String,
        val id: String,
        val cover: String,
        val type: Int
)
