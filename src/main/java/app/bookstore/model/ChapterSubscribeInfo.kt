/*
 * Groups a chapter's title, content, prices, discount and read tips into one immutable value.
 */
package app.bookstore.model

/**
 * No parameter has a default, so every field must be supplied when constructing it.
 */
data class ChapterSubscribeInfo(
        val id: Int,
        val title: String,
        val realPrice: Int,
        val content: String,
        val readTips: String,
        val type: Int,
        val isNewBook: Boolean,
        val originPrice: Int,
        val discountPrice: Int,
        val dedicatedPremium: Int,
        val discount: Float,
        val discountText: String
)
