package yb

/**
 * The action dialog of a page, opening its link; [id], [title], [category] and [label] go with its
 * click to analytics.
 */
data class ActionDialogData(
    val link: String,
    val id: Int = 0,
    val title: String = "",
    val category: String = "",
    val label: String = ""
)
