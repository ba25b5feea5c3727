package filter

/** The choices of a book list's filter panel: the book statuses and the sort orders. */
data class FilterData(
    val statusList: List<FilterItem>,
    val sortList: List<FilterSortItem>
)

/** One status choice: its id (sent to the server) and its label. */
data class FilterItem(val id: Int, val name: String)

/** One sort choice: its id, its label and its short label. */
data class FilterSortItem(val id: Int, val name: String, val name2: String)
