package yb

/** The action dialog of a page, opening its link. */
data class ActionDialogData(val link: String)
