/*
 * Holds a title, description and icon, each required with no default.
 */
package app.bookstore.model

data class FirstBuyItem(val title: String, val desc: String, val icon: String)
