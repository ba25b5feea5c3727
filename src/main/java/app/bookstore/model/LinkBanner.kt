/*
 * Holds a banner's link URL plus its image and float image strings.
 */
package app.bookstore.model

data class LinkBanner(
    val url: String,
    val image: String,
    val floatImage: String
)
