package app.bookstore.model

/** A promotion that opens its link. */
data class PromotionItem(val link: String, val image: String = "")
