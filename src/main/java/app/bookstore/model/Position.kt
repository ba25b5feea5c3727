/*
 * Pairs a list of PointWall items with an Int position.
 */
package app.bookstore.model

data class Position(val list: List<PointWall>, val position: Int)
