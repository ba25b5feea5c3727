package app.bookstore.model

/** A server answer that carries only a code and its description. */
data class ApiWrapper(
    val code: Int,
    val desc: String
)
