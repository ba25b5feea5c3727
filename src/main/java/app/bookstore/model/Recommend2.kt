/*
 * Same shape as Recommend, except that its data list holds HeaderBinding2 values.
 */
package app.bookstore.model

import app.binding.HeaderBinding2

data class Recommend2(
    val name: String,
    val data: List<HeaderBinding2>,
    val type: Int,
    val limitTime: Long,
    val id: Int
)
