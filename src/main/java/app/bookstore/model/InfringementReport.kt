package app.bookstore.model

/** An infringement (tort) report the reader chose, with the title its row shows. */
data class InfringementReport(val type: Int, val title: String) : java.io.Serializable
