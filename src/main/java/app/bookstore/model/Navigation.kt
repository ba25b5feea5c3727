/*
 * A navigation entry's id, name, icon and link, all required strings and ids.
 */
package app.bookstore.model

data class Navigation(val id: Int, val name: String, val icon: String, val link: String)
