/*
 * Holds a title, description and icon for one privilege, none defaulted.
 */
package app.bookstore.model

data class MemberPrivilege(val title: String, val desc: String, val icon: String)
