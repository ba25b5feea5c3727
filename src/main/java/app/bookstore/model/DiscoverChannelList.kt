/*
 * Wraps a list of DiscoverChannel items in a single immutable value.
 */
package app.bookstore.model

data class DiscoverChannelList(
    val list: List<DiscoverChannel>
)
