/*
 * Wraps a list of Position values; it has no default, so the list is required.
 */
package app.bookstore.model

data class PointWallList(
    val positionList: List<Position>
)
