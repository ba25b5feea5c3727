package app.bookstore.model

/** An infringement (tort) report the reader chose. */
data class InfringementReport(val type: Int)
