package app.bookstore.model

/** One page of a list, with the total count and where the next page starts. */
data class PagedResult<T>(
    val list: List<T>,
    val total: Int,
    val next: Int,
    val cursor: String
) {
    val size: Int get() = list.size
}
