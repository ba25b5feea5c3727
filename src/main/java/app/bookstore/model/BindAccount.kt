package app.bookstore.model

/** A sign-in platform linked to the account ("facebook", "google", "line", "apple") and the name shown for it. */
data class BindAccount(
    val platform: String = "",
    val name: String = "",
)
