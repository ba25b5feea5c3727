package com.elritix.data.network.model

data class RecommendModel(
    val books: List<BookModel>? = null
)
