package model

import app.bookstore.model.StoreRecommend

/** A recommendation item's page: its name and its store sections. */
data class SubRecommendItem(
    val name: String,
    val sections: List<StoreRecommend>
)
