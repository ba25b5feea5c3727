/*
 * A title and subtitle pair, both required strings with no defaults.
 */
package app.bookstore.model

data class RankTitle(val title: String, val subtitle: String)
