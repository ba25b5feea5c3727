/*
 * Holds a list of ads together with a single update timestamp.
 */
package app.bookstore.model

data class AdsConfig(
    val updateTime: Long,
    val ads: List<Ad>
)
