/*
 * Holds an integer groupId together with name, cover and appLink strings.
 */
package app.bookstore.model

data class StoreCategoryNew(
        val groupId: Int,
        val name: String,
        val cover: String,
        val appLink: String
)
