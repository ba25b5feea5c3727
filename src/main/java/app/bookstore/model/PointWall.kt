/*
 * Holds an entry's title, description, image URL, pointsAdsId and integer pointsType.
 */
package app.bookstore.model

data class PointWall(
    val desc: String,
    val imgUrl: String,
    val pointsAdsId: String,
    val pointsType: Int,
    val title: String
)
