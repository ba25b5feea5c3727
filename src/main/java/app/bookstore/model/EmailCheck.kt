package app.bookstore.model

/** Whether an email address is known. */
data class EmailCheck(val value: Boolean)
