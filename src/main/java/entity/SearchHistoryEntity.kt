package entity

/** A row of search_history: one search keyword, at most once; a null id lets SQLite assign it. */
data class SearchHistoryEntity(
    @JvmField val keyword: String,
    @JvmField val id: Long? = null,
)
