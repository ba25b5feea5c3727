package app.bookstore.model

/** The product chosen for an unlock. */
data class SelectedItem(
    val productId: Int,
    val price: Int
)
