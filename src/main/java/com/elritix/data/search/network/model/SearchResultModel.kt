package com.elritix.data.search.network.model

import com.elritix.data.network.model.BookModel

/** One page of search results and the number of all matches. */
data class SearchResultModel(
    val books: List<BookModel> = emptyList(),
    val total: Int = 0
)
