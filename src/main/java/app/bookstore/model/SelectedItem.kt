package app.bookstore.model

/** The product chosen for an unlock. */
data class SelectedItem(
    val productId: String,
    val price: Int
)
