package app.framework.common.ui.home

/**
 * [data] class to save some important data related to the Sensor Data Collection System
 * for each recommended book.
 *
 * @constructor Create a new instance of the class with the given params.
 *
 * @param bookId The id of the book.
 * @param indexInGroup The index of the group that this book belongs to.
 * @param indexInPage The index of the book in the page.
 * @param recommendIndex The index of the recommendation.
 * @param recommendId The id of the recommendation that this book belongs to.
 * @param rankingType The type of the ranking.
 * @param rankId The id of the ranking.
 * @param rankingScope The scope of the ranking.
 */
data class ItemSensorData(
    val bookId: String,
    val indexInGroup: Int,
    val indexInPage: Int,
    val recommendIndex: Int? = null,
    val recommendId: String? = null,
    val rankingType: String? = null,
    val rankId: String? = null,
    val rankingScope: String? = null
)
